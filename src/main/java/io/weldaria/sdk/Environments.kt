package io.weldaria.sdk

/**
 * The environment of the payment plugin app that the SDK talks to.
 */
enum class Environments {
    STAGING,
    SANDBOX,
    TESTING,
    PRODUCTION
}
