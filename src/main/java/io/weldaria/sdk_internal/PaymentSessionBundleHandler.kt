/*
 * Forwards the session bundle, both suspend callbacks and the listener unchanged to
 * handleSessionResponse, and returns that call's result.
 */
package io.weldaria.sdk_internal

import android.os.Bundle
import io.weldaria.sdk.utils.listeners.SessionListener

internal suspend fun handlePaymentSessionBundle(
    bundle: Bundle,
    onNotAuthenticated: suspend () -> Unit,
    onInstallRequired: suspend () -> Unit,
    listener: SessionListener,
) = handleSessionResponse(bundle, onNotAuthenticated, onInstallRequired, listener)
