/*
 * Turns result Bundles into calls on SDK listeners or on the lambdas the caller supplies. Payloads
 * arrive as URL-encoded JSON strings, which are decoded with kotlinx.serialization; a decode
 * failure becomes null instead of an exception. Each handle function switches to Dispatchers.Main
 * and checks the Bundle's flags in a fixed priority: success first, then operation-specific
 * failures, a non-blank server message, the not-authenticated flag, and finally health-check
 * codes. Health-check codes are mapped through getHealthCheckErrors, and UPDATED_REQUIRED is sent
 * to onPluginUpdateRequired instead of to the listener.
 */
package io.weldaria.sdk_internal

import android.os.Bundle
import io.weldaria.sdk.data.models.ReconciliationList
import io.weldaria.sdk.data.models.ReconciliationReceipt
import io.weldaria.sdk.data.models.Session
import io.weldaria.sdk.data.models.SessionInfo
import io.weldaria.sdk.data.models.TransactionBannerList
import io.weldaria.sdk.data.models.TransactionReceipt
import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.enums.LogoutFailure
import io.weldaria.sdk.utils.enums.PurchaseFailure
import io.weldaria.sdk.utils.enums.ReconcileFailure
import io.weldaria.sdk.utils.enums.RefundFailure
import io.weldaria.sdk.utils.enums.ReversalFailure
import io.weldaria.sdk.utils.enums.SessionFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.enums.TransactionData
import io.weldaria.sdk.utils.listeners.CheckSessionListener
import io.weldaria.sdk.utils.listeners.GetReconcileListener
import io.weldaria.sdk.utils.listeners.GetReconciliationPageListener
import io.weldaria.sdk.utils.listeners.GetTransactionListener
import io.weldaria.sdk.utils.listeners.GetTransactionPageListener
import io.weldaria.sdk.utils.listeners.LogoutListener
import io.weldaria.sdk.utils.listeners.PurchaseListener
import io.weldaria.sdk.utils.listeners.ReconcileListener
import io.weldaria.sdk.utils.listeners.RefundListener
import io.weldaria.sdk.utils.listeners.ReversalListener
import io.weldaria.sdk.utils.listeners.SessionListener
import io.weldaria.sdk_internal.hiddenApp.HealthCheckTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

/**
 * Reads the string under key (a missing key is read as an empty string), URL-decodes it as UTF-8,
 * then parses it as JSON into T. Any Throwable from either step, such as malformed JSON or an
 * unparseable empty input, returns null. T must be reified because decodeFromString looks up the
 * serializer for the concrete type at the call site.
 */
inline fun <reified T> getDecodedDataFromBundle(bundle: Bundle, key: String): T? {
    return try {
        val encodedData = bundle.getString(key) ?: ""
        val decodedData = URLDecoder.decode(encodedData, StandardCharsets.UTF_8.name())
        Json.decodeFromString<T>(decodedData)
    } catch (e: Throwable) {
        null
    }
}

// Maps raw health check codes to status errors; null when none of them is an error
fun IntArray.getHealthCheckErrors(): List<StatusCheckError>? {
    // Each code is converted with HealthCheckTypes.valueOf, and None maps to null, which
    // mapNotNull drops. For example, codes for PhoneStateDisabled and None give
    // [PHONE_STATE_DISABLED].
    return toList().mapNotNull {
        when (HealthCheckTypes.valueOf(it)) {
            HealthCheckTypes.PhoneStateDisabled -> StatusCheckError.PHONE_STATE_DISABLED
            HealthCheckTypes.LocationPermissionMissing -> StatusCheckError.LOCATION_PERMISSION_MISSING
            HealthCheckTypes.BaseLineFailed -> StatusCheckError.UNSUPPORTED_DEVICE
            // Handlers that read health checks look for this value and call onPluginUpdateRequired
            // instead of reporting an InvalidStatus failure.
            HealthCheckTypes.AppUpdateRequired -> StatusCheckError.UPDATED_REQUIRED
            HealthCheckTypes.TerminalUpdating-> StatusCheckError.TERMINAL_UPDATING
            HealthCheckTypes.TerminalReconciling-> StatusCheckError.TERMINAL_RECONCILING
            HealthCheckTypes.LocationMissing -> StatusCheckError.LOCATION_MISSING
            HealthCheckTypes.NfcDisable -> StatusCheckError.NFC_DISABLED
            HealthCheckTypes.NfcNotFound -> StatusCheckError.NFC_NOT_FOUND
            HealthCheckTypes.NoConnectivity -> StatusCheckError.CONNECTIVITY_UNAVAILABLE
            HealthCheckTypes.NotSecure -> StatusCheckError.NOT_SECURE
            HealthCheckTypes.DeveloperModeOn -> StatusCheckError.DEV_MODE_ON
            HealthCheckTypes.VpnDetected -> StatusCheckError.VPN_DETECTED
            HealthCheckTypes.OperationNotSupported -> StatusCheckError.OPERATION_NOT_SUPPORTED
            HealthCheckTypes.None -> null
        }
    }.takeIf {
        it.isNotEmpty()
    }
}

