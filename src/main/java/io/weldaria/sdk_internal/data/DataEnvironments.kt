package io.weldaria.sdk_internal.data

/**
 * pluginPackageName is the payment plugin app's package for each environment.
 */
enum class DataEnvironments(val pluginPackageName: String) {
    STAGING("io.weldaria.softpos.staging"),
    SANDBOX("io.weldaria.softpos.sandbox"),
    TESTING("io.weldaria.softpos.testing"),
    PRODUCTION("io.weldaria.softpos.production")
}
