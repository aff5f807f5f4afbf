package io.weldaria.sdk.utils.enums

/** device and plugin status problems reported by the plugin or found by the SDK */
enum class StatusCheckError {
    NOT_INSTALLED,
    UNSUPPORTED_SDK_VERSION,
    UPDATED_REQUIRED,
    UNSUPPORTED_DEVICE,
    PHONE_STATE_DISABLED,
    LOCATION_PERMISSION_MISSING,
    LOCATION_MISSING,
    TERMINAL_UPDATING,
    TERMINAL_RECONCILING,
    NFC_DISABLED,
    NFC_NOT_FOUND,
    CONNECTIVITY_UNAVAILABLE,
    NOT_SECURE,
    DEV_MODE_ON,
    VPN_DETECTED,
    OPERATION_NOT_SUPPORTED
}
