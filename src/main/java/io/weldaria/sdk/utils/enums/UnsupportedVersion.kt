/*
 * Reports to a reconciliation listener that the SDK version is unsupported, as one InvalidStatus
 * failure holding UNSUPPORTED_SDK_VERSION.
 */
package io.weldaria.sdk.utils.enums

import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.GetReconcileListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun reportUnsupportedVersion(listener: GetReconcileListener) {
    // The listener is called on the main thread
    withContext(Dispatchers.Main) {
        // withContext suspends the caller until this callback returns.
        listener.onFailure(
            GetDataFailure.InvalidStatus(
                listOf(StatusCheckError.UNSUPPORTED_SDK_VERSION)
            )
        )
    }
}
