/*
 * Checks how remote failures become a RequestException through resolveError, plus two small pieces
 * of the client layer. HTTP errors are built as retrofit HttpExceptions whose body is either a
 * serialized ServerErrorMessage or non-JSON text. Each case reads back the resulting kind and
 * server message.
 */
package io.weldaria.sdk_internal.remote

import io.weldaria.sdk.data.models.LocalizationField
import io.weldaria.sdk.data.models.MessageErrorLevel
import io.weldaria.sdk.data.models.MessageErrorSource
import io.weldaria.sdk.data.models.ServerErrorMessage
import io.weldaria.sdk_internal.remote.RequestException.Kind
import io.weldaria.sdk_internal.utils.NiceErrors
import java.net.UnknownHostException
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ResolveErrorTest {
    /**
     * Serialized as an error body, so the 401 case can compare the decoded message with this
     * value.
     */
    private val serverMessage = ServerErrorMessage(
        "AUTH-7", 7, LocalizationField("انتهت الجلسة", "Session expired"), LocalizationField("سجل الدخول", "Log in again"),
        MessageErrorLevel.HIGH, MessageErrorSource("الخادم", "Server", "#6A1B9A")
    )

    /**
     * The body is labelled application/json whatever its text is.
     */
    private fun http(code: Int, body: String) =
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    private fun resolved(throwable: Throwable) = resolveError(throwable).requestException

    @Test
    fun `the client is built for the server url`() {
        // A context, a package name and a base URL build a client that implements ServiceApi.
        assertTrue(SdkApiClient(RuntimeEnvironment.getApplication(), "io.shop.app", "https://api.shop.example/") is ServiceApi)
    }

    @Test
    fun `safeApiCall wraps the result in Success`() {
        // A block that returns normally comes back as Success holding its value.
        assertEquals(ApiResponse.Success(listOf(1, 2)), runBlocking { safeApiCall { listOf(1, 2) } })
    }

    @Test
    fun `http errors keep the server's message`() {
        val auth = resolved(http(401, Json.encodeToString(serverMessage)))
        // 401 maps to AUTHENTICATION and keeps the decoded server message.
        assertEquals(Kind.AUTHENTICATION to serverMessage, auth.kind to auth.serverErrorMessage)
        assertEquals(Kind.NOT_FOUND, resolved(http(404, Json.encodeToString(serverMessage))).kind)
        val other = resolved(http(503, "<html>busy</html>"))
        // A body that is not a ServerErrorMessage turns 503 into SERVICE with the NiceErrors
        // parsing fallback message.
        assertEquals(Kind.SERVICE to NiceErrors.PARSING_ERROR_MSG_FAILED.messageError, other.kind to other.serverErrorMessage)
    }

    @Test
    fun `parsing and network failures`() {
        // A kotlinx SerializationException maps to PARSING and an unknown host to NETWORK.
        assertEquals(Kind.PARSING, resolved(SerializationException("bad field")).kind)
        assertEquals(Kind.NETWORK, resolved(UnknownHostException("api.example")).kind)
    }
}
