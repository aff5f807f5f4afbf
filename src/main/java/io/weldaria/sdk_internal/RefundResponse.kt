/*
 * Hands a refund result Bundle, both recovery callbacks and the listener unchanged to
 * handleRefundResponse.
 */
package io.weldaria.sdk_internal

import android.os.Bundle
import io.weldaria.sdk.utils.listeners.RefundListener

internal suspend fun refundResponse(bundle: Bundle, onNotAuthenticated: suspend () -> Unit, onInstallRequired: suspend () -> Unit, listener: RefundListener) =
    handleRefundResponse(bundle, onNotAuthenticated, onInstallRequired, listener)
