/*
 * Pairs a bilingual label with a value of any non-null type.
 */
package io.weldaria.sdk.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class LabelField<out T : Any>(val label: LocalizationField, val value: @RawValue T) : Parcelable
