package io.weldaria.sdk.utils.enums

/**
 * Closed set of session failures, so an exhaustive when over it needs no else branch.
 */
sealed class SessionFailure {

    /**
     * @property message The message of the failure
     */
    data class FailureMessage(val message: String) : SessionFailure()

    /**
     * @property message The message of the failure
     */
    data class AuthenticationFailed(val message: String) : SessionFailure()


    data class InvalidStatus(val status: List<StatusCheckError>) : SessionFailure()

    object GeneralFailure : SessionFailure()




}
