/*
 * Handles an unsupported SDK version by switching to Dispatchers.Main and running the failure
 * callback there. It suspends until that callback has returned.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.listeners.GetTransactionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetTransactionByUuidOnUnsupportedVersion(
    private val listener: GetTransactionListener
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // Report the failure on the main thread
        withContext(
            Dispatchers.Main,
            GetTransactionByUuidUnsupportedVersionFailure(listener)
        )
    }
}
