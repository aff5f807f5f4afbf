package io.weldaria.sdk.install

/**
 * Implemented by the activity that hosts GoogleInstallFragment.
 */
interface GoogleInstallListener {
    val name: String

    fun updateValue(value: Boolean)
}
