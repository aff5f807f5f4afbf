/*
 * Failure outcome of a dismiss operation, carrying only a descriptive message.
 */
package io.weldaria.sdk.utils.enums

sealed class DismissFailure {

    data class GeneralFailure(val message: String) : DismissFailure()
}
