/*
 * Holds a horizontal and a vertical alignment plus Arabic and English payment text; the companion
 * splits one UIPosition into those two axes, so callers build both alignments from a single
 * position.
 */
package io.weldaria.sdk.utils

import io.weldaria.sdk.utils.enums.HorizontalUI
import io.weldaria.sdk.utils.enums.UIPosition
import io.weldaria.sdk.utils.enums.VerticalUI

class UIConfiguration (
    val horizontalUi: HorizontalUI,
    val verticalUi: VerticalUI,
    val paymentTextAr: String,
    val paymentTextEn: String
){
    companion object {
        /**
         * Each when lists every UIPosition with no else, so a new constant fails to compile until
         * it is mapped here and in getVerticalUI.
         */
        fun getHorizontalUI(uiPosition: UIPosition): HorizontalUI {
            return when (uiPosition) {
                UIPosition.DEFAULT -> HorizontalUI.DEFAULT
                UIPosition.TOP_LEFT, UIPosition.CENTER_LEFT, UIPosition.BOTTOM_LEFT -> HorizontalUI.LEFT
                UIPosition.TOP_RIGHT, UIPosition.CENTER_RIGHT, UIPosition.BOTTOM_RIGHT -> HorizontalUI.RIGHT
                UIPosition.TOP_START, UIPosition.BOTTOM_START, UIPosition.CENTER_START -> HorizontalUI.START
                UIPosition.TOP_END, UIPosition.BOTTOM_END, UIPosition.CENTER_END -> HorizontalUI.END
                // CENTER_TOP and CENTER_BOTTOM are centered horizontally, while CENTER_LEFT and
                // the other CENTER_ sides take their side.
                UIPosition.CENTER, UIPosition.CENTER_TOP, UIPosition.CENTER_BOTTOM -> HorizontalUI.CENTER
            }
        }

        fun getVerticalUI(uiPosition: UIPosition): VerticalUI {
            return when (uiPosition) {
                UIPosition.DEFAULT -> VerticalUI.DEFAULT
                // E.g. CENTER_TOP gives TOP here and CENTER horizontally; DEFAULT stays DEFAULT on
                // both axes.
                UIPosition.TOP_LEFT, UIPosition.TOP_RIGHT, UIPosition.TOP_START, UIPosition.TOP_END, UIPosition.CENTER_TOP -> VerticalUI.TOP
                UIPosition.BOTTOM_LEFT, UIPosition.BOTTOM_RIGHT, UIPosition.BOTTOM_START, UIPosition.BOTTOM_END, UIPosition.CENTER_BOTTOM -> VerticalUI.BOTTOM
                UIPosition.CENTER_LEFT, UIPosition.CENTER_RIGHT, UIPosition.CENTER_START, UIPosition.CENTER_END, UIPosition.CENTER -> VerticalUI.CENTER
            }
        }
    }
}
