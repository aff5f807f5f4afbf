/*
 * Handles a lookup when the user is not authenticated by starting a login on the base with three
 * callbacks. On success the lookup runs again with its original arguments; on invalid status or
 * authentication failure, the same listener receives the matching failure.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.listeners.GetTransactionListener
import kotlinx.coroutines.CoroutineScope

internal class GetTransactionByUuidOnNotAuthenticated(
    private val base: WeldaRiaLogicBase,
    private val transactionUuid: String,
    private val enableReceiptUi: Boolean,
    private val finishTimeOut: Long,
    private val listener: GetTransactionListener
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        base.login(
            30L,
            true,
            GetTransactionByUuidAfterLogin(
                base, transactionUuid, enableReceiptUi, finishTimeOut, listener
            ),
            GetTransactionByUuidInvalidStatus(listener),
            GetTransactionByUuidAuthenticationFailed(listener)
        )
    }
}
