package io.weldaria.sdk_internal.remote

import io.weldaria.sdk.data.models.ServerErrorMessage
import io.weldaria.sdk_internal.utils.NiceErrors
import java.io.IOException
import java.net.HttpURLConnection
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import retrofit2.HttpException

/**
 * Wraps the given [RequestException] into a failed [ApiResponse]
 *
 * @param requestException
 */
private fun asFailure(
    requestException: RequestException
) =
    ApiResponse.Error(requestException)

/**
 * Maps a thrown [Throwable] to the corresponding [RequestException]
 * and wraps it as a failure
 */
fun resolveError(throwable: Throwable) = asFailure(
    when (throwable) {
        is HttpException -> {
            resolveHttpException(throwable)
        }
        is SerializationException -> {
            RequestException.parsingException(throwable)
        }
        is IOException -> {
            RequestException.networkError(throwable)
        }
        else -> {
            RequestException.unexpectedError(throwable)
        }
    }
)

/**
 * Handles the HttpException received from Retrofit
 *
 * @param exception
 */
@Suppress("REDUNDANT_ELSE_IN_WHEN")
private fun resolveHttpException(
    exception: HttpException
): RequestException {
    val errorBodyMsg = getServerErrorMsg(exception)
        ?: NiceErrors.PARSING_ERROR_MSG_FAILED.messageError

    return when (exception.code()) {
        HttpURLConnection.HTTP_UNAUTHORIZED -> {
            RequestException.authenticationError(
                exception,
                errorBodyMsg
            )
        }

        HttpURLConnection.HTTP_NOT_FOUND -> {
            RequestException.notFountError(
                exception,
                errorBodyMsg
            )
        }

        else -> {
            RequestException.serviceError(
                exception,
                errorBodyMsg
            )
        }
    }
}

/**
 * Parses the Retrofit error body into a [ServerErrorMessage],
 * or returns null when it can't be read or parsed
 *
 * @param exception
 */
private fun getServerErrorMsg(exception: HttpException) = try {

    Json {
        ignoreUnknownKeys = true
        isLenient = true
    }.let {
        it.decodeFromString<ServerErrorMessage>(
            exception.response()?.errorBody()?.string().orEmpty()
        )
    }

} catch (throwable: Throwable) {
    null
}
