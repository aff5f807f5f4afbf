/*
 * Decodes an install-link response whose snake_case property names double as its serialized keys.
 */
package io.weldaria.sdk_internal.data

import kotlinx.serialization.Serializable

@Serializable
internal data class ResponseInstallUrlDto(
    val file_name: String,
    val is_force_update: Boolean,
    val target_sdk: String,
    val url: String,
    val version: Long
)
