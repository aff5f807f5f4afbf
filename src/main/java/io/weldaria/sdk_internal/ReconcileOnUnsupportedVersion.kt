/*
 * Reports a reconcile as failed because the SDK version is unsupported; no reconcile work runs,
 * only this single listener callback.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.ReconcileFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.ReconcileListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The listener is notified on the main thread.
internal suspend fun reconcileOnUnsupportedVersion(listener: ReconcileListener) = withContext(Dispatchers.Main) {
    // The error list holds exactly one entry.
    listener.onReconcileFailed(ReconcileFailure.InvalidStatus(listOf(StatusCheckError.UNSUPPORTED_SDK_VERSION)))
}
