/*
 * Wraps a reported count and a list of banners, where the list comes from the JSON key
 * "transactions". To parcel it, the count is written first, then the list size, then each banner
 * in order; the Creator reads the same sequence and delegates each banner to
 * TransactionBanner.CREATOR.
 */
package io.weldaria.sdk.data.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransactionBannerList(
    val count: Int,
    @SerialName("transactions") val transactionBanners: List<TransactionBanner> = emptyList()
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // count is kept apart from the list size and nothing here ties them together: a count of
        // 42 with 10 banners writes 42, then 10, then the ten banners.
        parcel.writeInt(count)
        parcel.writeInt(transactionBanners.size)
        transactionBanners.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionBannerList> = Creator()
    }

    class Creator : Parcelable.Creator<TransactionBannerList> {
        override fun createFromParcel(parcel: Parcel): TransactionBannerList {
            val count = parcel.readInt()
            val size = parcel.readInt()
            // The stored size sets the list's capacity and the number of banners read back.
            val transactions = ArrayList<TransactionBanner>(size)
            repeat(size) {
                transactions.add(TransactionBanner.CREATOR.createFromParcel(parcel))
            }
            return TransactionBannerList(count, transactions)
        }

        override fun newArray(size: Int): Array<TransactionBannerList?> {
            return arrayOfNulls(size)
        }
    }
}
