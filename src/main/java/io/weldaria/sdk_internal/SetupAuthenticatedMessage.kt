package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.enums.SetupFailure
import io.weldaria.sdk.utils.listeners.SetupListener

/**
 * The check is a case-sensitive prefix match, so a lowercase "already" is reported as a failure.
 */
internal suspend fun setupAuthenticatedMessage(message: String, setupListener: SetupListener) {
    // An "Already ..." answer from login still counts as a completed setup.
    if (message.startsWith("Already")) {
        setupListener.onSetupCompleted()
    } else {
        setupListener.onSetupFailed(SetupFailure.AuthenticationFailed(message))
    }
}
