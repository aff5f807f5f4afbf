/*
 * Wraps a lambda in OnSingleClickListener so the view runs it on its first click only.
 */
package io.weldaria.sdk_internal.utils

import android.view.View

fun View.setOnSingleClickListener(doClick: (v: View) -> Unit) {
    val safeClick = object : OnSingleClickListener() {
        override fun onOneClick(v: View) {
            doClick(v)
        }
    }
    this.setOnClickListener(safeClick)
}
