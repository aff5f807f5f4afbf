/*
 * Runs install() before a reversal and only continues to reversal when it returns true; otherwise
 * the listener receives an InvalidStatus failure carrying NOT_INSTALLED.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.ReversalFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.ReversalListener

internal suspend fun WeldaRiaLogicBase.reversalOnInstallRequired(
    transactionUuid: String?,
    enableReceiptUi: Boolean,
    enableUiDismiss: Boolean,
    finishTimeOut: Long,
    listener: ReversalListener
) {
    if (!install()) {
        listener.onReversalFailed(ReversalFailure.InvalidStatus(listOf(StatusCheckError.NOT_INSTALLED)))
        // Returning here skips reversal, so the listener gets only this one failure.
        return
    }

    reversal(transactionUuid, enableReceiptUi, enableUiDismiss, finishTimeOut, listener)
}
