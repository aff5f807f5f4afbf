/*
 * Holds a labelled name and two ReconciliationSchemesDetails, pos and host, and is marked
 * @Serializable while also implementing Parcelable by hand. writeToParcel writes name, pos and
 * host back to back with no markers or nulls, and CREATOR reads them back in that same order. The
 * parcel layout therefore lives in two places that must change together.
 */
package io.weldaria.sdk.data.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable

data class ReconciliationSchemes(
    val name: LabelField<String>,
    val pos: ReconciliationSchemesDetails,
    val host: ReconciliationSchemesDetails,

    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order name, pos, host is the parcel format. pos and host share a type, so swapping
        // them on only one side would quietly exchange their values instead of failing.
        name.writeToParcel(dest, flags)
        pos.writeToParcel(dest, flags)
        host.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReconciliationSchemes> =
            object : Parcelable.Creator<ReconciliationSchemes> {
                override fun createFromParcel(parcel: Parcel): ReconciliationSchemes {
                    // Fields are written inline by writeToParcel, so read them back through each type's CREATOR
                    @Suppress("UNCHECKED_CAST")
                    return ReconciliationSchemes(
                        parcelableCreator<LabelField<*>>().createFromParcel(parcel) as LabelField<String>,
                        ReconciliationSchemesDetails.CREATOR.createFromParcel(parcel),
                        ReconciliationSchemesDetails.CREATOR.createFromParcel(parcel),

                        )
                }

                override fun newArray(size: Int): Array<ReconciliationSchemes?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
