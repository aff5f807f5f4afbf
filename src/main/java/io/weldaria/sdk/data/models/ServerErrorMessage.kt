/*
 * Serializable server error: text and numeric codes, localized error and solution, plus level and
 * source.
 */
package io.weldaria.sdk.data.models

import kotlinx.serialization.Serializable

@Serializable
data class ServerErrorMessage(
    val code_text: String,
    val code: Int,
    val error: LocalizationField,
    val solution: LocalizationField,
    val level: MessageErrorLevel,
    val source: MessageErrorSource
)
