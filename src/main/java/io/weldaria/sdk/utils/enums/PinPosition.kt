package io.weldaria.sdk.utils.enums

/** where the PIN pad is shown */
enum class PinPosition(val id: Int) {
    SECONDARY_SCREEN(1)
}
