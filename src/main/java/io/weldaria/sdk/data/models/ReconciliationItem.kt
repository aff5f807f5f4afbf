/*
 * Holds one reconciliation entry for serialization and for passing through an Android Parcel,
 * writing each field by hand in a fixed order that the creator reads back in the same order.
 */
package io.weldaria.sdk.data.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ReconciliationItem(
    val id: String,
    val date: String,
    val time: String,
    val is_balanced: LabelField<Boolean>,
    val total: String,
    val currency: LocalizationField
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Fields go out in constructor order, and nested fields write themselves inline, so any
     * reordering here must be mirrored in createFromParcel.
     */
    override fun writeToParcel(p: Parcel, f: Int) {
        p.writeString(id)
        p.writeString(date)
        p.writeString(time)
        is_balanced.writeToParcel(p, f)
        p.writeString(total)
        currency.writeToParcel(p, f)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReconciliationItem> {
            // Each readString is forced non-null, so a parcel holding a null string for any text
            // field throws here.
            override fun createFromParcel(p: Parcel) = ReconciliationItem(
                p.readString()!!,
                p.readString()!!,
                p.readString()!!,
                parcelableCreator<LabelField<*>>().createFromParcel(p) as LabelField<Boolean>,
                p.readString()!!,
                parcelableCreator<LocalizationField>().createFromParcel(p)
            )

            override fun newArray(size: Int) = arrayOfNulls<ReconciliationItem>(size)
        }
    }
}
