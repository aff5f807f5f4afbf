package io.weldaria.sdk.utils.enums

/**
 * POS and transaction api
 */
data class DevApi(var posUrl: String?, var transactionUrl: String?)
