/*
 * Exercises the top-level result handlers by building plugin answers as Bundles and recording
 * every callback they trigger into heard, in order. Each case goes through run. It starts the
 * handler on the IO dispatcher and keeps draining Robolectric's main looper until the coroutine
 * ends, so a switch to the main dispatcher can complete. The notAuth and update lambdas add string
 * markers, so one list shows which path a handler took. Many cases set several keys at once to pin
 * down which key a handler checks first.
 */
package io.weldaria.sdk_internal

import android.os.Bundle
import android.os.Looper
import io.weldaria.sdk.data.models.Session
import io.weldaria.sdk.receipt.Receipts
import io.weldaria.sdk.data.models.TransactionReceipt
import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.enums.LogoutFailure
import io.weldaria.sdk.utils.enums.PurchaseFailure
import io.weldaria.sdk.utils.enums.ReconcileFailure
import io.weldaria.sdk.utils.enums.RefundFailure
import io.weldaria.sdk.utils.enums.SessionFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.enums.TransactionData
import io.weldaria.sdk.utils.listeners.CheckSessionListener
import io.weldaria.sdk.utils.listeners.GetTransactionPageListener
import io.weldaria.sdk.utils.listeners.LogoutListener
import io.weldaria.sdk.utils.listeners.PurchaseListener
import io.weldaria.sdk.utils.listeners.ReconcileListener
import io.weldaria.sdk.utils.listeners.RefundListener
import io.weldaria.sdk.utils.listeners.SessionListener
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules of ResultHandling.kt, fed with plugin answers as Bundles. */
@RunWith(RobolectricTestRunner::class)
class ResultHandlingTest {

    /**
     * Callbacks and markers are appended here in the order the handler fires them.
     */
    private val heard = mutableListOf<Any?>()
    /**
     * Records that the not-authenticated hook ran.
     */
    private val notAuth: suspend () -> Unit = { heard += "notAuth" }
    private val update: suspend () -> Unit = { heard += "update" }

    /** Runs a handler off the main thread while the main looper serves its hop to Main. */
    private fun run(block: suspend () -> Unit): List<Any?> {
        // Cleared first, so each case's list holds only its own callbacks.
        heard.clear()
        // async on IO keeps the handler off the test thread, which is then free to serve the main
        // looper below.
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        while (!job.isCompleted) {
            // Without idling, tasks sent to Main would wait forever on the paused looper and the
            // job would never finish.
            shadowOf(Looper.getMainLooper()).idle()
            // A short pause keeps the loop from spinning hard while the handler is busy on IO.
            Thread.sleep(1)
        }
        // Rethrows a failure from inside the handler, so the test fails with it rather than
        // returning a partial list.
        job.getCompletionExceptionOrNull()?.let { throw it }
        // Returns a copy, so the next run's clear cannot empty a list already returned.
        return heard.toList()
    }

    /**
     * Stores only Boolean, String and IntArray values and skips any other type without error.
     */
    private fun bundle(vararg pairs: Pair<String, Any>) = Bundle().apply {
        pairs.forEach { (k, v) ->
            when (v) {
                is Boolean -> putBoolean(k, v)
                is String -> putString(k, v)
                is IntArray -> putIntArray(k, v)
            }
        }
    }

    /**
     * Approvals add the TransactionData and failures add the failure object.
     */
    private val purchase = object : PurchaseListener {
        override fun onPurchaseApproved(transactionData: TransactionData) { heard += transactionData }
        override fun onPurchaseFailed(failure: PurchaseFailure) { heard += failure }
    }

    @Test
    fun healthCheckErrorsMapKnownCodesAndDropNone() {
        // An empty array or one with only unmapped codes such as -1, 0 and 1 gives null, not an
        // empty list.
        assertNull(intArrayOf().getHealthCheckErrors())
        assertNull(intArrayOf(-1, 0, 1).getHealthCheckErrors())
        assertEquals(listOf(StatusCheckError.UPDATED_REQUIRED), intArrayOf(3).getHealthCheckErrors())
        // Mapped codes keep their input order and unmapped 99 is dropped, so 6, 99, 9 becomes
        // NFC_DISABLED, CONNECTIVITY_UNAVAILABLE.
        assertEquals(
            listOf(StatusCheckError.NFC_DISABLED, StatusCheckError.CONNECTIVITY_UNAVAILABLE),
            intArrayOf(6, 99, 9).getHealthCheckErrors()
        )
    }

