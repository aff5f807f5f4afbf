/*
 * Requests a reconciliation list page only after install() succeeds, and otherwise fails the
 * listener.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.GetReconciliationPageListener
import java.time.LocalDateTime

internal suspend inline fun WeldaRiaLogicBase.getReconciliationListPageIfInstalled(
    currentPage: Int,
    itemsPerPage: Int,
    startDate: LocalDateTime?,
    endDate: LocalDateTime?,
    listener: GetReconciliationPageListener,
) {
    // When install() returns false, the page is never requested and the listener gets a single
    // NOT_INSTALLED status failure.
    if (!install()) listener.onFailure(
        GetDataFailure.InvalidStatus(listOf(StatusCheckError.NOT_INSTALLED))
    ) else getReconciliationListPage(currentPage, itemsPerPage, startDate, endDate, listener)
}
