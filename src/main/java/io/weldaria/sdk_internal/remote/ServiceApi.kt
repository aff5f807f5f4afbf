package io.weldaria.sdk_internal.remote

/**
 * The Retrofit service [SdkApiClient] creates. Nothing calls an endpoint yet, so it declares none.
 */
interface ServiceApi
