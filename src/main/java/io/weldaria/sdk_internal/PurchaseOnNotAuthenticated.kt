/*
 * Recovers a purchase from an unauthenticated state by running login and mapping its outcomes. On
 * success, purchase runs again with the unchanged arguments. An invalid status reaches the
 * listener as InvalidStatus, and an error arrives as AuthenticationFailed.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.PurchaseFailure
import io.weldaria.sdk.utils.listeners.PurchaseListener
import java.util.UUID

/**
 * enableUiDismiss comes first here, unlike in purchaseOnInstallRequired, so callers must pass it
 * in this position or by name.
 */
internal suspend fun WeldaRiaLogicBase.purchaseOnNotAuthenticated(
    enableUiDismiss: Boolean,
    requestId: UUID?,
    amount: Long,
    customerReferenceNumber: String?,
    enableReceiptUi: Boolean,
    enableReversal: Boolean,
    finishTimeOut: Long,
    listener: PurchaseListener,
) {
    // The first login parameter keeps its default value; after a successful login the purchase is retried.
    login(
        enableUiDismiss = enableUiDismiss,
        onSuccess = {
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
        },
        onInvalidStatus = {
            listener.onPurchaseFailed(
                PurchaseFailure.InvalidStatus(
                    it,
                ),
            )
        },
        onError = { listener.onPurchaseFailed(PurchaseFailure.AuthenticationFailed(it)) },
    )
}
