/*
 * Reports an unsupported SDK version to a refund listener as a failed refund, and switches to the
 * main dispatcher before making that call.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.RefundFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.RefundListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun notifyUnsupportedVersion(listener: RefundListener) = withContext(Dispatchers.Main) {
    // The failure's status list always holds exactly one entry, UNSUPPORTED_SDK_VERSION.
    listener.onRefundFailed(
        RefundFailure.InvalidStatus(
            listOf(
                StatusCheckError.UNSUPPORTED_SDK_VERSION
            )
        )
    )
}
