/*
 * Passes a reversal result bundle and the caller's callbacks on to handleReverseResponse, where
 * onInstallRequired becomes the plugin-update-required handler.
 */
package io.weldaria.sdk_internal

import android.os.Bundle
import io.weldaria.sdk.utils.listeners.ReversalListener

internal suspend fun handleReversalBundle(
    bundle: Bundle,
    onNotAuthenticated: suspend () -> Unit,
    onInstallRequired: suspend () -> Unit,
    listener: ReversalListener
) {
    handleReverseResponse(
        data = bundle,
        onNotAuthenticated = onNotAuthenticated,
        onPluginUpdateRequired = onInstallRequired,
        responseListener = listener
    )
}
