/*
 * Horizontal frame positions keyed by integer ids, mapped to Android Gravity constants.
 */
package io.weldaria.sdk.utils.enums

import android.view.Gravity

/** frame position for the screen */
enum class HorizontalUI(val id: Int) {
    CENTER(1),
    LEFT(2),
    START(3),
    RIGHT(4),
    END(5),
    DEFAULT(6);


    companion object {

        /**
         * Takes a raw id; DEFAULT (6) and unknown ids such as 0 fall back to Gravity.CENTER.
         */
        fun horizontalLayoutGravity(id: Int): Int {
            return when (id) {
                CENTER.id -> Gravity.CENTER
                LEFT.id -> Gravity.LEFT
                START.id -> Gravity.START
                RIGHT.id -> Gravity.RIGHT
                END.id -> Gravity.END
                else -> Gravity.CENTER
            }
        }
    }
}
