package io.weldaria.sdk.utils.enums

/** network the plugin uses */
enum class NetworkConfiguration(val id: Int) {
    DEFAULT(0)
}
