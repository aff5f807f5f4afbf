/*
 * Receives a page of reconciliations, possibly null even on success, or a GetDataFailure.
 */
package io.weldaria.sdk.utils.listeners

import io.weldaria.sdk.data.models.ReconciliationList
import io.weldaria.sdk.utils.enums.GetDataFailure

interface GetReconciliationPageListener {
    fun onSuccess(reconciliationList: ReconciliationList?)
    fun onFailure(failure: GetDataFailure)
}
