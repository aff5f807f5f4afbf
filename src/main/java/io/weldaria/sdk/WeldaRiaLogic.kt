/*
 * Supplies the base class's install step and forwards every setting to WeldaRiaLogicBase by
 * position, in an order different from this constructor's. The base gets uiConfiguration fifth,
 * then supportSecondDisplay before secondDisplayConfiguration, so a change to either signature
 * must be matched argument by argument. install starts the install activity with a listener and
 * suspends until that listener reports whether the plugin is installed.
 */
package io.weldaria.sdk

import android.content.Context
import io.weldaria.sdk.install.GoogleInstallActivity
import io.weldaria.sdk.install.InstallListener
import io.weldaria.sdk.utils.SecondDisplayConfiguration
import io.weldaria.sdk.utils.UIConfiguration
import io.weldaria.sdk.utils.enums.AuthenticationData
import io.weldaria.sdk.utils.enums.DevApi
import io.weldaria.sdk.utils.enums.NetworkConfiguration
import io.weldaria.sdk.utils.enums.SupportSecondDisplay
import io.weldaria.sdk_internal.WeldaRiaLogicBase
import io.weldaria.sdk_internal.data.DataEnvironments
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The logic WeldaRia runs on. loadingUi reaches the base as enableSecondDisplay and is sent to the
 * plugin as loadingUi.
 */
internal class WeldaRiaLogic(
    private val context: Context,
    authenticationData: AuthenticationData,
    private val locale: Locale,
    private val environments: DataEnvironments,
    secondDisplayConfiguration: SecondDisplayConfiguration,
    supportSecondDisplay: SupportSecondDisplay?,
    loadingUi: Boolean,
    networkConfiguration: NetworkConfiguration,
    devApi: DevApi,
    private val uiConfiguration: UIConfiguration
) : WeldaRiaLogicBase(
    context,
    authenticationData,
    locale,
    environments,
    uiConfiguration,
    supportSecondDisplay,
    secondDisplayConfiguration,
    loadingUi,
    networkConfiguration,
    devApi
) {
    /**
     * Opens the install screen and resumes with whether the plugin ended up installed.
     */
    override suspend fun install(): Boolean = suspendCancellableCoroutine { continuation ->
        GoogleInstallActivity.startActivity(context, environments, uiConfiguration, object : InstallListener {
            // Qualified with the outer class; inside the object, plain locale would refer to this
            // property itself.
            override val locale = this@WeldaRiaLogic.locale
            override val paymentPluginName = paymentPlugin
            override val isMustInstall = true

            override suspend fun onInstallCompleted(isInstalled: Boolean) {
                // Resumes only while the coroutine waits, because resuming a cancelled or already
                // resumed continuation a second time throws IllegalStateException; after
                // cancellation the result is dropped.
                if (continuation.isActive) continuation.resume(isInstalled)
            }
        })
    }
}
