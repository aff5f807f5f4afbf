/*
 * Handles a reconciliation lookup that failed for lack of authentication by logging in and then,
 * depending on the login outcome, retrying the lookup or reporting a failure.
 */
package io.weldaria.sdk.utils.enums

import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.listeners.GetReconcileListener
import io.weldaria.sdk_internal.WeldaRiaLogicBase

internal suspend fun WeldaRiaLogicBase.reconcileWhenNotAuthenticated(
    reconciliationUuid: String,
    enableReceiptUi: Boolean,
    finishTimeOut: Long,
    listener: GetReconcileListener
) {
    // After a successful login the reconciliation is requested again
    login(
        30L,
        true,
        {
            getReconciliationByUuid(
                reconciliationUuid,
                enableReceiptUi,
                finishTimeOut,
                listener
            )
        },
        { status ->
            listener.onFailure(GetDataFailure.InvalidStatus(status))
        },
        {
            // A login error is wrapped in AuthenticationFailed, unlike the status callback above,
            // which reports InvalidStatus.
            listener.onFailure(GetDataFailure.AuthenticationFailed(it))
        }
    )
}
