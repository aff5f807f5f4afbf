/*
 * Fails a purchase because the SDK version is unsupported, giving the listener an InvalidStatus
 * that holds only UNSUPPORTED_SDK_VERSION.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.PurchaseFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.PurchaseListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The failure is reported on the main thread.
internal suspend fun purchaseOnUnsupportedVersion(listener: PurchaseListener) = withContext(Dispatchers.Main) {
    // withContext suspends the caller until this callback returns.
    listener.onPurchaseFailed(
        PurchaseFailure.InvalidStatus(listOf(StatusCheckError.UNSUPPORTED_SDK_VERSION)),
    )
}
