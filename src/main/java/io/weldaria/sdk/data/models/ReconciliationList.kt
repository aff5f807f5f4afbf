/*
 * Wraps a total and a list of reconciliation items, parcelling the list as a length prefix
 * followed by each item written inline through its own creator.
 */
package io.weldaria.sdk.data.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class ReconciliationList(
    val total: Int,
    @EncodeDefault
    val reconciliations: List<ReconciliationItem> = emptyList()
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(p: Parcel, f: Int) {
        p.writeInt(total)
        p.writeInt(reconciliations.size)
        reconciliations.forEach { it.writeToParcel(p, f) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReconciliationList> {
            override fun createFromParcel(p: Parcel): ReconciliationList {
                val total = p.readInt()
                // The size read here drives how many items are decoded; with size 0 the loop is
                // skipped and an empty list results.
                val size = p.readInt()
                val reconciliations = ArrayList<ReconciliationItem>(size)
                for (i in 0 until size) reconciliations.add(ReconciliationItem.CREATOR.createFromParcel(p))
                return ReconciliationList(total, reconciliations)
            }

            override fun newArray(size: Int) = arrayOfNulls<ReconciliationList>(size)
        }
    }
}
