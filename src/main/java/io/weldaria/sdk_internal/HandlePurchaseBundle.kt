/*
 * Passes the purchase result bundle, both suspend callbacks and the listener straight to
 * handlePurchaseResponse without inspecting any of them itself.
 */
package io.weldaria.sdk_internal

import android.os.Bundle
import io.weldaria.sdk.utils.listeners.PurchaseListener

internal suspend fun handlePurchaseBundle(
    bundle: Bundle,
    onNotAuthenticated: suspend () -> Unit,
    onInstallRequired: suspend () -> Unit,
    listener: PurchaseListener,
) {
    handlePurchaseResponse(bundle, onNotAuthenticated, onInstallRequired, listener)
}
