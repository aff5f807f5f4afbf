/*
 * Reports an unsupported SDK version to the listener as an InvalidStatus failure containing only
 * UNSUPPORTED_SDK_VERSION. It runs as the withContext block, so it receives the main-dispatcher
 * scope.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.GetTransactionListener
import kotlinx.coroutines.CoroutineScope

internal class GetTransactionByUuidUnsupportedVersionFailure(
    private val listener: GetTransactionListener
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        listener.onFailure(GetDataFailure.InvalidStatus(listOf(StatusCheckError.UNSUPPORTED_SDK_VERSION)))
    }
}
