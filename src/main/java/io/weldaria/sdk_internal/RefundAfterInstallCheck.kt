/*
 * Starts a refund only after install() returns true. When it returns false, the listener gets an
 * InvalidStatus failure and refund is not called. Every refund argument is passed through
 * unchanged.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.RefundFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.RefundListener
import java.util.UUID

internal suspend fun WeldaRiaLogicBase.refundAfterInstallCheck(
    requestId: UUID?,
    amount: Long,
    transactionUuid: String?,
    customerReferenceNumber: String?,
    enableReceiptUi: Boolean,
    enableUiDismiss: Boolean,
    enableEditableRefundAmountUi: Boolean,
    enableReversal: Boolean,
    finishTimeOut: Long,
    adminPin: String?,
    listener: RefundListener
) {
    // install() is awaited before the branch, so refund can never start while that check is still
    // running.
    if (!install()) {
        // No withContext wraps this call, so the listener runs on the caller's coroutine context,
        // not on the main dispatcher.
        listener.onRefundFailed(
            RefundFailure.InvalidStatus(
                listOf(StatusCheckError.NOT_INSTALLED)
            )
        )
    } else {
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
    }
}
