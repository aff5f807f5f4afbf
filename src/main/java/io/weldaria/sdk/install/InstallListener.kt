package io.weldaria.sdk.install

import java.util.Locale

/**
 * What the install screen needs from whoever opened it, and where it reports the outcome.
 */
interface InstallListener {
    val locale: Locale
    val paymentPluginName: String
    val isMustInstall: Boolean

    suspend fun onInstallCompleted(isInstalled: Boolean)
}
