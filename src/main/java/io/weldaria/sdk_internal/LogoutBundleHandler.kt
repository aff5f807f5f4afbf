package io.weldaria.sdk_internal

import android.os.Bundle
import io.weldaria.sdk.utils.listeners.LogoutListener

// onSuccess is a plain callback; it is adapted to a suspend function for the response handler.
internal suspend fun handleLogoutBundle(
    bundle: Bundle,
    onSuccess: () -> Unit,
    listener: LogoutListener,
) = handleLogoutResponse(onSuccess, bundle, listener)
