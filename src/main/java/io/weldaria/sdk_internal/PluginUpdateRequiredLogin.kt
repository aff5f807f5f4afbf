/*
 * Runs login only when install() returns true; a false result goes to onInvalidStatus as a
 * one-item NOT_INSTALLED list, and login is skipped.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.StatusCheckError

internal suspend fun WeldaRiaLogicBase.loginAfterPluginUpdate(
    finishTimeOut: Long,
    enableUiDismiss: Boolean,
    onSuccess: suspend () -> Unit,
    onInvalidStatus: suspend (List<StatusCheckError>) -> Unit,
    onError: suspend (String) -> Unit,
) {
    if (!install()) {
        onInvalidStatus(listOf(StatusCheckError.NOT_INSTALLED))
        return
    }
    // All five arguments pass through unchanged, by name.
    login(
        finishTimeOut = finishTimeOut,
        enableUiDismiss = enableUiDismiss,
        onSuccess = onSuccess,
        onInvalidStatus = onInvalidStatus,
        onError = onError,
    )
}
