/*
 * Logs in first and, on success, runs the reversal with the same arguments; login status errors
 * become InvalidStatus and login error messages become AuthenticationFailed on the listener.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.ReversalFailure
import io.weldaria.sdk.utils.listeners.ReversalListener

/**
 * enableUiDismiss comes first here, unlike in reversal, so positional callers must keep this
 * order.
 */
internal suspend fun WeldaRiaLogicBase.reversalOnNotAuthenticated(
    enableUiDismiss: Boolean,
    transactionUuid: String?,
    enableReceiptUi: Boolean,
    finishTimeOut: Long,
    listener: ReversalListener
) {
    // The leading timeout argument of login keeps its default value.
    login(
        enableUiDismiss = enableUiDismiss,
        onSuccess = {
            reversal(transactionUuid, enableReceiptUi, enableUiDismiss, finishTimeOut, listener)
        },
        onInvalidStatus = { errors ->
            listener.onReversalFailed(ReversalFailure.InvalidStatus(errors))
        },
        onError = { message ->
            listener.onReversalFailed(ReversalFailure.AuthenticationFailed(message))
        }
    )
}
