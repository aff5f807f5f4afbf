/*
 * Sealed set of reconcile failures; InvalidAdminPin and GeneralFailure are singletons with no
 * payload, unlike the message and status cases.
 */
package io.weldaria.sdk.utils.enums

sealed class ReconcileFailure {
    data class FailureMessage(val message : String) : ReconcileFailure()
    data class AuthenticationFailed(val message: String) : ReconcileFailure()
    data class InvalidStatus(val status: List<StatusCheckError>) : ReconcileFailure()
    object InvalidAdminPin : ReconcileFailure()
    object GeneralFailure : ReconcileFailure()
}
