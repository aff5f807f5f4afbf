/*
 * Awaits an install step and, only if it reports success, goes on with the same purchase request.
 * If installing fails, the listener gets an InvalidStatus failure listing only NOT_INSTALLED, and
 * no purchase is attempted.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.PurchaseFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.PurchaseListener
import java.util.UUID

internal suspend fun WeldaRiaLogicBase.purchaseOnInstallRequired(
    requestId: UUID?,
    amount: Long,
    customerReferenceNumber: String?,
    enableReceiptUi: Boolean,
    enableReversal: Boolean,
    enableUiDismiss: Boolean,
    finishTimeOut: Long,
    listener: PurchaseListener,
) {
    // Install is awaited first, so purchase cannot start before its Boolean result is known.
    val installed = install()

    if (!installed) {
        listener.onPurchaseFailed(
            PurchaseFailure.InvalidStatus(listOf(StatusCheckError.NOT_INSTALLED)),
        )
    } else {
        // Arguments are passed by position, so their order must match purchase's parameter list.
        purchase(
            requestId,
            amount,
            customerReferenceNumber,
            enableReceiptUi,
            enableReversal,
            enableUiDismiss,
            finishTimeOut,
            listener,
        )
    }
}
