/*
 * Sends the user to a store page for the plugin package and reports completion when the system
 * broadcasts that package as added. start saves the listener in the companion, reports that
 * installation has started, and opens the market details link, falling back to the Sunmi store
 * link. It then registers a receiver filtered to that package. The receiver puts the host's
 * package name on the clipboard, unregisters itself, calls onInstallationCompleted and clears the
 * listener. No download happens here, and cancelDownload does nothing.
 */
package io.weldaria.sdk.install

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.PatternMatcher
import io.weldaria.sdk.utils.enums.InstallationFailure

internal class GoogleInstallManager(private val activity: Activity) : InstallManager {


    private fun goToAppStore(name: String) {
        val link = "market://details?id=$name"
        val rateIntent = Intent("android.intent.action.VIEW").setData(Uri.parse(link))
        try {
            activity.startActivity(rateIntent)
        } catch (anfe: Throwable) {
            goToSunmiAppStore(name)
        }
    }

    private fun goToSunmiAppStore(name: String) {
        val link = "market://com.sunmi.appstore/appDetail?packageName=$name"
        val rateIntent = Intent("android.intent.action.VIEW").setData(Uri.parse(link))
        try {
            activity.startActivity(rateIntent)
        } catch (anfe: Throwable) {
            // When both store links fail, the flow ends with InstallFailed, reported through the
            // shared listener.
            installationListener?.onInstallationFailed(InstallationFailure.InstallFailed("Cannot Resolve Request"))
        }
    }

    override fun start(
        setContext: Context,
        setPaymentPlugin: String,
        setDownloadUrl: String,
        setApkName: String,
        setListener: InstallationListener
    ) {
        // This is saved before the store is opened, because a failure in goToSunmiAppStore reports
        // through this field.
        installationListener = setListener
        setListener.onInstallationStart()
        goToAppStore(setPaymentPlugin)
        val receiver = StoreInstallReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        // Package broadcasts carry a "package:<name>" data URI, and a filter without a data scheme
        // would not match them.
        filter.addDataScheme("package")
        filter.addDataSchemeSpecificPart(setPaymentPlugin, PatternMatcher.PATTERN_LITERAL)
        // From API 33 the receiver must say whether it is exported; package broadcasts come from
        // the system, so it is exported. Older levels use registerReceiver directly.
        if (Build.VERSION.SDK_INT >= 33) {
            setContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            setContext.registerReceiver(receiver, filter)
        }

    }

    override fun cancelDownload() {
        //nothing to do
    }

    companion object {
        /**
         * Shared by all instances and read by StoreInstallReceiver, which has no manager
         * reference. The last start call replaces it, and completion clears it.
         */
        private var installationListener: InstallationListener? = null
    }

    class StoreInstallReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                // Only the plugin's package matches, since the filter names it.
                Intent.ACTION_PACKAGE_ADDED -> {
                    val clipboard =
                        context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip: ClipData =
                        ClipData.newPlainText("Label", context.packageName)
                    clipboard.setPrimaryClip(clip)
                    // Unregistering here means each registration reports at most one install.
                    context.unregisterReceiver(this)
                    installationListener?.onInstallationCompleted()
                    // Cleared so the finished flow's listener is not kept or called again.
                    installationListener = null
                }
            }
        }
    }
}
