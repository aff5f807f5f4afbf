/*
 * Reports a finished authenticated setup by calling onSetupCompleted on the listener.
 */
package io.weldaria.sdk_internal

import io.weldaria.sdk.utils.listeners.SetupListener

internal suspend fun setupAuthenticatedCompleted(setupListener: SetupListener) {
    setupListener.onSetupCompleted()
}
