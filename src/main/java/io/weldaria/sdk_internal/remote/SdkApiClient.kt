/*
 * Builds the Retrofit ServiceApi used for remote calls. invoke sets up a lenient JSON converter
 * and an OkHttp client with timeouts, a 10 MiB disk cache under the app cache directory, a TLS 1.2
 * connection spec and a header interceptor, then hands both to Retrofit. Each call builds a new
 * client and service.
 */
package io.weldaria.sdk_internal.remote

import android.content.Context
import android.util.Log
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.io.File
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.serialization.json.Json
import okhttp3.Cache
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object SdkApiClient {

    @Throws(
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class
    )
    /**
     * Retrofit.Builder.build throws IllegalArgumentException for a malformed serverUrl or one
     * whose path doesn't end in "/", beyond the checked exceptions declared for Java callers.
     */
    operator fun invoke(
        context: Context,
        packageName: String,
        serverUrl: String
    ): ServiceApi {
        // ignoreUnknownKeys lets responses with extra fields decode instead of raising
        // SerializationException, which resolveError would turn into a parsing failure.
        val json = Json {
            isLenient = true
            ignoreUnknownKeys = true
        }

        val logging = HttpLoggingInterceptor { Log.i("Network", it) }
            .apply {
                // BODY logs headers and full request and response bodies to logcat under the
                // "Network" tag.
                level = HttpLoggingInterceptor.Level.BODY
            }

        val client: OkHttpClient = OkHttpClient.Builder()
            .readTimeout(READ_TIMEOUT_IN_SECONDS.toLong(), TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT_IN_SECONDS.toLong(), TimeUnit.SECONDS)
            .connectTimeout(CONNECT_TIMEOUT_IN_SECONDS.toLong(), TimeUnit.SECONDS)
            .cache(cache(File(context.cacheDir.absolutePath, "HttpCache")))
            .connectionSpecs(
                listOf(
                    spec()
                )
            )
            .addInterceptor(Interceptor { chain ->
                val request = chain.request().newBuilder()

                // Add package if valid
                val packagePattern = Pattern.compile("[a-zA-Z0-9._-]+")
                // The whole name must match, so "com.example.app" gets the header while a name
                // containing a space or slash is sent without it.
                if (packagePattern.matcher(packageName).matches()) {
                    request.addHeader("package", packageName)
                }

                // addHeader appends, so a request that already has Content-Type ends up with two
                // values.
                request.addHeader("Content-Type", "application/json")
                request.addHeader("sdk-version", "119")
                chain.proceed(request.build())
            })
            .build()


        return Retrofit.Builder()
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .baseUrl(
                serverUrl
            )
            .client(client)
            .build().create(ServiceApi::class.java)
    }

    private fun spec() = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
        .tlsVersions(TlsVersion.TLS_1_2)
        .cipherSuites(
            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
            CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
        ).build()

    private fun cache(cacheDirectory: File) = Cache(cacheDirectory, CACHE_SIZE_BYTES)
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, computed as Int and then widened to Long.
     */
    private const val CACHE_SIZE_BYTES = (10 * 1024 * 1024).toLong()

    private const val READ_TIMEOUT_IN_SECONDS = 60
    private const val WRITE_TIMEOUT_IN_SECONDS = 60
    private const val CONNECT_TIMEOUT_IN_SECONDS = 10
}