/**
 * Same decoding as getDecodedDataFromBundle, but with the key fixed to "receiptJson" and the
 * target type fixed to a list of receipts.
 */
fun Bundle.getTransactionReceiptsData(): List<TransactionReceipt>? {
    return try {
        val encodedData = getString("receiptJson", "") ?: ""
        val decodedData = URLDecoder.decode(encodedData, StandardCharsets.UTF_8.name())
        Json.decodeFromString<List<TransactionReceipt>>(decodedData)
    } catch (e: Throwable) {
        null
    }
}

/**
 * Reads the same "receiptJson" key as getTransactionReceiptsData but decodes it as a Session. If
 * that key holds something that does not parse as a Session, the result is null.
 */
fun Bundle.getSessionData(): Session? {
    return try {
        val encodedData = getString("receiptJson", "") ?: ""
        val decodedData = URLDecoder.decode(encodedData, StandardCharsets.UTF_8.name())
        Json.decodeFromString<Session>(decodedData)
    } catch (e: Throwable) {
        null
    }
}

/**
 * withContext(Dispatchers.Main) makes every listener call and lambda run on the main thread, and
 * the caller suspends until routing is done. The order of checks is the one most handlers below
 * repeat: success, then a non-blank serverMessage, then notAuth, then health checks, then
 * GeneralFailure.
 */
suspend fun handleTransactionListPageResponse(
    responseListener: GetTransactionPageListener,
    data: Bundle,
    onNotAuthenticated:suspend  () -> Unit,
    onPluginUpdateRequired: suspend () -> Unit
) = withContext(Dispatchers.Main) {
    if (data.getBoolean("isSucceed", false)) {
        // A failed decode still counts as success: the listener receives null rather than a
        // failure.
        responseListener.onSuccess(
            getDecodedDataFromBundle<TransactionBannerList?>(data, "transactionPageResultJson")
        )
    } else {
        data.getString("serverMessage", null)?.takeIf { it.isNotBlank() }?.let{
            responseListener.onFailure(GetDataFailure.FailureMessage(it))
            // Returning here stops the notAuth and health-check branches from firing a second
            // callback for the same result.
            return@withContext
        }
        // On notAuth the listener is not told; the caller's onNotAuthenticated decides what
        // happens next.
        if (data.getBoolean("notAuth", false)) {
            onNotAuthenticated()
        } else {
            // Both branches of the let return Unit, which is non-null, so the elvis fallback runs
            // only when the array is missing or maps to no errors.
            data.getIntArray("healthCheckErrors")?.getHealthCheckErrors()?.let { errors ->
                if (errors.contains(StatusCheckError.UPDATED_REQUIRED))
                    onPluginUpdateRequired()
                else
                    responseListener.onFailure(GetDataFailure.InvalidStatus(errors))
            } ?: responseListener.onFailure(GetDataFailure.GeneralFailure)
        }
    }
}

/**
 * Follows the same priority as the transaction page handler, but reports through the reversal
 * callbacks.
 */
