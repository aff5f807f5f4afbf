/*
 * Stand-in for the Play Store under Robolectric (the real store app can't be had here).
 * It plays the store's part for the install screen: a store activity answers market://details links,
 * and when the run's own code calls install(), it installs the package the last such link asked for in
 * Robolectric's package manager and sends ACTION_PACKAGE_ADDED, as the device would after an install
 * from the store. Nothing installs by itself. An "unreachable" store registers no activity, so sending
 * the link fails with ActivityNotFoundException as on a device without a store.
 */
package io.weldaria.stubs.store

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import org.robolectric.Shadows.shadowOf

object PlayStoreStandIn {
    private val STORE = ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity")

    /**
     * Makes startActivity check that some activity answers (as a device does); with [reachable] the
     * store's activity answers market://details links.
     */
    fun setUp(app: Application, reachable: Boolean = true) {
        shadowOf(app).checkActivities(true)
        if (!reachable) return
        val packageManager = shadowOf(app.packageManager)
        packageManager.addActivityIfNotPresent(STORE)
        packageManager.addIntentFilterForActivity(STORE, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("market")
            addDataAuthority("details", null)
        })
    }

    /**
     * Installs the package named by the latest market://details link sent and announces it.
     * Returns that package name; fails if no such link was sent.
     */
    fun install(app: Application): String {
        val link = generateSequence { shadowOf(app).nextStartedActivity }
            .mapNotNull { it.data }
            .firstOrNull { it.scheme == "market" && it.host == "details" }
            ?: error("no market://details link was sent to the store")
        val name = link.getQueryParameter("id") ?: error("the store link names no package: $link")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name }
        })
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$name")))
        shadowOf(Looper.getMainLooper()).idle()
        return name
    }
}
