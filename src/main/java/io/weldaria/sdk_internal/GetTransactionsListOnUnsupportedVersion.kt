/*
 * Reports an unsupported SDK version to a transaction-page listener as an InvalidStatus failure,
 * without making any request.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.GetTransactionPageListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * withContext(Dispatchers.Main) runs the callback on the main thread and suspends the caller until
 * it returns.
 */
internal suspend inline fun WeldaRiaLogicBase.getTransactionsListOnUnsupportedVersion(listener: GetTransactionPageListener) {
    //check support SDK version
    withContext(Dispatchers.Main) {
        //support failed
        listener.onFailure(
            GetDataFailure.InvalidStatus(listOf(StatusCheckError.UNSUPPORTED_SDK_VERSION))
        )

    }
}
