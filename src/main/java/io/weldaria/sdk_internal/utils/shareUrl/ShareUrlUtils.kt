/*
 * Turns the URL-sharing service on and off. Starting enables the service component, registers the
 * listener, starts the service with the url extra and, given a delay, schedules a stop on the main
 * looper after that many milliseconds. Stopping stops the service and disables the component.
 */
package io.weldaria.sdk_internal.utils.shareUrl

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import io.weldaria.sdk.utils.listeners.ShareUrlServiceListener

internal fun Context.startShareUrlService(url: String, delay: Long? = null, listener: ShareUrlServiceListener){
    val componentName = ComponentName(this, ShareUrlService::class.java)
    packageManager.setComponentEnabledSetting(
        componentName,
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
        PackageManager.DONT_KILL_APP
    )
    // The listener is set before startService, so it is already in place when onCreate calls
    // onCreated.
    ShareUrlService.setListener(listener)
    startService(Intent(this, ShareUrlService::class.java).putExtra("url", url))
    if (delay != null) {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                stopShareUrlService()
            }, delay)
    }
}
internal fun Context.stopShareUrlService(){

    stopService(Intent(this, ShareUrlService::class.java))
    val componentName = ComponentName(this, ShareUrlService::class.java)
    packageManager.setComponentEnabledSetting(
        componentName,
        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        PackageManager.DONT_KILL_APP
    )
}
