/*
 * Logs in and starts a payment session with the same arguments only from the onSuccess callback;
 * the invalid-status and error callbacks become session failures on the listener.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.SessionFailure
import io.weldaria.sdk.utils.listeners.SessionListener
import java.util.UUID

/**
 * The one enableUiDismiss flag goes to both login and paymentSession, and a login error reaches
 * the listener as AuthenticationFailed carrying its message.
 */
internal suspend fun WeldaRiaLogicBase.loginThenPaymentSession(
    enableUiDismiss: Boolean,
    sessionId: String,
    requestId: UUID?,
    finishTimeOut: Long,
    enableReceiptUi: Boolean,
    enableReversal: Boolean,
    listener: SessionListener,
) {
    // The first login parameter is left at its default value
    login(
        enableUiDismiss = enableUiDismiss,
        onSuccess = {
            paymentSession(
                sessionId,
                requestId,
                finishTimeOut,
                enableReceiptUi,
                enableReversal,
                enableUiDismiss,
                listener,
            )
        },
        onInvalidStatus = { errors ->
            listener.onSessionFailed(SessionFailure.InvalidStatus(errors))
        },
        onError = { errorMessage ->
            listener.onSessionFailed(
                SessionFailure.AuthenticationFailed(errorMessage),
            )
        },
    )
}
