package io.weldaria.sdk_internal.remote

/***
 * Generic class handling api response
 * it wraps success response and failure
 */
sealed class ApiResponse<out T : Any> {

    data class Success<out T : Any>(
        val items: T
    ) : ApiResponse<T>()

    data class Error(
        val requestException: RequestException
    ) : ApiResponse<Nothing>()
}
