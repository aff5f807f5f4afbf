/*
 * Models setup outcomes as a closed set of failures, two of which carry a message or a list of
 * status-check errors.
 */
package io.weldaria.sdk.utils.enums

sealed class SetupFailure {

    object AlreadyInstalled : SetupFailure()


    object NotInstalled : SetupFailure( )

    /**
     * @property message The message of the failure
     */
    data class AuthenticationFailed(val message: String) : SetupFailure()

    data class InvalidStatus(val status: List<StatusCheckError>) : SetupFailure()

    object GeneralFailure : SetupFailure()




}
