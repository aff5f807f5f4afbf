/*
 * Display and TextView helpers: screen width in dp, show-or-hide text, and text color from a
 * resource.
 */
package io.weldaria.sdk.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

const val WIDE_SCREENS = 600f

val Context.widthDp: Float
    get() {
        val dm: DisplayMetrics = resources.displayMetrics
        // E.g. 1080 px at density 2.625 gives about 411 dp.
        return dm.widthPixels / dm.density
    }

fun TextView.setTextOrHide(value: String?) {
    // Null, empty or whitespace-only text hides the view with GONE, leaving its old text in place.
    if (value.isNullOrBlank()) {
        visibility = View.GONE
        return
    }
    visibility = View.VISIBLE
    text = value
}

fun TextView.textColor(context: Context, @ColorRes color: Int) {
    setTextColor(
        ContextCompat.getColor(
            context,
            color
        )
    )
}
