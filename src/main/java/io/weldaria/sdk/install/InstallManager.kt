package io.weldaria.sdk.install

import android.content.Context

interface InstallManager {
    /**
     * The download url and apk name default to empty for managers that install through a store.
     */
    fun start(
        setContext: Context,
        setPaymentPlugin: String,
        setDownloadUrl: String = "",
        setApkName: String = "",
        setListener: InstallationListener
    )

    fun cancelDownload()
}
