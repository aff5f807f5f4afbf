/*
 * Holds one text in Arabic and English; either side defaults to empty when omitted.
 */
package io.weldaria.sdk.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class LocalizationField(val arabic: String = "", val english: String = "") :
    Parcelable {}
