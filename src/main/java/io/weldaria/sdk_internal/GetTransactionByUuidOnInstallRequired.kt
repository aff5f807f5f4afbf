/*
 * Handles a transaction lookup that needs installation first. It suspends on install from the base
 * and then either retries the lookup with the original arguments or reports a failure.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.GetTransactionListener
import kotlinx.coroutines.CoroutineScope

internal class GetTransactionByUuidOnInstallRequired(
    private val base: WeldaRiaLogicBase,
    private val transactionUuid: String,
    private val enableReceiptUi: Boolean,
    private val finishTimeOut: Long,
    private val listener: GetTransactionListener
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val installed = base.install()
        // A false result from install becomes a single NOT_INSTALLED status error. The listener
        // then receives it through the same InvalidStatus path as other status failures.
        if (!installed) {
            listener.onFailure(
                GetDataFailure.InvalidStatus(listOf(StatusCheckError.NOT_INSTALLED))
            )
        } else {
            base.getTransactionByUuid(transactionUuid, enableReceiptUi, finishTimeOut, listener)
        }
    }
}
