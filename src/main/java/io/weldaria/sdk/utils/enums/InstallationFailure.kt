/*
 * Reasons an installation can fail; network and install failures carry error text, the other three
 * are singletons.
 */
package io.weldaria.sdk.utils.enums

sealed class InstallationFailure {

    object AlreadyInstalled : InstallationFailure()

    object UnsupportedSdkVersion : InstallationFailure()

    object DownloadedFileNotFound : InstallationFailure()

    data class NetworkError(val message: String) : InstallationFailure()

    data class InstallFailed(val error: String) : InstallationFailure()
}
