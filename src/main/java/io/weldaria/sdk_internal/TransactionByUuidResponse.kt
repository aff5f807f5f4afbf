/*
 * Forwards a transaction-by-UUID response bundle to its handler, with the listener first.
 */
package io.weldaria.sdk_internal

import android.os.Bundle
import io.weldaria.sdk.utils.listeners.GetTransactionListener

/**
 * The recovery callbacks pass straight through, and this wrapper never calls them itself.
 */
internal suspend fun transactionByUuidResponse(
    bundle: Bundle,
    listener: GetTransactionListener,
    onNotAuthenticated: suspend () -> Unit,
    onInstallRequired: suspend () -> Unit,
) = handleGetTransactionByUuidResponse(
    listener,
    bundle,
    onNotAuthenticated,
    onInstallRequired,
)
