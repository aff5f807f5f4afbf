/*
 * Failure outcomes of a compatibility check, optionally listing incompatible entries.
 */
package io.weldaria.sdk.utils.enums

sealed class CompatibilityFailure {

    data class Incompatible(val list: List<DeviceCompatibility>) : CompatibilityFailure()

    object GeneralFailure : CompatibilityFailure()
}
