/*
 * Handles a paged transaction request when the SDK needs installing. It runs install() first, then
 * either reports NOT_INSTALLED or passes every filter argument unchanged to getTransactionsList
 * with the same listener.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.GetTransactionPageListener
import java.time.LocalDateTime

internal suspend inline fun WeldaRiaLogicBase.getTransactionsListOnInstallRequired(
    page: Int,
    pageSize: Int,
    startDate: LocalDateTime?,
    endDate: LocalDateTime?,
    customerReferenceNumber: String?,
    isReconciled: Boolean?,
    isApproved: Boolean?,
    listener: GetTransactionPageListener
) {

    //check on install
    when (!install()) {
        // A false result from install() ends the request here: the listener gets one InvalidStatus
        // failure and getTransactionsList is never called.
        true -> {
            //install failed
            listener.onFailure(
                GetDataFailure.InvalidStatus(listOf(StatusCheckError.NOT_INSTALLED))
            )
        }

        false -> getTransactionsList(
            page,
            pageSize,
            startDate,
            endDate,
            customerReferenceNumber,
            isReconciled,
            isApproved,
            listener
        )
    }
}
