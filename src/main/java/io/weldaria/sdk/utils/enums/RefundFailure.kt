/*
 * Sealed set of refund failures that matches the purchase cases and adds InvalidAdminPin; a
 * declined refund keeps its TransactionData, and GeneralFailure's message defaults to empty.
 */
package io.weldaria.sdk.utils.enums

sealed class RefundFailure {
    data class RefundDeclined(val transactionData: TransactionData) : RefundFailure()
    data class RefundRejected(val message: String) : RefundFailure()
    data class AuthenticationFailed(val message: String) : RefundFailure()
    data class InvalidStatus(val status: List<StatusCheckError>) : RefundFailure()
    object InvalidAdminPin : RefundFailure()
    data class GeneralFailure(val message : String = "") : RefundFailure()
}
