/*
 * Passes the result Bundle and session listener straight to handleCheckSessionResponse, adding no
 * logic.
 */
package io.weldaria.sdk_internal

import android.os.Bundle
import io.weldaria.sdk.utils.listeners.CheckSessionListener

internal suspend inline fun getUserSessionResponse(
    bundle: Bundle,
    listener: CheckSessionListener
) {
    return handleCheckSessionResponse(bundle, listener)
}
