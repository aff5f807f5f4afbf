/*
 * Extensions that render reconciliation and transaction receipts to a bitmap, which the matching
 * receipt activity's linkToBitmap hands back through a BitmapListener, or encode them to JSON with
 * the default Json instance.
 */
package io.weldaria.sdk.utils

import android.content.Context

import io.weldaria.sdk.data.models.ReconciliationReceipt
import io.weldaria.sdk.data.models.TransactionReceipt
import io.weldaria.sdk.receipt.reconcile.ReconcileReceiptActivity
import io.weldaria.sdk.receipt.transaction.TransactionReceiptActivity
import io.weldaria.sdk.utils.listeners.BitmapListener

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Delegates to linkToBitmap. Note that listener comes before fontSize there, and a null width is
 * passed through.
 */
fun ReconciliationReceipt.toImage(
    context: Context,
    width: Int?,
    fontSize: Int,
    listener: BitmapListener
) = ReconcileReceiptActivity.linkToBitmap(context, this, width, listener, fontSize)

/**
 * Same argument reordering as the reconciliation overload: the listener goes before fontSize.
 */
fun TransactionReceipt.toImage(
    context: Context,
    width: Int?,
    fontSize: Int,
    listener: BitmapListener
) = TransactionReceiptActivity.linkToBitmap(context, this, width, listener, fontSize)

/**
 * Needs a kotlinx serializer for the model; the default Json omits properties left at their
 * default values.
 */
fun ReconciliationReceipt.toJson(): String {
    return Json.encodeToString(this)
}

fun TransactionReceipt.toJson(): String {
    return Json.encodeToString(this)
}
