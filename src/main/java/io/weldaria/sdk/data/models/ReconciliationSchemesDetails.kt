/*
 * Groups the debit, credit and total ReconciliationLabelField values and parcels them inline.
 * Nothing is written for this class itself, so CREATOR must read exactly the three fields that
 * writeToParcel produced, in the same order. Otherwise every later field of an enclosing parcel,
 * such as host after pos in ReconciliationSchemes, is misread.
 */
package io.weldaria.sdk.data.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable

data class ReconciliationSchemesDetails(
    val debit: ReconciliationLabelField,
     val credit: ReconciliationLabelField,
    val total: ReconciliationLabelField,

    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // All three fields share one type, so the reader cannot detect a reordering. The sequence
        // debit, credit, total must match createFromParcel exactly.
        debit.writeToParcel(dest, flags)
        credit.writeToParcel(dest, flags)
        total.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReconciliationSchemesDetails> =
            object : Parcelable.Creator<ReconciliationSchemesDetails> {
                override fun createFromParcel(parcel: Parcel): ReconciliationSchemesDetails {
                    // Fields are written inline by writeToParcel, so read them back through the field type's CREATOR
                    return ReconciliationSchemesDetails(
                        ReconciliationLabelField.CREATOR.createFromParcel(parcel),
                        ReconciliationLabelField.CREATOR.createFromParcel(parcel),
                        ReconciliationLabelField.CREATOR.createFromParcel(parcel),

                        )
                }

                override fun newArray(size: Int): Array<ReconciliationSchemesDetails?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
