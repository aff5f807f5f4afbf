/*
 * Session-check counterpart of the install-required path. On install() failure the listener gets
 * InvalidStatus with NOT_INSTALLED; otherwise getUserSession takes over.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.SessionFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.listeners.CheckSessionListener

internal suspend inline fun WeldaRiaLogicBase.getUserSessionOnInstallRequired(listener: CheckSessionListener) {

    //check on install
    when (!install()) {
        true -> {
            //install failed
            listener.onSessionFailed(
                SessionFailure.InvalidStatus(listOf(StatusCheckError.NOT_INSTALLED))
            )
        }

        false -> getUserSession(listener)
    }
}
