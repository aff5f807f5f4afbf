package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.listeners.SetupListener

/**
 * Routes each login outcome to its own SetupListener callback: success, failure and error never
 * share a handler.
 */
internal suspend fun WeldaRiaLogicBase.setupAuthenticated(enableUiDismiss: Boolean, setupListener: SetupListener) {
    val onSuccess: suspend (String) -> Unit = { setupListener.onLoginSuccess(it) }
    val onFailure: suspend (String) -> Unit = { setupListener.onLoginFailure(it) }
    val onError: suspend (String) -> Unit = { setupListener.onLoginError(it) }

    // The first parameter of login keeps its default value
    login(
        enableUiDismiss = enableUiDismiss,
        onSuccess = onSuccess,
        onFailure = onFailure,
        onError = onError
    )
}
