/*
 * Holds a labelled total and count, serialized and parcelled by hand with the label written first,
 * then the total string, then the count.
 */
package io.weldaria.sdk.data.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ReconciliationLabelField(
    val label: LocalizationField,
    val total: String,
    val count: Int
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(p: Parcel, f: Int) {
        label.writeToParcel(p, f)
        p.writeString(total)
        p.writeInt(count)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReconciliationLabelField> {
            // Reads in the exact order writeToParcel wrote; the label's creator consumes its own
            // bytes before total and count are read.
            override fun createFromParcel(p: Parcel) = ReconciliationLabelField(
                parcelableCreator<LocalizationField>().createFromParcel(p),
                p.readString()!!,
                p.readInt()
            )

            override fun newArray(size: Int) =
                arrayOfNulls<ReconciliationLabelField>(size)
        }
    }
}
