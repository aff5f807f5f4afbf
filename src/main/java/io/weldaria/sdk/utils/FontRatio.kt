/*
 * Scales a view tree by a level: ViewGroup.setFont walks the children recursively, enlarging each
 * TextView's text (with anti-aliasing turned off) and resizing each ImageView's height, both by 5%
 * per level above 1. Text scales from its current size, so applying a level twice compounds it.
 */
package io.weldaria.sdk.utils

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * Divides by the font-scaled density, e.g. 30 px at 1.5 gives 20 sp.
 */
fun Context.pixelsToSp(px: Float): Float {
    val scaledDensity: Float = resources.displayMetrics.scaledDensity
    return px / scaledDensity
}

fun ImageView.scaleImage(level: Int) {
    fun calculateMultiplier(level: Int): Float {
           val baseMultiplier = 0.05f
        var multiplier = 1f
           // Level 1 gives 1.0 and level 5 gives 1.2; nothing clamps the level, so level 0 gives
           // 0.95.
           multiplier += baseMultiplier * (level - 1)
        return multiplier
    }

    val multiplier = calculateMultiplier(level)
    layoutParams.apply {
        // Height is 23 px times the multiplier, truncated: level 3 gives 25.3, so 25.
        height = (23 * multiplier).toInt()
        this@scaleImage.layoutParams = this
    }
}

/**
 * Levels 0 and 1, and any level outside 0 to 10, keep the size; level 10 gives 1.45 times.
 */
fun TextView.setCustomFontSize(level: Int, size: Float) {
       when (level) {
        0,1 -> setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 1f)
        2 -> setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 1.05f)
        3 -> setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 1.1f)
        4 -> setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 1.15f)
        5 -> setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 1.2f)
        6 -> setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 1.25f)
        7 -> setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 1.3f)
        8 -> setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 1.35f)
        9 -> setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 1.4f)
        10 -> setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 1.45f)
        else -> setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}

fun ViewGroup.setFont(level: Int) {
    for (i in 0 until childCount) {
        val view = getChildAt(i)
        if (view is TextView) {
            view.setCustomFontSize(level, view.textSize)
            view.paint.isAntiAlias = false
        } else if (view is ImageView) {
            view.scaleImage(level)
        } else if (view is ViewGroup) {
            view.setFont(level)
        }
    }
}
