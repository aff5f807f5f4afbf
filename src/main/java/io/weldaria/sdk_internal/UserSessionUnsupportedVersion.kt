/*
 * Fails a session check by giving the listener an InvalidStatus failure that carries a single
 * UNSUPPORTED_SDK_VERSION error.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.SessionFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.CheckSessionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun userSessionUnsupportedVersion(listener: CheckSessionListener) {
    // Switching to Dispatchers.Main delivers the callback on Android's main thread, whatever
    // dispatcher the caller suspends on.
    withContext(Dispatchers.Main) {
        listener.onSessionFailed(
            SessionFailure.InvalidStatus(
                listOf(StatusCheckError.UNSUPPORTED_SDK_VERSION),
            ),
        )
    }
}
