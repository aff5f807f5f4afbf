/*
 * Describes a merchant by id, category code, and bilingual name and address, for serialization and
 * parceling.
 */
package io.weldaria.sdk.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Merchant(
    val id: String,
    val name: LocalizationField,
    val address: LocalizationField,
    val category_code: String
) :
    Parcelable {}
