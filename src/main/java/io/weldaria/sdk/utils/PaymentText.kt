/*
 * Holds Arabic and English tap prompts, both with built-in default text.
 */
package io.weldaria.sdk.utils

data class PaymentText(
    val paymentTextAr: String = "مرر البطاقة / الجهاز من الخلف",
    val paymentTextEn: String = "Tap Card / Device On Back"
)
