/*
 * Handles a paged transaction request when the user is not authenticated. It starts login and
 * sends each of its three outcomes either to a fresh getTransactionsList call or to a failure on
 * the same listener.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.listeners.GetTransactionPageListener
import java.time.LocalDateTime

internal suspend inline fun WeldaRiaLogicBase.getTransactionsListOnNotAuthenticated(
    page: Int,
    pageSize: Int,
    startDate: LocalDateTime?,
    endDate: LocalDateTime?,
    customerReferenceNumber: String?,
    isReconciled: Boolean?,
    isApproved: Boolean?,
    listener: GetTransactionPageListener
) {
    // Only onSuccess retries the request, with the original arguments. A status problem becomes
    // InvalidStatus and an authentication error becomes AuthenticationFailed, each wrapping the
    // value login supplies.
    login(
        enableUiDismiss = true,
        onSuccess = {
            //authentication
            getTransactionsList(
                page,
                pageSize,
                startDate,
                endDate,
                customerReferenceNumber,
                isReconciled,
                isApproved,
                listener = listener
            )
        },
        onInvalidStatus = {
            //on login status
            listener.onFailure(GetDataFailure.InvalidStatus(it))
        },
        onError = {
            //on authentication failed
            listener.onFailure(GetDataFailure.AuthenticationFailed(it))
        })
}
