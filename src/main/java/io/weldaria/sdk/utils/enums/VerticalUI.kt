/*
 * Maps stored integer ids of vertical positions to Android Gravity constants.
 */
package io.weldaria.sdk.utils.enums

import android.view.Gravity

enum class VerticalUI(val id: Int) {
    CENTER(1),
    TOP( 2),
    BOTTOM( 3),
    DEFAULT(4);

    companion object {
        // Helper function to map integer to gravity value
        fun verticalLayoutGravity(vertical: Int): Int {
            // Unknown ids and DEFAULT's id 4 fall back to Gravity.CENTER.
            return when (vertical) {
                CENTER.id -> Gravity.CENTER
                TOP.id -> Gravity.TOP
                BOTTOM.id -> Gravity.BOTTOM
                else -> Gravity.CENTER
            }
        }
    }
}
