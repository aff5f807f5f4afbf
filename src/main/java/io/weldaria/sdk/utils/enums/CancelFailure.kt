package io.weldaria.sdk.utils.enums

/**
 * Represents the reason why a cancel operation was denied.
 */
sealed class CancelFailure {

    /**
     * A general failure occurred while trying to perform the requested operation.
     *
     * @property message A descriptive message providing additional details about the failure.
     */
    data class GeneralFailure(val message: String) : CancelFailure()
}
