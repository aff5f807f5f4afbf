/*
 * Checks receipt rendering by letting toImage start a receipt activity, building that activity
 * under Robolectric and collecting the bitmap passed to a BitmapListener. Every test goes through
 * render. It runs the request, takes the queued intent, creates the activity from it and drains
 * the main looper before the bitmap is read. Assertions then check the bitmap size and the
 * activity's view binding against the fixed receipts from Receipts. lastScreen keeps the
 * controller from the latest render so a test can destroy that screen later.
 */
package io.weldaria.sdk.receipt

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import io.weldaria.sdk.data.models.ReconciliationReceipt
import io.weldaria.sdk.data.models.TransactionReceipt
import io.weldaria.sdk.databinding.LayoutCardSchemeDetailsBinding
import io.weldaria.sdk.receipt.Receipts.reconciliation
import io.weldaria.sdk.receipt.Receipts.transaction
import io.weldaria.sdk.receipt.reconcile.ReconcileReceiptActivity
import io.weldaria.sdk.receipt.transaction.TransactionReceiptActivity
import io.weldaria.sdk.utils.listeners.BitmapListener
import io.weldaria.sdk.utils.toImage
import io.weldaria.sdk.utils.toJson
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Robolectric supplies the Android framework, so activities, views and bitmaps exist on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiptImageTest {
    /**
     * toImage receives this application context, and its shadow records every activity start,
     * which render reads back.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by each render call; because it is lateinit, reading it before the first render throws.
     */
    private lateinit var lastScreen: ActivityController<*>

    /** Runs the activity that toImage starts and returns the bitmap its listener got. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> render(start: (BitmapListener) -> Unit): Pair<Bitmap, T> {
        // Stays null until the listener fires, and the final !! makes render fail when no bitmap
        // arrived.
        var image: Bitmap? = null
        start(object : BitmapListener {
            // Keeps only the first non-null bitmap, so a later callback cannot replace the image
            // the assertions check.
            override fun result(bitmap: Bitmap?) { image = image ?: bitmap }
        })
        // toImage only queues the activity start, so the test builds the activity itself from the
        // recorded intent.
        val intent = shadowOf(app).nextStartedActivity
        // The class comes from the intent's component, and the unchecked cast relies on the
        // caller's T matching it.
        val cls = Class.forName(intent.component!!.className) as Class<T>
        // setup() drives the activity through create, start, resume and visible, so its layout is
        // inflated and bound.
        val screen = Robolectric.buildActivity(cls, intent).setup()
        lastScreen = screen
        // Robolectric's main looper is paused, so idling it runs work the activity posted before
        // image is read.
        shadowOf(Looper.getMainLooper()).idle()
        return image!! to screen.get()
    }

    @Test
    fun transactionReceiptImage() {
        // Both renders use the same width and font size, so any height difference comes from the
        // first merchant line alone.
        val (bitmap, activity) = render<TransactionReceiptActivity> { transaction("Welcome back").toImage(app, width = 576, fontSize = 1, listener = it) }
        val (shorter, bare) = render<TransactionReceiptActivity> { transaction("").toImage(app, 576, 1, it) }
        assertEquals(576, bitmap.width)
        // A non-empty first line adds height, while an empty one takes none, which matches the
        // GONE check below.
        assertTrue(bitmap.height > shorter.height)
        activity.binding.run {
            assertEquals("Corner Shop", merchantInfo.merchantNameEn.text.toString())
            assertEquals("T-42", receiptsContent.receiptTransactionHeader.terminalId.text.toString())
            // The Arabic amount view shows the fixture's 12.50 in Arabic-Indic digits.
            assertEquals("١٢.٥٠", receiptsContent.receiptTransactionBody.purchaseAmountValueAr.text.toString())
            assertEquals("Welcome back", receiptsContent.receiptTransactionMessage.firstMerchantMessageEn.text.toString())
            // receipt_line_two is empty in every fixture transaction, so its view is hidden.
            assertEquals(View.GONE, receiptsContent.receiptTransactionMessage.secondMerchantMessageEn.visibility)
        }
        // With an empty first line, the first message view is hidden too.
        assertEquals(View.GONE, bare.binding.receiptsContent.receiptTransactionMessage.firstMerchantMessageEn.visibility)
    }

    @Test
    fun reconciliationReceiptImage() {
        // The narrower 384 width checks that the requested width also holds for reconciliation
        // receipts.
        val (bitmap, activity) = render<ReconcileReceiptActivity> { reconciliation.toImage(app, 384, 1, it) }
        assertEquals(384, bitmap.width)
        val rows = activity.binding.layoutReconcileContent.rvCardScheme
        // The fixture has two schemes, so there is one row per scheme.
        assertEquals(2, rows.childCount)
        // Rows are bound with the row layout's binding to reach their views.
        val withCounts = LayoutCardSchemeDetailsBinding.bind(rows.getChildAt(0))
        assertEquals("Scheme A", withCounts.schemeTextEn.text.toString())
        // Scheme A was built from count 3 and total 30.00.
        assertEquals("3", withCounts.debitPos.text.toString())
        assertEquals("30.00", withCounts.totalHost.text.toString())
        // A scheme with figures hides the empty-state layout, and Scheme B, all zeros, shows the
        // reverse.
        assertEquals(View.GONE, withCounts.noDataLayout.visibility)
        val without = LayoutCardSchemeDetailsBinding.bind(rows.getChildAt(1))
        assertEquals("Scheme B", without.schemeTextEn.text.toString())
        assertEquals(View.GONE, without.availableDataLayout.visibility)
        assertEquals(View.VISIBLE, without.noDataLayout.visibility)
    }

    @Test
    fun `a receipt screen destroyed after the next request leaves that request's listener alone`() {
        // One request for each receipt kind; each loop pass issues it twice, once rendered and
        // once only started.
        val requests = listOf<(BitmapListener) -> Unit>(
            { transaction("").toImage(app, 576, 1, it) }, { reconciliation.toImage(app, 384, 1, it) }
        )
        for (request in requests) {
            // Rendering the first request leaves its activity in lastScreen.
            render<Activity>(request)
            val got = mutableListOf<Bitmap?>()
            // A second request whose activity is never built, so its listener must stay silent.
            request(object : BitmapListener {
                override fun result(bitmap: Bitmap?) { got += bitmap }
            })
            // Destroying the older screen must not call the newer request's listener.
            lastScreen.destroy()
            assertEquals(emptyList<Bitmap?>(), got)
            // Drops the second request's queued start so the next pass's render picks up its own
            // intent.
            shadowOf(app).clearNextStartedActivities()
        }
    }

    @Test
    fun toJsonRoundTrips() {
        // toJson output must decode with plain kotlinx Json into a receipt equal to the original.
        val receipt = transaction("Welcome back")
        assertEquals(receipt, Json.decodeFromString<TransactionReceipt>(receipt.toJson()))
        assertEquals(reconciliation, Json.decodeFromString<ReconciliationReceipt>(reconciliation.toJson()))
    }
}
