/*
 * Handles a reconciliation request that needs an install first, running install() before the
 * lookup by UUID is tried again.
 */
package io.weldaria.sdk.utils.enums

import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.GetReconcileListener
import io.weldaria.sdk_internal.WeldaRiaLogicBase

internal suspend fun WeldaRiaLogicBase.reconcileWhenInstallRequired(
    reconciliationUuid: String,
    enableReceiptUi: Boolean,
    finishTimeOut: Long,
    listener: GetReconcileListener
) {

    // Only a true result from install() repeats the lookup with the same UUID, receipt flag and
    // timeout.
    if (install()) {
        getReconciliationByUuid(
            reconciliationUuid,
            enableReceiptUi,
            finishTimeOut,
            listener
        )
    } else {
        listener.onFailure(
            GetDataFailure.InvalidStatus(listOf(StatusCheckError.NOT_INSTALLED))
        )
    }

}
