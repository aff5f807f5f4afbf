/*
 * Fails a logout with GeneralFailure, and delivers the listener callback on the main dispatcher so
 * it runs on Android's main thread.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.LogoutFailure
import io.weldaria.sdk.utils.listeners.LogoutListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun logoutUnsupportedVersion(listener: LogoutListener) {
    withContext(Dispatchers.Main) {
        listener.onLogoutFailed(LogoutFailure.GeneralFailure)
    }
}