suspend fun handleReverseResponse(
    data: Bundle,
    onNotAuthenticated: suspend () -> Unit,
    onPluginUpdateRequired: suspend () -> Unit,
    responseListener: ReversalListener
) = withContext(Dispatchers.Main) {
    if (data.getBoolean("isSucceed", false)) {
        // The local val shadows the Bundle parameter inside this branch. The second argument,
        // which purchase results fill with isNewTransaction, is null here.
        val data = TransactionData(getDecodedDataFromBundle<List<TransactionReceipt>?>(data, "receiptJson"), null)
        responseListener.onReversalFinished(data)
    } else {
        data.getString("serverMessage", null)?.takeIf { it.isNotBlank() }?.let{
            responseListener.onReversalFailed(ReversalFailure.FailureMessage(it))
            return@withContext
        }
        if (data.getBoolean("notAuth", false)) {
            onNotAuthenticated()
        } else {
            data.getIntArray("healthCheckErrors")?.getHealthCheckErrors()?.let { errors ->
                if (errors.contains(StatusCheckError.UPDATED_REQUIRED))
                    onPluginUpdateRequired()
                else
                    responseListener.onReversalFailed(ReversalFailure.InvalidStatus(errors))
            }
                ?: responseListener.onReversalFailed(ReversalFailure.GeneralFailure)
        }
    }
}

suspend fun handleReconcileResponse(
    data: Bundle,
    onNotAuthenticated: suspend () -> Unit,
    onPluginUpdateRequired: suspend () -> Unit,
    responseListener: ReconcileListener
) = withContext(Dispatchers.Main) {
    if (data.getBoolean("isSucceed", false)) {
        responseListener.onReconcileFinished(getDecodedDataFromBundle<ReconciliationReceipt?>(data, "receiptJson"))
    } else {
        // The admin PIN flag is checked before serverMessage, so a PIN rejection is reported even
        // when a message is also present.
        if (data.getBoolean("invalidAdminPin", false)) {
            responseListener.onReconcileFailed(ReconcileFailure.InvalidAdminPin)
            return@withContext
        }
        data.getString("serverMessage", null)?.takeIf { it.isNotBlank() }?.let{
            responseListener.onReconcileFailed(ReconcileFailure.FailureMessage(it))
            return@withContext
        }
        if (data.getBoolean("notAuth", false)) {
            onNotAuthenticated()
        } else {
            data.getIntArray("healthCheckErrors")?.getHealthCheckErrors()?.let { errors ->
                if (errors.contains(StatusCheckError.UPDATED_REQUIRED))
                    onPluginUpdateRequired()
                else
                    responseListener.onReconcileFailed(ReconcileFailure.InvalidStatus(errors))
            } ?: responseListener.onReconcileFailed(ReconcileFailure.GeneralFailure)
        }
    }
}

suspend fun handleRefundResponse(
    data: Bundle,
    onNotAuthenticated: suspend () -> Unit,
    onPluginUpdateRequired: suspend () -> Unit,
    responseListener: RefundListener
) = withContext(Dispatchers.Main) {
    // Bundle.getString with a default returns that default when the key is missing or mapped to
    // null. In that case networkType is the four-letter text "null", not a null reference.
    val networkType = data.getString("networkType", "null")

    if (data.getBoolean("isSucceed", false)) {
        responseListener.onRefundApproved(
            TransactionData(
                data.getTransactionReceiptsData(),
                null,
               networkType
            )
        )
    } else {
        // On failure, receipts are checked first. Any decoded receipt makes the result
        // RefundDeclined, ahead of the PIN, argument, and message checks.
        val receiptsData = data.getTransactionReceiptsData()

        if (!receiptsData.isNullOrEmpty()) {
            val transactionData = TransactionData(receiptsData, null, networkType)
            responseListener.onRefundFailed(
                RefundFailure.RefundDeclined(transactionData)
            )
        } else if (data.getBoolean("invalidAdminPin", false)) {
            responseListener.onRefundFailed(
                RefundFailure.InvalidAdminPin
            )
            return@withContext
        } else if (data.getBoolean("invalidArgs", false)) {
            responseListener.onRefundFailed(
                RefundFailure.GeneralFailure("invalid amount")
            )
            return@withContext
        } else {
            // Here a server message becomes RefundRejected rather than a FailureMessage. The run
            // block handles the case where no usable message is present.
            data.getString("serverMessage", null)?.takeIf { it.isNotBlank() }?.let {
                responseListener.onRefundFailed(RefundFailure.RefundRejected(it))
                return@withContext
            } ?: run {
                if (data.getBoolean("notAuth", false)) {
                    onNotAuthenticated()
                } else {
                    data.getIntArray("healthCheckErrors")?.getHealthCheckErrors()?.let { errors ->
                        if (errors.contains(StatusCheckError.UPDATED_REQUIRED))
                            onPluginUpdateRequired()
                        else
                            responseListener.onRefundFailed(
                                RefundFailure.InvalidStatus(
                                    errors
                                )
                            )
                    } ?: responseListener.onRefundFailed(RefundFailure.GeneralFailure())
                }
            }
        }
    }
}

