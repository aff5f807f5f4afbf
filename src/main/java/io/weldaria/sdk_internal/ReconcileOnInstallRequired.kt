/*
 * Runs a reconcile only after installation succeeds; when install() returns false, the listener
 * instead gets an InvalidStatus failure listing NOT_INSTALLED.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.ReconcileFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.ReconcileListener
import java.util.UUID

internal suspend fun WeldaRiaLogicBase.reconcileOnInstallRequired(reconcileId: UUID, enableReceiptUi: Boolean, enableUiDismiss: Boolean, adminPin: String?, finishTimeOut: Long, listener: ReconcileListener) {
    // The Boolean from install() alone picks the branch, so a failed install never reaches
    // reconcile.
    if(install()) {
        reconcile(reconcileId, enableReceiptUi, enableUiDismiss, adminPin, finishTimeOut, listener)
    } else listener.onReconcileFailed(ReconcileFailure.InvalidStatus(listOf(StatusCheckError.NOT_INSTALLED)))
}
