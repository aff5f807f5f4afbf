package io.weldaria.sdk_internal.remote

/***
 * Wrapper function to make api call in safe way
 * On success the result is wrapped in [ApiResponse.Success],
 * any thrown error is resolved to the corresponding [ApiResponse.Error]
 */
suspend inline fun <T : Any> safeApiCall(
    block: suspend () -> T
): ApiResponse<T> {
    return try {
        ApiResponse.Success(items = block.invoke())
    } catch (throwable: Throwable) {
        resolveError(throwable)
    }
}
