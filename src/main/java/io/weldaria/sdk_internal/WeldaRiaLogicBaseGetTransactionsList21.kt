package io.weldaria.sdk_internal

import android.os.Bundle
import io.weldaria.sdk.utils.listeners.GetTransactionPageListener

internal class WeldaRiaLogicBaseGetTransactionsList21(
    private val listener: GetTransactionPageListener,
    private val onNotAuthenticated: suspend () -> Unit,
    private val onInstallRequired: suspend () -> Unit
) : suspend (android.os.Bundle) -> Unit {
    /**
     * The Bundle and both recovery callbacks go unchanged to
     * handleTransactionListPageResponse.
     */
    override suspend operator fun invoke(p1: android.os.Bundle) {
        handleTransactionListPageResponse(listener, p1, onNotAuthenticated, onInstallRequired)
    }
}
