/*
 * Models each way a purchase can fail as a sealed hierarchy, so a when over it can be exhaustive;
 * each case carries transaction data, a message or status errors.
 */
package io.weldaria.sdk.utils.enums

sealed class PurchaseFailure {
    data class PurchaseDeclined(val transactionData: TransactionData) : PurchaseFailure()
    data class PurchaseRejected(val message: String) : PurchaseFailure()
    data class AuthenticationFailed(val message: String) : PurchaseFailure()
    data class InvalidStatus(val status: List<StatusCheckError>) : PurchaseFailure()
    data class UserCancelled(val message : String = "") : PurchaseFailure()
    data class GeneralFailure(val message : String = "") : PurchaseFailure()
}
