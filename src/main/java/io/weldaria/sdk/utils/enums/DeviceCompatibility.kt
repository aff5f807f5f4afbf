/*
 * Reports the result of a device compatibility check to a listener, and lists the reasons a device
 * can be refused for payments.
 */
package io.weldaria.sdk.utils.enums

import io.weldaria.sdk.utils.enums.CompatibilityFailure
import io.weldaria.sdk.utils.enums.DeviceCompatibility
import io.weldaria.sdk.utils.listeners.CompatibilityListener

internal fun checkDeviceCompatibility(
    result: List<DeviceCompatibility>,
    listener: CompatibilityListener,
) {
    // An empty list means no problem was found; otherwise all reasons go out together.
    if (result.isEmpty()) {
        listener.onDeviceCompatible()
    } else {
        listener.onDeviceIncompatible(
            CompatibilityFailure.Incompatible(result)
        )
    }
}

/** a reason the device can't take payments */
enum class DeviceCompatibility {
    UNSUPPORTED_ANDROID_SDK,
    UNSUPPORTED_NFC
}