    @Test
    fun decodersReadUrlEncodedJsonAndGiveNullOnBadData() {
        // Receipts arrive as URL-encoded JSON under receiptJson, built by encoded.
        val receipts = bundle("receiptJson" to encoded(listOf(receipt)))
        assertEquals(listOf(receipt), receipts.getTransactionReceiptsData())
        // A receipt list does not decode as a Session, so the session reader gives null.
        assertNull(receipts.getSessionData())
        // Malformed JSON after URL decoding also gives null instead of throwing.
        assertNull(bundle("receiptJson" to "%7Bnot json").getTransactionReceiptsData())
        // A missing key gives null.
        assertNull(getDecodedDataFromBundle<List<TransactionReceipt>>(Bundle(), "receiptJson"))
        assertEquals(session, bundle("receiptJson" to encoded(session)).getSessionData())
    }

    @Test
    fun purchaseAnswersFollowTheBranchOrder() {
        // Each call runs the handler against a cleared heard and returns what it recorded.
        fun purchase(vararg pairs: Pair<String, Any>) =
            run { handlePurchaseResponse(bundle(*pairs), notAuth, update, purchase) }
        val receipts = "receiptJson" to encoded(listOf(receipt))

        // The cancel-with-reverse flag wins even over isSucceed.
        assertEquals(listOf(PurchaseFailure.UserCancelled("cancelledWithReverse")),
            purchase("isCancelledWithReverse" to true, "isSucceed" to true))
        // With no isNewTransaction or networkType keys, the data carries true and the text "null".
        assertEquals(listOf(TransactionData(listOf(receipt), true, "null")), purchase("isSucceed" to true, receipts))
        // Receipts without isSucceed give a decline that carries them, ahead of invalidArgs;
        // isNewTransaction false and network 4G pass through.
        assertEquals(listOf(PurchaseFailure.PurchaseDeclined(TransactionData(listOf(receipt), false, "4G"))),
            purchase(receipts, "isNewTransaction" to false, "networkType" to "4G", "invalidArgs" to true))
        // invalidArgs is checked before serverMessage and reports the fixed message "invalid
        // amount".
        assertEquals(listOf(PurchaseFailure.GeneralFailure("invalid amount")),
            purchase("invalidArgs" to true, "serverMessage" to "no"))
        // A server message is checked before notAuth.
        assertEquals(listOf(PurchaseFailure.PurchaseRejected("Do not honour")),
            purchase("serverMessage" to "Do not honour", "notAuth" to true))
        // A blank server message does not count, so only notAuth's hook runs and no listener
        // method is called.
        assertEquals(listOf("notAuth"), purchase("serverMessage" to " ", "notAuth" to true))
        // Code 3 among the health errors runs the update hook instead of reporting, even alongside
        // 6.
        assertEquals(listOf("update"), purchase("healthCheckErrors" to intArrayOf(6, 3)))
        // Without code 3, the mapped errors go to the listener.
        assertEquals(listOf(PurchaseFailure.InvalidStatus(listOf(StatusCheckError.NFC_DISABLED))),
            purchase("healthCheckErrors" to intArrayOf(6)))
        // With no recognised key, the result is a GeneralFailure with its default message.
        assertEquals(listOf(PurchaseFailure.GeneralFailure()), purchase())
    }

