/*
 * Serializable coordinate pair plus a flag for a mock location.
 */
package io.weldaria.sdk_internal.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Longitude uses key "lon"; "is_mock" defaults to false when absent.
 */
@Serializable
data class Location(
    @SerialName("lon")
    val long: Double,
    val lat: Double,
    @SerialName("is_mock")
    val isLocationFromMock: Boolean = false
)
