/*
 * Renders a transaction receipt into a bitmap by running a short-lived activity. linkToBitmap
 * stores the receipt, listener, font size and width in companion fields and starts the activity.
 * onCreate fills the inflated layout from those fields, draws its root view offscreen, hands the
 * bitmap to the listener and finishes. Each call overwrites what the previous one stored, so
 * whichever listener is current when onCreate runs gets the result.
 */
package io.weldaria.sdk.receipt.transaction

import android.annotation.SuppressLint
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import io.weldaria.sdk.data.models.TransactionReceipt
import io.weldaria.sdk.databinding.ActivityTransactionReceiptBinding
import io.weldaria.sdk.databinding.LayoutReceiptContentBinding
import io.weldaria.sdk.utils.formatNumberToArabic
import io.weldaria.sdk.utils.setFont
import io.weldaria.sdk.utils.setTextOrHide
import io.weldaria.sdk.utils.listeners.BitmapListener

class TransactionReceiptActivity : AppCompatActivity() {

    companion object {
        /**
         * Shared by every launch and not cleared after delivery; when it is null, onCreate still
         * draws and delivers the layout with its default contents.
         */
        private var transactionReceipt: TransactionReceipt? = null
        /**
         * Starts as a no-op, so a launch before any linkToBitmap call delivers nowhere.
         */
        private var action: (Bitmap?) -> Unit = { _ -> }
        private var fontSize: Int = 1
        /**
         * Used as the exact pixel width when measuring; a null width argument keeps whatever value
         * is already here, 384 on first use.
         */
        private var receiptWidth: Int = 384
        fun linkToBitmap(
            context: Context,
            receipt: TransactionReceipt,
            width: Int?,
            listener: BitmapListener,
            fontSize: Int
        ) {
            // Wraps the listener so onCreate and onDestroy can deliver through one function type
            // without holding the listener itself.
            action = { bitmap -> listener.result(bitmap) }
            TransactionReceiptActivity.fontSize = fontSize
            width?.let {
                receiptWidth = it
            }
            // Stored before startActivity so onCreate finds it already set.
            transactionReceipt = receipt

            val intent = Intent(context, TransactionReceiptActivity::class.java)
            // onCreate reads the companion fields rather than these extras.
            intent.putExtra("fontSize", fontSize)
            intent.putExtra("receiptWidth", width)
            // Needed because context may be an application or service context, which cannot start
            // an activity without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }


    }

    private fun ConstraintLayout.applyWidthLayout() {
        val constraintSet256 = ConstraintSet()
        constraintSet256.clone(this)
        val guideline256 = constraintSet256.getConstraint(id)
        guideline256.layout.mWidth = 256

        val constraintSet384 = ConstraintSet()
        constraintSet384.clone(this)
        val guideline384 = constraintSet384.getConstraint(id)
        guideline384.layout.mWidth = 384

        val constraintSet512 = ConstraintSet()
        constraintSet512.clone(this)
        val guideline512 = constraintSet512.getConstraint(id)
        guideline512.layout.mWidth = 512
        when (receiptWidth) {
            1 -> {
                constraintSet256.applyTo(this)
            }

            2 -> {
                constraintSet384.applyTo(this)
            }

            3 -> {
                constraintSet512.applyTo(this)
            }
        }
    }

    /**
     * Forces width to exactly receiptWidth and lets the height grow to the full content, so with
     * 384 the bitmap is 384 pixels wide and as tall as the receipt needs.
     */
    private fun View.getBitmapFromView(): Bitmap {
        measure(
            View.MeasureSpec.makeMeasureSpec(receiptWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Layout must follow measure so the children get positions before draw; without it they
        // would draw at zero size.
        layout(0, 0, measuredWidth, measuredHeight)
        // ARGB_8888 keeps four bytes per pixel, so a 384 by 2000 receipt takes about 3 MB; a
        // measured height of 0 would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        canvas.drawBitmap(bitmap, 0F, bitmap.height.toFloat(), paint)
        // Renders the view tree onto the bitmap through the canvas.
        draw(canvas)
        return bitmap
    }

    @SuppressLint("SetTextI18n")
    private fun setContactlessData(
        receipt: TransactionReceipt,
        binding: LayoutReceiptContentBinding
    ) {
        // Joins the EMV values with three spaces between each so they share one text line.
        val data1 = "${receipt.entry_mode}   ${receipt.action_code}   ${receipt.application_identifier}   ${receipt.terminal_verification_result}"

        val data2 = "${receipt.transaction_state_information}   ${receipt.cardholader_verfication_result}   ${receipt.cryptogram_information_data}   ${receipt.application_cryptogram}   ${receipt.kernel_id}"

        // Nulls become empty text, so when both values are null the string is just the three
        // spaces, not an empty string.
        val data3 = "${receipt.payment_account_reference ?: ""}   ${receipt.pan_suffix ?: ""}"


        binding.receiptTransactionMessage.contactless.data1.text = data1
        binding.receiptTransactionMessage.contactless.data2.text = data2
        binding.receiptTransactionMessage.contactless.data3.setTextOrHide(data3)

    }

    private fun setPurchaseAmountRows(
        receipt: TransactionReceipt,
        binding: LayoutReceiptContentBinding
    ) {
        binding.receiptTransactionBody.apply {
            // The Arabic row shows the value after formatNumberToArabic, while the English row
            // below shows it unchanged.
            purchaseAmountLabelAr.text = receipt.amount_authorized.label.arabic
            purchaseAmountValueAr.text =
                receipt.amount_authorized.value.formatNumberToArabic()

            purchaseAmountLabelEn.text = receipt.amount_authorized.label.english
            purchaseAmountValueEn.text = receipt.amount_authorized.value
        }
    }

    /**
     * Fills the header, body and message sections in turn, then calls the amount and contactless
     * helpers.
     */
    private fun setReceiptData(receipt: TransactionReceipt, binding: LayoutReceiptContentBinding) {

        binding.receiptTransactionHeader.apply {
            startDate.text = receipt.start_date
            startTime.text = receipt.start_time
            bankId.text = receipt.card_scheme_sponsor
            merchantId.text = receipt.merchant.id
            terminalId.text = receipt.tid
            merchantCategoryCode.text = receipt.merchant.category_code
            systemTraceAuditNumber.text = receipt.system_trace_audit_number
            posSoftwareVersionNumber.text = receipt.pos_software_version_number
            retrievalReferenceNumber.text = receipt.retrieval_reference_number
        }


        binding.receiptTransactionBody.apply {
            cardSchemeAr.text = receipt.card_scheme.name.arabic
            cardSchemeEn.text = receipt.card_scheme.name.english

            paymentTypeAr.text = receipt.transaction_type.name.arabic
            paymentTypeEn.text = receipt.transaction_type.name.english

            pan.text = receipt.pan
            cardExpireDate.text = receipt.card_expiration

            statusMessageAr.text = receipt.status_message.arabic
            statusMessageEn.text = receipt.status_message.english

            verificationMethodAr.text = receipt.verification_method.arabic
            verificationMethodEn.text = receipt.verification_method.english

            // The approval code is optional; when it or its parts are null, both label and value
            // rows show empty text.
            approveCodeLabelAr.text = receipt.approval_code?.label?.arabic ?: ""
            approveCodeLabelEn.text = receipt.approval_code?.label?.english ?: ""

            approveCodeValueAr.text =
                receipt.approval_code?.value?.formatNumberToArabic() ?: ""
            approveCodeValueEn.text = receipt.approval_code?.value ?: ""

            endDate.text = receipt.end_date
            endTime.text = receipt.end_time
        }


        binding.receiptTransactionMessage.apply {
            thanksForUsingMadaAr.text = receipt.thanks_message.arabic
            thanksForUsingMadaEn.text = receipt.thanks_message.english

            pleaseRetainReceiptAr.text = receipt.save_receipt_message.arabic
            pleaseRetainReceiptEn.text = receipt.save_receipt_message.english

            firstMerchantMessageAr.setTextOrHide(receipt.receipt_line_one.arabic)
            firstMerchantMessageEn.setTextOrHide(receipt.receipt_line_one.english)

            secondMerchantMessageAr.setTextOrHide(receipt.receipt_line_two.arabic)
            secondMerchantMessageEn.setTextOrHide(receipt.receipt_line_two.english)

            // The separator is hidden only when both Arabic merchant lines are empty; the English
            // lines are not checked.
            if (receipt.receipt_line_one.arabic.isEmpty() && receipt.receipt_line_two.arabic.isEmpty()) {
                textviewStarsTwo.visibility = View.GONE
            }
        }

        setPurchaseAmountRows(receipt, binding);
        setContactlessData(receipt, binding);

    }


    lateinit var binding: ActivityTransactionReceiptBinding
    private var delivered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is requested before super.onCreate; API 26 gets NOSENSOR and every other
        // level gets LOCKED.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        } else {
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
        super.onCreate(savedInstanceState)
        // The binding is never passed to setContentView, so the root is laid out only by
        // getBitmapFromView below.
        binding = ActivityTransactionReceiptBinding.inflate(layoutInflater)
        // Applies the size stored by the latest linkToBitmap call to the whole view tree before
        // any text is filled.
        binding.root.setFont(fontSize)

        transactionReceipt?.let {
            setReceiptData(it, binding.receiptsContent)
            binding.merchantInfo.apply {
                merchantNameAr.text = it.merchant.name.arabic
                merchantNameEn.text = it.merchant.name.english

                merchantAddressAr.text = it.merchant.address.arabic
                merchantAddressEn.text = it.merchant.address.english
            }
        }

        // Drawing happens synchronously in onCreate, so the listener is called before the activity
        // finishes.
        val bitmapFromView = binding.root.getBitmapFromView()
        action.invoke(bitmapFromView)
        // Replace the callback and mark this screen so onDestroy does not deliver a second result,
        // even to a listener that a later linkToBitmap set
        action = {}
        delivered = true
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener gets null only if onCreate ended before delivering a result.
        if (!delivered) action.invoke(null)
    }
}
