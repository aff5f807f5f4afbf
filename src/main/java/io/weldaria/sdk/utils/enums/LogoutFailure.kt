package io.weldaria.sdk.utils.enums

/**
 * Represents the reason why a logout operation was denied.
 */
sealed class LogoutFailure {

    /**
     * Not installed.
     */
    object NotInstalled : LogoutFailure()

    /**
     * Already logged out.
     */
    object AlreadyLoggedOut : LogoutFailure()

    /**
     * A general logout error.
     */
    object GeneralFailure : LogoutFailure()
}