    @Test
    fun refundAndReconcileCheckDeclineAndAdminPinFirst() {
        val refund = object : RefundListener {
            override fun onRefundApproved(transactionData: TransactionData) { heard += transactionData }
            override fun onRefundFailed(failure: RefundFailure) { heard += failure }
        }
        fun refund(vararg pairs: Pair<String, Any>) = run { handleRefundResponse(bundle(*pairs), notAuth, update, refund) }
        val receipts = "receiptJson" to encoded(listOf(receipt))

        // Receipts are checked before the admin PIN, and a refund carries null where a purchase
        // carries isNewTransaction.
        assertEquals(listOf(RefundFailure.RefundDeclined(TransactionData(listOf(receipt), null, "null"))),
            refund(receipts, "invalidAdminPin" to true))
        // The admin PIN comes before invalidArgs, invalidArgs before serverMessage, and
        // serverMessage before notAuth.
        assertEquals(listOf(RefundFailure.InvalidAdminPin), refund("invalidAdminPin" to true, "invalidArgs" to true))
        assertEquals(listOf(RefundFailure.GeneralFailure("invalid amount")), refund("invalidArgs" to true, "serverMessage" to "x"))
        assertEquals(listOf(RefundFailure.RefundRejected("Refund limit")), refund("serverMessage" to "Refund limit", "notAuth" to true))
        // notAuth alone reaches the hook.
        assertEquals(listOf("notAuth"), refund("notAuth" to true))

        val reconcile = object : ReconcileListener {
            override fun onReconcileFinished(receipt: io.weldaria.sdk.data.models.ReconciliationReceipt?) { heard += receipt }
            override fun onReconcileFailed(failure: ReconcileFailure) { heard += failure }
        }
        // For reconciliation, the admin PIN is checked before the server message.
        assertEquals(listOf(ReconcileFailure.InvalidAdminPin),
            run { handleReconcileResponse(bundle("invalidAdminPin" to true, "serverMessage" to "x"), notAuth, update, reconcile) })
        // The server message is checked before notAuth.
        assertEquals(listOf(ReconcileFailure.FailureMessage("x")),
            run { handleReconcileResponse(bundle("serverMessage" to "x", "notAuth" to true), notAuth, update, reconcile) })
    }

    @Test
    fun loginAnswersReachTheirCallbacks() {
        fun login(vararg pairs: Pair<String, Any>) = run {
            // The lambdas record success as session/terminal, health errors as the list itself,
            // errors with an error: prefix, plus the update hook.
            handleLoginResponse(bundle(*pairs), { s, t -> heard += "$s/$t" }, { heard.add(it) }, { heard += "error:$it" }, update)
        }
        assertEquals(listOf("s-1/T1"), login("isLoginSucceed" to true, "loginSessionUuid" to "s-1", "terminalId" to "T1"))
        // Code 3 runs the update hook.
        assertEquals(listOf("update"), login("healthCheckErrors" to intArrayOf(3)))
        // Other health errors go to their callback and outrank serverMessage.
        assertEquals(listOf(listOf(StatusCheckError.VPN_DETECTED)), login("healthCheckErrors" to intArrayOf(13), "serverMessage" to "x"))
        assertEquals(listOf("error:Wrong password"), login("serverMessage" to "Wrong password"))
        // With no keys the error callback still fires, with an empty message.
        assertEquals(listOf("error:"), login())
    }

    @Test
    fun logoutAndSessionCheckAnswers() {
        val logout = object : LogoutListener {
            override fun onLogoutCompleted() { heard += "done" }
            override fun onLogoutFailed(failure: LogoutFailure) { heard += failure }
        }
        // On success the local step runs before onLogoutCompleted, and isLoggedOutSucceed outranks
        // notLoggedIn.
        assertEquals(listOf("local", "done"),
            run { handleLogoutResponse({ heard += "local" }, bundle("isLoggedOutSucceed" to true, "notLoggedIn" to true), logout) })
        // Neither failure case runs the local step.
        assertEquals(listOf(LogoutFailure.AlreadyLoggedOut), run { handleLogoutResponse({ heard += "local" }, bundle("notLoggedIn" to true), logout) })
        assertEquals(listOf(LogoutFailure.GeneralFailure), run { handleLogoutResponse({ heard += "local" }, Bundle(), logout) })

        val check = object : CheckSessionListener {
            override fun getSessionInfo(sessionInfo: io.weldaria.sdk.data.models.SessionInfo) { heard += sessionInfo.tid }
            override fun onSessionBusy(message: String) { heard += message }
            override fun onSessionFree() { heard += "free" }
            override fun onSessionFailed(failure: SessionFailure) { heard += failure }
        }
        // A tid means session info is reported, and the package key is ignored.
        assertEquals(listOf("T9"), run { handleCheckSessionResponse(bundle("tid" to "T9", "package" to "other.app"), check) })
        // A package without a tid reports busy, with the package name in the message.
        assertEquals(listOf("Already connected to other.app"), run { handleCheckSessionResponse(bundle("package" to "other.app"), check) })
        // An empty tid counts as free.
        assertEquals(listOf("free"), run { handleCheckSessionResponse(bundle("tid" to ""), check) })
    }

