/*
 * Pairs a localized name with an id of any non-null type.
 */
package io.weldaria.sdk.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.serialization.Serializable

/**
 * The generic id is parcelled as a raw value.
 */
@Parcelize
@Serializable
data class NameField<T : Any>(val name: LocalizationField, val id: @RawValue T) :
    Parcelable
