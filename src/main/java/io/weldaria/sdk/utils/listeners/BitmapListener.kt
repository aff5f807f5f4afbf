package io.weldaria.sdk.utils.listeners

import android.graphics.Bitmap

/** receives a rendered receipt image */
interface BitmapListener {
    fun result(bitmap: Bitmap?)
}
