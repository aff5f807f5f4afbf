/*
 * Runs logout only when install() returns true; otherwise the listener receives NotInstalled and
 * logout is never called.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.LogoutFailure
import io.weldaria.sdk.utils.listeners.LogoutListener

internal suspend fun WeldaRiaLogicBase.logoutAfterInstall(
    enableUiDismiss: Boolean,
    listener: LogoutListener,
) {
    if (!install()) {
        listener.onLogoutFailed(LogoutFailure.NotInstalled)
        return
    }
    logout(enableUiDismiss, listener)
}
