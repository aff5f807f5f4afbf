/*
 * Pairs a UI position and a PIN position, defaulting to UIPosition.DEFAULT and
 * PinPosition.SECONDARY_SCREEN.
 */
package io.weldaria.sdk.utils

import io.weldaria.sdk.utils.enums.PinPosition
import io.weldaria.sdk.utils.enums.UIPosition

class SecondDisplayConfiguration(
    val uiPosition: UIPosition = UIPosition.DEFAULT,
    val  pinPosition : PinPosition = PinPosition.SECONDARY_SCREEN
)
