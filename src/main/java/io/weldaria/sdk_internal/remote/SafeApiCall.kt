package io.weldaria.sdk_internal.remote

import kotlin.coroutines.cancellation.CancellationException

/***
 * Wrapper function to make api call in safe way
 * On success the result is wrapped in [ApiResponse.Success],
 * any thrown error is resolved to the corresponding [ApiResponse.Error];
 * cancellation is thrown on to the caller
 */
suspend inline fun <T : Any> safeApiCall(
    block: suspend () -> T
): ApiResponse<T> {
    return try {
        ApiResponse.Success(items = block.invoke())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        resolveError(throwable)
    }
}
