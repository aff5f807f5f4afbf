/*
 * Fails a reconciliation page request with an unsupported SDK version status.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.GetReconciliationPageListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend inline fun reconciliationListPageUnsupportedVersion(
    listener: GetReconciliationPageListener,
) {
    // Report the failure on the main thread
    withContext(Dispatchers.Main) {
        // The error list holds only UNSUPPORTED_SDK_VERSION, and withContext suspends the caller
        // until onFailure returns.
        listener.onFailure(
            GetDataFailure.InvalidStatus(listOf(StatusCheckError.UNSUPPORTED_SDK_VERSION))
        )
    }
}
