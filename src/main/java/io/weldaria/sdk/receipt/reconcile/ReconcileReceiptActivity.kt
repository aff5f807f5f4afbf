/*
 * Renders a reconciliation receipt into a bitmap through a short-lived activity. linkToBitmap
 * stores the receipt, listener, font size and width in companion fields and starts the activity.
 * onCreate then fills the layout from the stored receipt, measures and draws the root view at the
 * stored width, hands the bitmap to the listener and finishes at once. Because the companion
 * fields are shared by every instance, a second linkToBitmap call before the first activity is
 * created replaces the receipt and listener the first one will use. If onCreate does not reach
 * delivery, onDestroy reports null to the listener.
 */
package io.weldaria.sdk.receipt.reconcile

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import io.weldaria.sdk.data.models.ReconciliationReceipt
import io.weldaria.sdk.databinding.ActivityReconciliationReceiptBinding
import io.weldaria.sdk.utils.listeners.BitmapListener
import io.weldaria.sdk.utils.setFont
import kotlinx.coroutines.launch

internal class ReconcileReceiptActivity : AppCompatActivity() {


    companion object {
        /**
         * Static state shared by every instance; onCreate reads these fields rather than anything
         * passed per launch. receiptWidth is in pixels and defaults to 384.
         */
        private var reconciliationReceipt: ReconciliationReceipt? = null
        private var action: (Bitmap?) -> Unit = {}
        private var fontSize: Int = 1
        private var receiptWidth: Int = 384
        /**
         * A null width leaves receiptWidth at whatever an earlier call set, not at 384. NEW_TASK
         * is added so the call also works when context is not an Activity.
         */
        fun linkToBitmap(context: Context, reconciliationReceipt: ReconciliationReceipt, width: Int?,listener: BitmapListener,fontSize:Int) {
            action = { bitmap -> listener.result(bitmap)}
            this@Companion.fontSize=fontSize
            if (width != null) {
                receiptWidth = width
            }
            this@Companion.reconciliationReceipt=reconciliationReceipt
            val intent = Intent(context, ReconcileReceiptActivity::class.java)
            intent.putExtra("fontSize", fontSize)
            intent.putExtra("receiptWidth", width)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before fillReceipt and getBitmapFromView, which both depend on it.
     */
    lateinit var binding: ActivityReconciliationReceiptBinding
    /**
     * Set only after the result is delivered, so onDestroy reports null only when onCreate stopped
     * short.
     */
    private var delivered = false

    override fun onCreate(savedInstanceState: Bundle?) {
            // Fixes orientation before super.onCreate: NOSENSOR on API 26 exactly, LOCKED on every
            // other level.
            requestedOrientation =
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
                ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
            else
                    //noinspection NewApi
                ActivityInfo.SCREEN_ORIENTATION_LOCKED
        super.onCreate(savedInstanceState)

        binding = ActivityReconciliationReceiptBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.setFont(fontSize)

        // With no stored receipt, the fields are not filled, but an empty layout is still drawn
        // and delivered.
        reconciliationReceipt?.let { receipt->

            fillReceipt(receipt)

            binding.merchantInfo.run {
                merchantNameAr.text = receipt.merchant.name.arabic
                merchantNameEn.text = receipt.merchant.name.english

                merchantAddressAr.text = receipt.merchant.address.arabic
                merchantAddressEn.text = receipt.merchant.address.english
            }
        }

        // The view is measured and drawn by hand in onCreate, so the bitmap does not wait for the
        // window's first layout pass.
        val bitmap = getBitmapFromView(binding.root)
        action(bitmap)
        // The action is cleared and this screen marked before finish, so the onDestroy call reaches
        // a listener only if onCreate never delivered a result.
        action= {}
        delivered = true
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!delivered) action(null)
    }

    /**
     * Width is EXACTLY receiptWidth and height UNSPECIFIED, so the view grows to its full content
     * height; with width 384 and content measuring 1200, the result is a 384 x 1200 ARGB_8888
     * bitmap using 4 bytes per pixel.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(receiptWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val backgroundPaint = Paint()
        canvas.drawBitmap(bitmap, 0f, bitmap.height.toFloat(), backgroundPaint)
        view.draw(canvas)
        return bitmap
    }

    private fun fillReceipt(reconciliationReceipt: ReconciliationReceipt) {
        binding.run {
            startDate.text = reconciliationReceipt.date
            startTime.text = reconciliationReceipt.time
            merchantId.text = reconciliationReceipt.merchant.id
            terminalId.text = reconciliationReceipt.tid
            merchantCategoryCode.text = reconciliationReceipt.merchant.category_code
            systemTraceAuditNumber.text = reconciliationReceipt.system_trace_audit_number
            posSoftwareVersionNumber.text = reconciliationReceipt.pos_software_version_number

            // lifecycleScope runs on Dispatchers.Main.immediate, so on the main thread this block
            // runs before launch returns and the adapter is set before the root is measured.
            lifecycleScope.launch {
                val reconciliationAdapter = ReconcileSchemeAdapter(reconciliationReceipt.schemes)
                binding.layoutReconcileContent.rvCardScheme.adapter=reconciliationAdapter
            }

            // GONE rather than INVISIBLE, so these sections of the transaction-message layout add
            // no height to the measured receipt.
            receiptTransactionMessage.contactless.contactlessLayout.visibility=View.GONE
            receiptTransactionMessage.textviewStarsFirst.visibility=View.GONE
            receiptTransactionMessage.textviewStarsTwo.visibility=View.GONE
            receiptTransactionMessage.run {
                firstMerchantMessageEn.visibility=View.GONE
                firstMerchantMessageAr.visibility=View.GONE
                secondMerchantMessageAr.visibility=View.GONE
                secondMerchantMessageEn.visibility=View.GONE
            }
        }
    }

}