/**
 * All inputs are read before any branching. isNewTransaction defaults to true when the key is
 * absent, and the same TransactionData is shared by the approved and declined paths.
 */
suspend fun handlePurchaseResponse(
    data: Bundle,
    onNotAuthenticated: suspend () -> Unit,
    onPluginUpdateRequired: suspend () -> Unit,
    listener: PurchaseListener
) = withContext(Dispatchers.Main) {
    val receiptsData = data.getTransactionReceiptsData()
    val isNewTransaction = data.getBoolean("isNewTransaction", true)
    val networkType = data.getString("networkType", "null")
    val isCancelledWithReverse = data.getBoolean("isCancelledWithReverse", false)

    val transactionData = TransactionData(receiptsData, isNewTransaction, networkType)

    // The cancelled-with-reverse flag is checked before isSucceed, so it overrides even a result
    // marked as succeeded.
    if (isCancelledWithReverse) {
        listener.onPurchaseFailed(
            PurchaseFailure.UserCancelled("cancelledWithReverse")
        )
        return@withContext
    }

    when {
        // On approval, receiptsData may still be null if decoding failed; the listener is given it
        // as-is.
        data.getBoolean("isSucceed", false) ->
            listener.onPurchaseApproved(transactionData)

        // A failed purchase that still carries receipts is reported as PurchaseDeclined, with
        // those receipts, before invalidArgs or any server message is considered.
        receiptsData.isNullOrEmpty().not() ->
            listener.onPurchaseFailed(
                PurchaseFailure.PurchaseDeclined(transactionData)
            )

        data.getBoolean("invalidArgs", false) ->
            listener.onPurchaseFailed(
                PurchaseFailure.GeneralFailure("invalid amount")
            )

        else -> {
            // A non-blank server message becomes PurchaseRejected. Without one, the run block
            // falls back to the notAuth and health-check checks.
            data.getString("serverMessage", null)?.takeIf { it.isNotBlank() }?.let{
                listener.onPurchaseFailed(PurchaseFailure.PurchaseRejected(it))
            } ?: run {
                when {
                    data.getBoolean("notAuth", false) ->
                        onNotAuthenticated()

                    else -> {
                        // The result stays nullable and is examined in a when. An update
                        // requirement wins over the other errors, and a null or empty result leads
                        // to GeneralFailure.
                        val errors = data.getIntArray("healthCheckErrors")?.getHealthCheckErrors()
                        when {
                            errors?.contains(StatusCheckError.UPDATED_REQUIRED) == true ->
                                onPluginUpdateRequired()

                            !errors.isNullOrEmpty() ->
                                listener.onPurchaseFailed(
                                    PurchaseFailure.InvalidStatus(
                                        errors
                                    )
                                )

                            else ->
                                listener.onPurchaseFailed(
                                    PurchaseFailure.GeneralFailure()
                                )
                        }
                    }
                }
            }
        }
    }
}


/**
 * Unlike the other handlers, this one has no notAuth branch. Failures go to health checks first,
 * and only then to a server message.
 */
