/*
 * Turns the message login reports on an authentication failure into an AuthenticationFailed result
 * on the transaction listener, without retrying.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.listeners.GetTransactionListener

internal class GetTransactionByUuidAuthenticationFailed(
    private val listener: GetTransactionListener
) : suspend (String) -> Unit {
    override suspend operator fun invoke(message: String) {
        listener.onFailure(GetDataFailure.AuthenticationFailed(message))
    }
}
