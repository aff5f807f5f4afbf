/*
 * Sealed set of reversal failures; unlike the refund one, GeneralFailure here is a singleton
 * object, so it carries no message.
 */
package io.weldaria.sdk.utils.enums

sealed class ReversalFailure {
    data class FailureMessage(val message : String) : ReversalFailure()
    data class AuthenticationFailed(val message: String) : ReversalFailure()
    data class InvalidStatus(val status: List<StatusCheckError>) : ReversalFailure()
    object GeneralFailure : ReversalFailure()
}
