/*
 * Builds fixed receipt values that the rendering and result-handling tests assert against. Both
 * receipts share one merchant, and every localized value pairs an Arabic text with an English one
 * through lf. transaction takes the first merchant line as an argument, so a test can compare a
 * receipt with and without it. reconciliation is a single value with one scheme that has figures
 * and one that is all zeros.
 */
package io.weldaria.sdk.receipt

import io.weldaria.sdk.data.models.LabelField
import io.weldaria.sdk.data.models.LocalizationField
import io.weldaria.sdk.data.models.Merchant
import io.weldaria.sdk.data.models.NameField
import io.weldaria.sdk.data.models.ReconciliationDetails
import io.weldaria.sdk.data.models.ReconciliationLabelField
import io.weldaria.sdk.data.models.ReconciliationReceipt
import io.weldaria.sdk.data.models.ReconciliationSchemes
import io.weldaria.sdk.data.models.ReconciliationSchemesDetails
import io.weldaria.sdk.data.models.TransactionReceipt

/** Receipts with real values, shared by the tests. */
object Receipts {
    /**
     * The Arabic text comes first and the English second, in LocalizationField's constructor
     * order.
     */
    private fun lf(ar: String, en: String) = LocalizationField(ar, en)
    /**
     * Shared by both receipts; the rendering test reads "Corner Shop" back from the merchant name
     * view.
     */
    val merchant = Merchant("M-771", lf("متجر", "Corner Shop"), lf("الرياض", "Riyadh"), "5411")

    /**
     * lineOne fills both languages of the first merchant line, and passing "" gives the receipt
     * whose first message view is hidden. Line two is always empty.
     */
    fun transaction(lineOne: String) = TransactionReceipt(
        receipt_id = "r-1", transaction_uuid = "u-1", merchant = merchant,
        start_date = "2024-05-01", start_time = "10:15:00", card_scheme_sponsor = "B01", tid = "T-42",
        system_trace_audit_number = "000123", pos_software_version_number = "1.2.3",
        retrieval_reference_number = "412200001",
        card_scheme = NameField(lf("بطاقة", "Card"), "C"), transaction_type = NameField(lf("شراء", "Purchase"), "P"),
        pan = "4111********1111", card_expiration = "12/27",
        amount_authorized = LabelField(lf("المبلغ", "Amount"), "12.50"),
        amount_other = LabelField(lf("أخرى", "Other"), "0.00"), currency = lf("ريال", "SAR"),
        status_message = lf("مقبولة", "Approved"), is_approved = true, is_refunded = false, is_reversed = false,
        approval_code = LabelField(lf("رمز", "Code"), "654321"), verification_method = lf("بدون", "None"),
        end_date = "2024-05-01", end_time = "10:15:09",
        receipt_line_one = lf(lineOne, lineOne), receipt_line_two = lf("", ""),
        thanks_message = lf("شكرا", "Thank you"), save_receipt_message = lf("احتفظ", "Keep this receipt"),
        entry_mode = "07", action_code = "000", application_identifier = "A0000000031010",
        terminal_verification_result = "0000008000", transaction_state_information = "E800",
        cardholader_verfication_result = "1F0302", cryptogram_information_data = "80",
        application_cryptogram = "9A8B7C6D", kernel_id = "03",
        payment_account_reference = null, pan_suffix = "1111", qr_code = "qr",
    )

    /**
     * The Arabic label is empty; arguments run label, total, then count, so figures(3, "30.00")
     * carries total 30.00 and count 3.
     */
    private fun figures(count: Int, total: String) = ReconciliationLabelField(lf("", "Sum"), total, count)
    /**
     * The first and last figures repeat count and total, and the middle one is always zero.
     */
    private fun details(count: Int, total: String) =
        ReconciliationSchemesDetails(figures(count, total), figures(0, "0.00"), figures(count, total))

    /**
     * Scheme A uses count 3 and total 30.00 and Scheme B only zeros, which gives the rendering
     * test one row with data and one without.
     */
    val reconciliation = ReconciliationReceipt(
        id = "rc-1", date = "2024-05-01", time = "23:00", is_balanced = LabelField(lf("متوازن", "Balanced"), true),
        details = ReconciliationDetails(figures(3, "30.00"), figures(0, "0"), figures(0, "0"), figures(0, "0"), figures(3, "30.00")),
        schemes = listOf(
            ReconciliationSchemes(LabelField(lf("أ", "Scheme A"), "A"), details(3, "30.00"), details(3, "30.00")),
            ReconciliationSchemes(LabelField(lf("ب", "Scheme B"), "B"), details(0, "0.00"), details(0, "0.00")),
        ),
        currency = lf("ريال", "SAR"), qr_code = "qr", merchant = merchant, tid = "T-42",
        system_trace_audit_number = "000124", pos_software_version_number = "1.2.3",
    )
}
