/*
 * Receives one reconciliation receipt, which may be null on success, or a GetDataFailure.
 */
package io.weldaria.sdk.utils.listeners

import io.weldaria.sdk.data.models.ReconciliationReceipt
import io.weldaria.sdk.utils.enums.GetDataFailure

interface GetReconcileListener {
    fun onSuccess(receipt: ReconciliationReceipt?)
    fun onFailure(failure: GetDataFailure)
}
