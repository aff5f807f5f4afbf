/*
 * Forwards only the first click to onOneClick; the private flag is never reset, so later clicks
 * are dropped.
 */
package io.weldaria.sdk_internal.utils

import android.view.View

abstract class OnSingleClickListener : View.OnClickListener {
    private var enabled = true


    override fun onClick(v: View) {
        if (enabled) {
            enabled = false
            onOneClick(v)
        }
    }

    abstract fun onOneClick(v: View)
}
