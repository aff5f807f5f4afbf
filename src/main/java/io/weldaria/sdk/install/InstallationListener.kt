/*
 * Callbacks that report a plugin download's start, progress and failure, and an installation's
 * start, completion or failure.
 */
package io.weldaria.sdk.install

import io.weldaria.sdk.utils.enums.InstallationFailure

interface InstallationListener {
    fun onInstallationStart()

    fun onInstallationCompleted()

    fun onInstallationFailed(installationError: InstallationFailure)

    fun onDownloadStart()

    fun onDownloadFailed()

    fun onDownloadProgressChange(progress: Int)
}
