/*
 * Resumes a transaction lookup after login succeeds by passing the stored uuid, receipt UI flag,
 * timeout and listener unchanged to getTransactionByUuid on the base.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.listeners.GetTransactionListener

internal class GetTransactionByUuidAfterLogin(
    private val base: WeldaRiaLogicBase,
    private val transactionUuid: String,
    private val enableReceiptUi: Boolean,
    private val finishTimeOut: Long,
    private val listener: GetTransactionListener
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        base.getTransactionByUuid(transactionUuid, enableReceiptUi, finishTimeOut, listener)
    }
}
