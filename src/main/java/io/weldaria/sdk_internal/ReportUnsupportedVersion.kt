/*
 * Tells a session listener that the SDK version is unsupported by failing the session with a
 * single UNSUPPORTED_SDK_VERSION status error.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.SessionFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.SessionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reports the failure to the listener on the main thread
internal suspend fun reportUnsupportedVersion(listener: SessionListener) {
    // withContext suspends the caller until the listener call returns.
    withContext(Dispatchers.Main) {
        listener.onSessionFailed(
            SessionFailure.InvalidStatus(
                listOf(StatusCheckError.UNSUPPORTED_SDK_VERSION),
            ),
        )
    }
}
