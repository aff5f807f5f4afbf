/*
 * A suspend function object that takes a Bundle and calls handleTransactionListPageResponse with
 * it. It also passes along the page listener and the two suspend callbacks captured at
 * construction, so it can be used wherever a suspend (Bundle) -> Unit is expected.
 */
package io.weldaria.sdk_internal

import android.os.Bundle
import io.weldaria.sdk.utils.listeners.GetTransactionPageListener

internal class GetTransactionsListResponse(
    private val listener: GetTransactionPageListener,
    private val onNotAuthenticated: suspend () -> Unit,
    private val onInstallRequired: suspend () -> Unit
) : suspend (Bundle) -> Unit {
    /**
     * The Bundle and both recovery callbacks go unchanged to
     * handleTransactionListPageResponse.
     */
    override suspend operator fun invoke(bundle: Bundle) {
        handleTransactionListPageResponse(listener, bundle, onNotAuthenticated, onInstallRequired)
    }
}
