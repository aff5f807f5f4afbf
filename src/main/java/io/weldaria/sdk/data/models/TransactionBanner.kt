/*
 * Holds one transaction record that is read from JSON through kotlinx.serialization and passed
 * between Android components through a hand-written Parcelable. writeToParcel writes the fields in
 * a fixed order, and Creator.createFromParcel reads them back in exactly that order, so any field
 * added, removed or reordered must change in both places together.
 */
package io.weldaria.sdk.data.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import io.weldaria.sdk.utils.enums.TransactionType
import kotlinx.serialization.Serializable

@Serializable
data class TransactionBanner(
    val uuid: String,
    val scheme: String,
    val pan: String,
    val amount_authorized: String,
    val currency: LocalizationField,
    val transaction_type: TransactionType,
    val is_approved: Boolean,
    val is_reversed: Boolean,
    val start_date: String,
    val start_time: String,
    val retrieval_reference_number: String? = null,
    val customer_reference_number: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(scheme)
        parcel.writeString(pan)
        parcel.writeString(amount_authorized)
        // The currency object writes its own fields inline here, and the reader rebuilds it at the
        // same position with parcelableCreator.
        currency.writeToParcel(parcel, flags)
        // The enum is stored by name and read back with valueOf, so renaming a constant makes
        // older parcels throw IllegalArgumentException.
        parcel.writeString(transaction_type.name)
        // Booleans travel as 1 or 0 and are read back as "!= 0".
        parcel.writeInt(if (is_approved) 1 else 0)
        parcel.writeInt(if (is_reversed) 1 else 0)

        parcel.writeString(start_date)
        parcel.writeString(start_time)
        // These two nullable strings may be written as null, which is why the reader skips the !!
        // for them.
        parcel.writeString(retrieval_reference_number)
        parcel.writeString(customer_reference_number)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionBanner> = Creator()
    }

    class Creator : Parcelable.Creator<TransactionBanner> {
        override fun createFromParcel(parcel: Parcel): TransactionBanner {
            return TransactionBanner(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcelableCreator<LocalizationField>().createFromParcel(parcel),
                TransactionType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0,

                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<TransactionBanner?> {
            return arrayOfNulls(size)
        }
    }
}
