/*
 * Sealed set of installation states: idle, start holding the action that begins installing plus a
 * version, download progress, installing, completed, and failure carrying a server error message.
 */
package io.weldaria.sdk.install

import io.weldaria.sdk.data.models.ServerErrorMessage

sealed class InstallState {

    object Ideal : InstallState()
    data class Start(val startInstallationAction: ()->Unit,val version:String="") : InstallState()
    data class Downloading(val progress: Int) : InstallState()
    object Installing : InstallState()
    object Completed : InstallState()
    data class Failed(val serverErrorMessage: ServerErrorMessage) : InstallState()
}
