package io.weldaria.sdk.utils.enums

/** second display support; a null value is sent as 0 */
enum class SupportSecondDisplay(val id: Int) {
    SUPPORTED(1)
}
