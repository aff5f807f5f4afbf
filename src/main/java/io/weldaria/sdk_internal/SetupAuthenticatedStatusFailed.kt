/*
 * Wraps the given status check errors, unchanged, in an InvalidStatus setup failure and reports it
 * to the listener.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.SetupFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.SetupListener

internal suspend fun setupAuthenticatedStatusFailed(
    errors: List<StatusCheckError>,
    setupListener: SetupListener
) {
    setupListener.onSetupFailed(SetupFailure.InvalidStatus(errors))
}