suspend fun handleLoginResponse(
    data: Bundle,
    onSuccess: suspend (String, String) -> Unit,
    onInvalidStatus: suspend (List<StatusCheckError>) -> Unit,
    onError: suspend (String) -> Unit,
    onPluginUpdateRequired: suspend () -> Unit
) = withContext(Dispatchers.Main) {
    val isLoginSucceed = data.getBoolean("isLoginSucceed",false)
    val loginSessionUuid = data.getString("loginSessionUuid", null)
    // terminalId defaults to an empty string, while loginSessionUuid defaults to null.
    val terminalId = data.getString("terminalId","")

    if (isLoginSucceed) {
        // A successful result must carry loginSessionUuid, because the !! throws
        // NullPointerException when it is absent.
        onSuccess(loginSessionUuid!!,terminalId!!)
    } else {
        // Health errors take precedence over any server message on a failed login.
        data.getIntArray("healthCheckErrors")?.getHealthCheckErrors()?.let { errors ->
            if (errors.contains(StatusCheckError.UPDATED_REQUIRED))
                onPluginUpdateRequired()
            else
                onInvalidStatus(errors)
        } ?: run{
            // server message
            val serverMessage =   data.getString("serverMessage", "") ?: ""
            // When no message is present, onError receives an empty string.
            onError(serverMessage)

        }
    }
}

suspend fun handleLogoutResponse(
    onSuccess: suspend () -> Unit, data: Bundle, listener: LogoutListener
) = withContext(Dispatchers.Main) {
    // Both flags default to false, so a Bundle with neither key is reported as a GeneralFailure.
    val isLoggedOutSucceed = data.getBoolean("isLoggedOutSucceed", false)
    val notLoggedIn = data.getBoolean("notLoggedIn", false)

    if (!isLoggedOutSucceed) {
        // notLoggedIn only matters when logout did not succeed, and then it selects
        // AlreadyLoggedOut.
        if (notLoggedIn) {
            listener.onLogoutFailed(LogoutFailure.AlreadyLoggedOut)
        } else {
            listener.onLogoutFailed(LogoutFailure.GeneralFailure)
        }
    } else {
        // The caller's onSuccess completes before the listener hears about the completed logout.
        onSuccess()
        listener.onLogoutCompleted()
    }


}

suspend fun handleCheckSessionResponse(data: Bundle, listener: CheckSessionListener) = withContext(Dispatchers.Main) {
    // A non-empty tid is what marks an active session. Without it, the package key decides between
    // busy and free.
    val tid = data.getString("tid")
    if (!tid.isNullOrEmpty()) {
        val sessionInfo = SessionInfo(
            userName = data.getString("userName"),
            phone = data.getString("phone"),
            email = data.getString("email"),
            tid = data.getString("tid"),
            merchantEn = data.getString("merchantEn"),
            merchantAr = data.getString("merchantAr")
        )
        listener.getSessionInfo(sessionInfo)
    } else {
        val packageName = data.getString("package")
        // A non-empty package name means another package holds the connection, and it is named in
        // the busy message. A missing or empty name means the session is free.
        if (!packageName.isNullOrEmpty()) {
            listener.onSessionBusy("Already connected to $packageName")
            return@withContext
        }
        listener.onSessionFree()
    }

}

suspend fun handleSessionResponse(
    data: Bundle,
    onNotAuthenticated: suspend () -> Unit,
    onPluginUpdateRequired: suspend () -> Unit,
    listener: SessionListener
) = withContext(Dispatchers.Main) {
    // getBoolean without a default returns false when the key is missing, which falls through to
    // the status checks.
    if (data.getBoolean("isTransactionObject")) {
        val data = TransactionData(data.getTransactionReceiptsData(),null)
        listener.onSessionOpen(data)
    } else {
        val status = data.getString("status", null)
        // The Session is decoded for every non-transaction result but is only used when the status
        // is "closed", where it may be null.
        val session = data.getSessionData()
        if (status == "closed") {
            listener.onSessionClosed(session)
        } else if (status == "dismiss") {
            // A "dismiss" status becomes a fixed "User Dismiss" message.
            listener.onSessionFailed(SessionFailure.FailureMessage("User Dismiss"))
        } else {
            // No server message is checked here: any other status goes straight to the notAuth,
            // health-check, and GeneralFailure handling.
            if (data.getBoolean("notAuth", false)) {
                onNotAuthenticated()
            } else {
                data.getIntArray("healthCheckErrors")?.getHealthCheckErrors()?.let { errors ->
                    if (errors.contains(StatusCheckError.UPDATED_REQUIRED))
                        onPluginUpdateRequired()
                    else
                        listener.onSessionFailed(SessionFailure.InvalidStatus(errors))
                } ?: listener.onSessionFailed(SessionFailure.GeneralFailure)

            }
        }
    }
}

