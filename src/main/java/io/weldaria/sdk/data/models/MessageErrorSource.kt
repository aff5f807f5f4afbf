/*
 * Holds serializable Arabic and English error text with a color.
 */
package io.weldaria.sdk.data.models

import kotlinx.serialization.Serializable

@Serializable
data class MessageErrorSource(

    val arabic: String,
    val english: String,
    val color: String
)
