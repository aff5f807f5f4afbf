/*
 * Runs install first and starts a payment session with the caller's arguments only when install
 * returns true; otherwise it reports a NOT_INSTALLED failure.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.SessionFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.SessionListener
import java.util.UUID

internal suspend fun WeldaRiaLogicBase.installThenPaymentSession(
    sessionId: String,
    requestId: UUID?,
    finishTimeOut: Long,
    enableReceiptUi: Boolean,
    enableReversal: Boolean,
    enableUiDismiss: Boolean,
    listener: SessionListener,
) {
    // The boolean from install() alone picks the branch, so a failed install never reaches
    // paymentSession.
    if (install()) {
        paymentSession(
            sessionId,
            requestId,
            finishTimeOut,
            enableReceiptUi,
            enableReversal,
            enableUiDismiss,
            listener,
        )
    } else {
        // The listener gets one InvalidStatus failure whose list holds only NOT_INSTALLED.
        listener.onSessionFailed(
            SessionFailure.InvalidStatus(listOf(StatusCheckError.NOT_INSTALLED)),
        )
    }
}