/**
 * Follows the same priority as the transaction page handler, but wraps the decoded receipt list in
 * TransactionData with a null second argument.
 */
suspend fun handleGetTransactionByUuidResponse(
    responseListener: GetTransactionListener,
    data: Bundle,
    onNotAuthenticated:suspend  () -> Unit,
    onPluginUpdateRequired: suspend () -> Unit
) = withContext(Dispatchers.Main) {
    if (data.getBoolean("isSucceed", false)) {
        responseListener.onSuccess(
            TransactionData(getDecodedDataFromBundle<List<TransactionReceipt>?>(data, "receiptJson"), null)
        )
    } else {
        data.getString("serverMessage", null)?.takeIf { it.isNotBlank() }?.let{
            responseListener.onFailure(GetDataFailure.FailureMessage(it))
            return@withContext
        }
        if (data.getBoolean("notAuth", false)) {
            onNotAuthenticated()
        } else {
            data.getIntArray("healthCheckErrors")?.getHealthCheckErrors()?.let { errors ->
                if (errors.contains(StatusCheckError.UPDATED_REQUIRED))
                    onPluginUpdateRequired()
                else
                    responseListener.onFailure(GetDataFailure.InvalidStatus(errors))
            } ?: responseListener.onFailure(GetDataFailure.GeneralFailure)
        }
    }
}

/**
 * Follows the same flow as the other data lookups. A reconciliation receipt that fails to decode
 * is passed to onSuccess as null.
 */
suspend fun handleGetReconcileResponse(
    responseListener: GetReconcileListener, data: Bundle,
    onNotAuthenticated: suspend () -> Unit,
    onPluginUpdateRequired: suspend () -> Unit
) = withContext(Dispatchers.Main) {
    if (data.getBoolean("isSucceed", false)) {
        responseListener.onSuccess(getDecodedDataFromBundle<ReconciliationReceipt?>(data, "receiptJson"))
    } else {
        data.getString("serverMessage", null)?.takeIf { it.isNotBlank() }?.let{
            responseListener.onFailure(GetDataFailure.FailureMessage(it))
            return@withContext
        }
        if (data.getBoolean("notAuth", false)) {
            onNotAuthenticated()
        } else {
            data.getIntArray("healthCheckErrors")?.getHealthCheckErrors()?.let { errors ->
                if (errors.contains(StatusCheckError.UPDATED_REQUIRED))
                    onPluginUpdateRequired()
                else
                    responseListener.onFailure(GetDataFailure.InvalidStatus(errors))
            } ?: responseListener.onFailure(GetDataFailure.GeneralFailure)
        }
    }
}

/**
 * Follows the same flow as the transaction page handler, but decodes a ReconciliationList from the
 * "reconciliationPageResultJson" key.
 */
suspend fun handleGetReconciliationListPageResponse(
    customListener: GetReconciliationPageListener,
    data: Bundle,
    onNotAuthenticated:suspend  () -> Unit,
    onPluginUpdateRequired: suspend () -> Unit
) = withContext(Dispatchers.Main) {
    if (data.getBoolean("isSucceed", false)) {
        customListener.onSuccess(
            getDecodedDataFromBundle<ReconciliationList?>(
                data, "reconciliationPageResultJson"
            )
        )
    } else {
        data.getString("serverMessage", null)?.takeIf { it.isNotBlank() }?.let{
            customListener.onFailure(GetDataFailure.FailureMessage(it))
            return@withContext
        }
        if (data.getBoolean("notAuth", false)) {
            onNotAuthenticated()
        } else {
            data.getIntArray("healthCheckErrors")?.getHealthCheckErrors()?.let { errors ->
                if (errors.contains(StatusCheckError.UPDATED_REQUIRED))
                    onPluginUpdateRequired()
                else
                    customListener.onFailure(GetDataFailure.InvalidStatus(errors))
            } ?: customListener.onFailure(GetDataFailure.GeneralFailure)
        }
    }
}
