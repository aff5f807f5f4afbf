package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.SetupListener

/**
 * Routes each login outcome to its own setup helper: success, failure and error never
 * share a handler.
 */
internal suspend fun WeldaRiaLogicBase.setupAuthenticated(enableUiDismiss: Boolean, setupListener: SetupListener) {
    val onSuccess: suspend () -> Unit = { setupAuthenticatedCompleted(setupListener) }
    val onFailure: suspend (List<StatusCheckError>) -> Unit = { setupAuthenticatedStatusFailed(it, setupListener) }
    val onError: suspend (String) -> Unit = { setupAuthenticatedMessage(it, setupListener) }

    // The first parameter of login keeps its default value
    login(
        enableUiDismiss = enableUiDismiss,
        onSuccess = onSuccess,
        onInvalidStatus = onFailure,
        onError = onError
    )
}
