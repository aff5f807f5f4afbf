/*
 * Maps integer payment result ids to named constants. valueOf returns the constant with that id,
 * or NONE when none match, so valueOf(107) gives NONE.
 */
package io.weldaria.sdk_internal.hiddenApp

enum class PaymentResultCode(val id: Int) {
    NONE(-1),
    INVALID_PAYMENT_TYPE(1),
    INVALID_HEALTH_CHECK(2),
    SESSION_EXPIRE(3),
    PAYMENT_APPROVED(100),
    PAYMENT_DECLINED(101),
    PAYMENT_CANCELED(102),
    PAYMENT_TRY_ANOTHER_CARD(103),
    PAYMENT_PROCESSING_ERROR(104),
    PAYMENT_NETWORK_ERROR(105),
    PAYMENT_MESSAGE(106);

    companion object {
        infix fun valueOf(id: Int): PaymentResultCode {
            return PaymentResultCode.values().firstOrNull { it.id == id } ?: NONE
        }

    }
}
