/*
 * Forwards a reconciliation response bundle to handleGetReconcileResponse, putting the listener
 * first and passing reLogin and install through unchanged.
 */
package io.weldaria.sdk.utils.enums

import android.os.Bundle

import io.weldaria.sdk.utils.listeners.GetReconcileListener
import io.weldaria.sdk_internal.handleGetReconcileResponse

internal suspend fun handleReconcileBundle(
    data: Bundle,
    receiver: GetReconcileListener,
    reLogin: suspend () -> Unit,
    install: suspend () -> Unit
) = handleGetReconcileResponse(receiver, data, reLogin, install)
