/*
 * Wraps a failed request in one exception type, whose kind classifies it and whose message is the
 * cause's message. The companion factories fix the kind for each cause. HTTP failures become
 * authentication, not-found or service errors and must come with a server error message.
 * Serialization failures become parsing errors and IO failures become network errors.
 * unexpectedError accepts any Throwable. These last three kinds carry no server message.
 */
package io.weldaria.sdk_internal.remote

import io.weldaria.sdk.data.models.ServerErrorMessage
import java.io.IOException
import kotlinx.serialization.SerializationException
import retrofit2.HttpException

/**
 * A failed request: what kind of failure it was, its cause, and the server's error message where
 * there is one.
 */
class RequestException(
    val kind: Kind,
    cause: Throwable,
    val serverErrorMessage: ServerErrorMessage? = null
) : Exception(cause.message, cause) {

    enum class Kind { AUTHENTICATION, NOT_FOUND, SERVICE, PARSING, NETWORK, UNEXPECTED }

    companion object {
        fun authenticationError(exception: HttpException, serverErrorMessage: ServerErrorMessage) =
            RequestException(Kind.AUTHENTICATION, exception, serverErrorMessage)

        fun notFountError(exception: HttpException, serverErrorMessage: ServerErrorMessage) =
            RequestException(Kind.NOT_FOUND, exception, serverErrorMessage)

        fun serviceError(exception: HttpException, serverErrorMessage: ServerErrorMessage) =
            RequestException(Kind.SERVICE, exception, serverErrorMessage)

        fun parsingException(exception: SerializationException) =
            RequestException(Kind.PARSING, exception)

        fun networkError(exception: IOException) = RequestException(Kind.NETWORK, exception)

        fun unexpectedError(throwable: Throwable) = RequestException(Kind.UNEXPECTED, throwable)
    }
}
