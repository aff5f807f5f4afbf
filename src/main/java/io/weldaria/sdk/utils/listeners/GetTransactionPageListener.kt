/*
 * Receives a page of transaction banners, possibly null even on success, or a GetDataFailure.
 */
package io.weldaria.sdk.utils.listeners

import io.weldaria.sdk.data.models.TransactionBannerList
import io.weldaria.sdk.utils.enums.GetDataFailure

interface GetTransactionPageListener {
    fun onSuccess(transactionList: TransactionBannerList?)
    fun onFailure(failure: GetDataFailure)
}
