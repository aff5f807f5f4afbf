package io.weldaria.sdk.utils.enums

/** frame position for the screen, split by UIConfiguration into its horizontal and vertical parts */
enum class UIPosition {
    DEFAULT,
    CENTER,
    CENTER_TOP,
    CENTER_BOTTOM,
    CENTER_LEFT,
    CENTER_RIGHT,
    CENTER_START,
    CENTER_END,
    TOP_LEFT,
    TOP_RIGHT,
    TOP_START,
    TOP_END,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    BOTTOM_START,
    BOTTOM_END
}
