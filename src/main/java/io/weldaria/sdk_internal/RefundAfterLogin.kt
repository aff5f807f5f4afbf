/*
 * Runs a refund only after login succeeds, and turns each login outcome into a call on the same
 * refund listener. Success starts the refund with every argument unchanged. An invalid status
 * becomes an InvalidStatus failure, and an error becomes AuthenticationFailed.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.RefundFailure
import io.weldaria.sdk.utils.listeners.RefundListener
import java.util.UUID

/**
 * enableUiDismiss goes both to login and to the later refund.
 */
internal suspend fun WeldaRiaLogicBase.refundAfterLogin(
    enableUiDismiss: Boolean,
    requestId: UUID?,
    amount: Long,
    transactionUuid: String?,
    customerReferenceNumber: String?,
    enableReceiptUi: Boolean,
    enableEditableRefundAmountUi: Boolean,
    enableReversal: Boolean,
    finishTimeOut: Long,
    adminPin: String?,
    listener: RefundListener
) {
    // The refund starts inside onSuccess, so nothing happens after login returns unless login
    // invokes that callback. The status list from login is forwarded into the failure as it is.
    login(
        enableUiDismiss = enableUiDismiss,
        onSuccess = {

            refund(
                requestId,
                amount,
                transactionUuid,
                customerReferenceNumber,
                enableReceiptUi,
                enableUiDismiss,
                enableEditableRefundAmountUi,
                enableReversal,
                finishTimeOut,
                adminPin,
                listener
            )
        }, onInvalidStatus = {
            listener.onRefundFailed(
                RefundFailure.InvalidStatus(
                    it
                )
            )
        }, onError = {
            listener.onRefundFailed(RefundFailure.AuthenticationFailed(it))
        })
}
