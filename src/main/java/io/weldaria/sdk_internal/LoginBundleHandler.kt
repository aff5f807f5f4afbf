/*
 * Passes the login bundle and its four suspend callbacks unchanged, in the same order, to
 * handleLoginResponse, and returns whatever that call returns.
 */
package io.weldaria.sdk_internal

import android.os.Bundle
import io.weldaria.sdk.utils.enums.StatusCheckError

internal suspend fun handleLoginBundle(
    bundle: Bundle,
    onSuccessLoginReturnUuid: suspend (String, String) -> Unit,
    onInvalidStatus: suspend (List<StatusCheckError>) -> Unit,
    onError: suspend (String) -> Unit,
    onPluginUpdateRequired: suspend () -> Unit,
) = handleLoginResponse(
    bundle,
    onSuccessLoginReturnUuid,
    onInvalidStatus,
    onError,
    onPluginUpdateRequired,
)
