/*
 * Holds a transaction's receipts, whether it is new, and its network type, and carries them across
 * Android Parcels with hand-written code. writeToParcel writes each nullable field as a presence
 * flag followed by its value, and CREATOR reads the same sequence back, so both sides must keep
 * the same field order.
 */
package io.weldaria.sdk.utils.enums

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import io.weldaria.sdk.data.models.TransactionReceipt

import kotlinx.serialization.Serializable

@Serializable
data class TransactionData(
    val receipts: List<TransactionReceipt>?,
    val isNewTransaction: Boolean?,
    val networkType:String? = "null"
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionData> = object : Parcelable.Creator<TransactionData> {
            override fun createFromParcel(parcel: Parcel): TransactionData {
                // A zero flag means receipts was null; otherwise a count follows, then that many
                // receipts.
                val hasReceipt = parcel.readInt()
                val receipts = if(hasReceipt == 0) null else List(parcel.readInt()) { parcelableCreator<TransactionReceipt>().createFromParcel(parcel)  }
                // Reads two ints, a presence flag and then the value; for example, false was
                // written as 1, 0 and reads back as false.
                val isNewTransaction =if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val networkType = parcel.readString()

                return TransactionData(receipts, isNewTransaction,networkType)
            }

            override fun newArray(size: Int): Array<TransactionData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        receipts.let {
            if(it == null) {
                parcel.writeInt(0)
            }else {
                parcel.writeInt(1)
                parcel.writeInt(it.size) // Write the size of the list
                it.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }



        isNewTransaction.let {
            if(it == null) {
                parcel.writeInt(0)
            }else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        parcel.writeString(networkType)


    }
}
