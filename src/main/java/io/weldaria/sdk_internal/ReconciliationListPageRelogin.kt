package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.listeners.GetReconciliationPageListener
import java.time.LocalDateTime

internal suspend inline fun WeldaRiaLogicBase.reloginForReconciliationListPage(
    currentPage: Int,
    itemsPerPage: Int,
    startDate: LocalDateTime?,
    endDate: LocalDateTime?,
    listener: GetReconciliationPageListener,
) {
    // The onSuccess callback retries the same page request with the original arguments,
    // so no paging or date range is lost; install errors and initialization messages go to
    // listener.onFailure.
    login(
        enableUiDismiss = true,
        onSuccess = {
            getReconciliationListPage(currentPage, itemsPerPage, startDate, endDate, listener)
        },
        onInvalidStatus = { errorList ->
            listener.onFailure(GetDataFailure.InvalidStatus(errorList))
        },
        onError = { message ->
            listener.onFailure(GetDataFailure.AuthenticationFailed(message))
        }
    )
}
