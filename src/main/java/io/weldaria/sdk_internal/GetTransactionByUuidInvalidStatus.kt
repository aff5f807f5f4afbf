/*
 * Forwards the status check errors reported during login to the transaction listener. They are
 * wrapped unchanged in an InvalidStatus failure, which ends the lookup.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.GetTransactionListener

internal class GetTransactionByUuidInvalidStatus(
    private val listener: GetTransactionListener
) : suspend (List<StatusCheckError>) -> Unit {
    override suspend operator fun invoke(errors: List<StatusCheckError>) {
        listener.onFailure(GetDataFailure.InvalidStatus(errors))
    }
}