    @Test
    fun paymentSessionAnswers() {
        val listener = object : SessionListener {
            override fun onSessionOpen(transactionData: TransactionData) { heard += transactionData }
            override fun onSessionClosed(session: Session?) { heard += session }
            override fun onSessionFailed(failure: SessionFailure) { heard += failure }
        }
        fun session(vararg pairs: Pair<String, Any>) = run { handleSessionResponse(bundle(*pairs), notAuth, update, listener) }
        // isTransactionObject opens the session with the decoded receipts, and the other
        // TransactionData fields keep their defaults.
        assertEquals(listOf(TransactionData(listOf(receipt), null)),
            session("isTransactionObject" to true, "receiptJson" to encoded(listOf(receipt))))
        // Status closed decodes receiptJson as a Session.
        assertEquals(listOf(session), session("status" to "closed", "receiptJson" to encoded(session)))
        // Dismiss is reported before notAuth is looked at.
        assertEquals(listOf(SessionFailure.FailureMessage("User Dismiss")), session("status" to "dismiss", "notAuth" to true))
        // Status open with notAuth set runs the notAuth hook instead.
        assertEquals(listOf("notAuth"), session("status" to "open", "notAuth" to true))
        // Code 4 maps to TERMINAL_UPDATING.
        assertEquals(listOf(SessionFailure.InvalidStatus(listOf(StatusCheckError.TERMINAL_UPDATING))), session("healthCheckErrors" to intArrayOf(4)))
        assertEquals(listOf(SessionFailure.GeneralFailure), session())
    }

    @Test
    fun lookupAnswersFollowTheBranchOrder() {
        val listener = object : GetTransactionPageListener {
            override fun onSuccess(transactionList: io.weldaria.sdk.data.models.TransactionBannerList?) { heard += transactionList }
            override fun onFailure(failure: GetDataFailure) { heard += failure }
        }
        fun page(vararg pairs: Pair<String, Any>) = run { handleTransactionListPageResponse(listener, bundle(*pairs), notAuth, update) }
        // Success with unparsable page JSON still calls onSuccess, passing null.
        assertEquals(listOf(null), page("isSucceed" to true, "transactionPageResultJson" to "broken"))
        // serverMessage is checked before notAuth.
        assertEquals(listOf(GetDataFailure.FailureMessage("Busy")), page("serverMessage" to "Busy", "notAuth" to true))
        // notAuth is checked before the health errors, so code 3 does not reach update here.
        assertEquals(listOf("notAuth"), page("notAuth" to true, "healthCheckErrors" to intArrayOf(3)))
        assertEquals(listOf("update"), page("healthCheckErrors" to intArrayOf(3)))
        // Code 10 maps to NOT_SECURE.
        assertEquals(listOf(GetDataFailure.InvalidStatus(listOf(StatusCheckError.NOT_SECURE))), page("healthCheckErrors" to intArrayOf(10)))
        assertEquals(listOf(GetDataFailure.GeneralFailure), page())
    }

    /**
     * Encodes to JSON and then URL-encodes it as UTF-8, the form the bundle decoders read.
     */
    private inline fun <reified T> encoded(value: T) = URLEncoder.encode(Json.encodeToString(value), "UTF-8")

    /**
     * The session cases decode this value back from receiptJson, so equality checks the whole
     * round trip.
     */
    private val session = Session("s1", "closed", "purchase", "c1", "12.00", "2026-12-31", null, "2026-12-16", "2026-12-16", null)
    private val receipt = Receipts.transaction("Welcome back")
}
