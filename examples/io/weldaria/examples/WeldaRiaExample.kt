/*
 * Runs a merchant's whole SDK session as one JUnit test on Robolectric. The steps are setup, two
 * purchases, a refund, a transaction listing and reversal, a lookup, two sessions on one id, a
 * reconciliation and its lookups, status checks, a cancel during a held purchase, proxy metadata,
 * two Flutter bridge calls, then logout and close. Most calls go through run, which fixes a target
 * answer count, starts the call and lets the host run until listeners have called show that many
 * times. Results pass forward through captured locals (sale, saleReceipt, lastSale,
 * reconciliation), some read with !!, so the order of steps matters.
 */
package io.weldaria.examples

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import io.weldaria.flutter.plugin.common.WeldariaBridge
import io.weldaria.flutter.plugin.common.sender.WeldariaSender
import io.weldaria.sdk.Environments
import io.weldaria.sdk.WeldaRia
import io.weldaria.sdk.data.models.ReconciliationList
import io.weldaria.sdk.data.models.ReconciliationReceipt
import io.weldaria.sdk.data.models.Session
import io.weldaria.sdk.data.models.SessionInfo
import io.weldaria.sdk.data.models.TransactionBannerList
import io.weldaria.sdk.data.models.TransactionReceipt
import io.weldaria.sdk.utils.enums.AuthenticationData
import io.weldaria.sdk.utils.enums.CancelFailure
import io.weldaria.sdk.utils.enums.CompatibilityFailure
import io.weldaria.sdk.utils.enums.DismissFailure
import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.enums.LogoutFailure
import io.weldaria.sdk.utils.enums.PurchaseFailure
import io.weldaria.sdk.utils.enums.ReconcileFailure
import io.weldaria.sdk.utils.enums.RefundFailure
import io.weldaria.sdk.utils.enums.ReversalFailure
import io.weldaria.sdk.utils.enums.SessionFailure
import io.weldaria.sdk.utils.enums.SetupFailure
import io.weldaria.sdk.utils.enums.TransactionData
import io.weldaria.sdk.utils.toJson
import io.weldaria.sdk.utils.listeners.CancelListener
import io.weldaria.sdk.utils.listeners.CheckSessionListener
import io.weldaria.sdk.utils.listeners.CompatibilityListener
import io.weldaria.sdk.utils.listeners.DismissListener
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
import io.weldaria.sdk.utils.listeners.SetupListener
import io.weldaria.sdk_internal.data.DataEnvironments
import io.weldaria.stubs.AndroidHost
import io.weldaria.stubs.PaymentPluginStandIn
import java.util.Locale
import java.util.UUID
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A merchant app's use of the SDK, run under Robolectric: `bash scripts/mvn.sh -Pexample test`.
 * The payment plugin app is played by its stand-in (stubs/), and AndroidHost plays the part of
 * Android that launches activities; everything else is the SDK's own code.
 */
@RunWith(RobolectricTestRunner::class)
class WeldaRiaExample {
    /**
     * The Robolectric application; it is the context for the SDK, the plugin's installation and
     * the bridge alike.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * runUntil is given a condition and returns false when it stops without that condition
     * holding, which run reports as "(no answer)".
     */
    private val host = AndroidHost(app)
    /**
     * Running total of answers seen through show, never reset; run compares it with an absolute
     * target instead of counting from zero for each step.
     */
    private var answers = 0

    /** Prints what a listener received and lets the host stop. */
    private fun show(operation: String, what: String, value: Any? = null) {
        // The operation is left-justified in 26 columns, and ": value" is appended only for a
        // non-null value, so show("setup", "completed") prints "setup" padded to 26 characters, a
        // space and "completed".
        println("%-26s %s%s".format(operation, what, value?.let { ": $it" } ?: ""))
        // This increment is the only thing that ends run's wait, so a callback that prints without
        // calling show, as onCancelWithReverse does, does not count as an answer.
        answers++
    }

    /** Starts an operation and plays the host until its listeners have answered count times. */
    private fun run(count: Int = 1, start: () -> Unit) {
        // The target is taken before start so that an answer delivered synchronously inside start
        // still counts; with answers at 5 and count 2, run waits until answers reaches 7.
        val target = answers + count
        start()
        // A missing answer does not fail the test; the next step computes its target from the
        // current count, so an answer that arrives late counts toward that later step.
        if (!host.runUntil { answers >= target }) println("  (no answer)")
    }

    /**
     * One entry per receipt, joined with ", "; when receipts is null the result is null, and show
     * then prints nothing after the status word.
     */
    private fun TransactionData.brief() =
        receipts?.joinToString { "${it.transaction_type.id} ${it.amount_authorized.value} ${it.currency.english}, approved=${it.is_approved}, reversed=${it.is_reversed}, uuid=${it.transaction_uuid}" }

    /**
     * A single test method, because each step builds on state the earlier ones left on the plugin
     * and in the locals below.
     */
    @Test
    fun example() {
        // Installing the plugin app on the (Robolectric) device.
        val plugin = PaymentPluginStandIn.install(app, DataEnvironments.SANDBOX.pluginPackageName)
        // Registers session-1001 with the amount 15_000 before any SDK call; both session calls
        // further down use this id.
        plugin.addPaymentSession("session-1001", 15_000) // a payment session the merchant's server created
        // Robolectric's shadow package manager now reports the NFC feature as present; the
        // deviceCompatibility step runs with this setting.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true) // a phone with NFC

        // This instance serves every direct call up to close. The plugin was installed under
        // DataEnvironments.SANDBOX's package name and this builder names Environments.SANDBOX. The
        // Flutter bridge below builds its own WeldaRia from its own arguments.
        val weldaRia = WeldaRia.Builder()
            .context(app)
            .authenticationData(AuthenticationData.Email("merchant@example.com", "10020030"))
            .environment(Environments.SANDBOX)
            .locale(Locale.ENGLISH)
            .build()

        run {
            weldaRia.setup(object : SetupListener {
                override fun onSetupCompleted() = show("setup", "completed")
                override fun onSetupFailed(failure: SetupFailure) = show("setup", "failed", failure)
            })
        }

        // sale and saleReceipt are filled only by the first approved purchase because the listener
        // keeps an existing value with ?:, so order-2 and order-3 never replace them.
        var sale: String? = null
        var saleReceipt: TransactionReceipt? = null
        val purchaseListener = object : PurchaseListener {
            override fun onPurchaseApproved(transactionData: TransactionData) {
                // Example: order-1 approved with receipts [A] sets saleReceipt to A; order-2
                // approved with [B] leaves A; a null or empty receipts list leaves both null until
                // a later approval.
                saleReceipt = saleReceipt ?: transactionData.receipts?.firstOrNull()
                sale = sale ?: transactionData.receipts?.firstOrNull()?.transaction_uuid
                show("purchase", "approved", transactionData.brief())
            }
            override fun onPurchaseFailed(failure: PurchaseFailure) = show("purchase", "failed", failure)
        }
        // Both purchases share purchaseListener, so each approval runs through the ?: logic above
        // in call order.
        run { weldaRia.purchase(2_500, "order-1", enableReversal = true, finishTimeOut = 30, listener = purchaseListener) }
        run { weldaRia.purchase(4_000, "order-2", enableReversal = true, finishTimeOut = 30, listener = purchaseListener) }

        run {
            // Refunds 1_000 against the first approved purchase's uuid with that purchase's order
            // id; sale is passed as it stands, null included.
            weldaRia.refund(1_000, sale, "order-1", enableReversal = true, finishTimeOut = 30, listener = object : RefundListener {
                override fun onRefundApproved(transactionData: TransactionData) = show("refund", "approved", transactionData.brief())
                override fun onRefundFailed(failure: RefundFailure) = show("refund", "failed", failure)
            })
        }

        var lastSale: String? = null
        run {
            // Page 1 of up to 10 approved transactions, with null for the two middle arguments.
            // lastSale takes the first banner whose type name is exactly "PURCHASE", in the order
            // the list comes back, and stays null for an empty or null list.
            weldaRia.getTransactionListPage(1, 10, null, null, isApproved = true, listener = object : GetTransactionPageListener {
                override fun onSuccess(transactionList: TransactionBannerList?) {
                    lastSale = transactionList?.transactionBanners?.firstOrNull { it.transaction_type.name == "PURCHASE" }?.uuid
                    show("getTransactionListPage", "success", transactionList?.let { list ->
                        "count=${list.count} " + list.transactionBanners.joinToString { "${it.transaction_type} ${it.amount_authorized}" }
                    })
                }
                override fun onFailure(failure: GetDataFailure) = show("getTransactionListPage", "failure", failure)
            })
        }

        run {
            // Reverses the purchase found in the listing, which need not be the same transaction
            // as sale; a null lastSale is passed on as null.
            weldaRia.reverse(lastSale, finishTimeOut = 30, listener = object : ReversalListener {
                override fun onReversalFinished(transactionData: TransactionData) = show("reverse", "finished", transactionData.brief())
                override fun onReversalFailed(failure: ReversalFailure) = show("reverse", "failed", failure)
            })
        }

        run {
            // sale!! throws NullPointerException and ends the test if no purchase was approved
            // earlier.
            weldaRia.getTransactionByUuid(sale!!, listener = object : GetTransactionListener {
                override fun onSuccess(transactionData: TransactionData) = show("getTransactionByUuid", "success", transactionData.brief())
                override fun onFailure(failure: GetDataFailure) = show("getTransactionByUuid", "failure", failure)
            })
        }

        // Shared by both session calls; whichever of its three callbacks fires calls show once, so
        // each run waits for one answer.
        val sessionListener = object : SessionListener {
            override fun onSessionOpen(transactionData: TransactionData) = show("session", "open", transactionData.brief())
            override fun onSessionClosed(session: Session?) = show("session", "closed", session)
            override fun onSessionFailed(failure: SessionFailure) = show("session", "failed", failure)
        }
        run { weldaRia.session("session-1001", null, enableReceiptUi = true, enableReversal = false, finishTimeOut = 30, listener = sessionListener) }
        // Repeats the previous call unchanged, with the same session id; its answer is printed the
        // same way as the first.
        run { weldaRia.session("session-1001", null, enableReceiptUi = true, enableReversal = false, finishTimeOut = 30, listener = sessionListener) }

        // Set from the reconcile receipt's id and read with !! by getReconciliationByUuid, so
        // reconcile must succeed before that step.
        var reconciliation: String? = null
        run {
            weldaRia.reconcile(finishTimeOut = 30, listener = object : ReconcileListener {
                override fun onReconcileFinished(receipt: ReconciliationReceipt?) {
                    reconciliation = receipt?.id
                    // Prints purchase and refund figures as count/total from the receipt's
                    // details; a null receipt leaves reconciliation null and prints no value.
                    show("reconcile", "finished", receipt?.let { "id=${it.id} purchases=${it.details.purchase.count}/${it.details.purchase.total} refunds=${it.details.refund.count}/${it.details.refund.total} total=${it.details.total.total}" })
                }
                override fun onReconcileFailed(failure: ReconcileFailure) = show("reconcile", "failed", failure)
            })
        }

        run {
            // Same page arguments as the transaction listing, with the listener passed
            // positionally.
            weldaRia.getReconciliationListPage(1, 10, null, null, object : GetReconciliationPageListener {
                override fun onSuccess(reconciliationList: ReconciliationList?) = show("getReconciliationListPage", "success", reconciliationList)
                override fun onFailure(failure: GetDataFailure) = show("getReconciliationListPage", "failure", failure)
            })
        }

        run {
            // reconciliation!! throws if reconcile failed or its receipt was null.
            weldaRia.getReconciliationByUuid(reconciliation!!, listener = object : GetReconcileListener {
                override fun onSuccess(receipt: ReconciliationReceipt?) = show("getReconciliationByUuid", "success", receipt?.let { "id=${it.id} tid=${it.tid} total=${it.details.total.total}" })
                override fun onFailure(failure: GetDataFailure) = show("getReconciliationByUuid", "failure", failure)
            })
        }

        // Used twice, before and after setProxyMetaData; any one of its four callbacks counts as
        // the answer.
        val sessionInfoListener = object : CheckSessionListener {
            override fun getSessionInfo(sessionInfo: SessionInfo) = show("getUserSession", "session info", sessionInfo)
            override fun onSessionBusy(message: String) = show("getUserSession", "busy", message)
            override fun onSessionFree() = show("getUserSession", "free")
            override fun onSessionFailed(failure: SessionFailure) = show("getUserSession", "failed", failure)
        }
        run { weldaRia.getUserSession(sessionInfoListener) }

        run {
            weldaRia.deviceCompatibility(object : CompatibilityListener {
                override fun onDeviceCompatible() = show("deviceCompatibility", "compatible")
                override fun onDeviceIncompatible(failure: CompatibilityFailure) = show("deviceCompatibility", "incompatible", failure)
            })
        }

        val dismissListener = object : DismissListener {
            override fun onDismiss(status: Boolean) = show("dismiss", "status", status)
            override fun onDismissFailure(failure: DismissFailure) = show("dismiss", "failure", failure)
        }
        run { weldaRia.dismiss(dismissListener) }

        // requestCancel while a purchase is on the plugin's screen.
        plugin.holdPayments = true
        // The same UUID goes to the purchase and, as a string, to requestCancel, which is how the
        // cancel names that purchase.
        val requestId = UUID.randomUUID()
        // Started outside run, so nothing waits for its answer here; that answer is counted by
        // run(count = 2) below.
        weldaRia.purchase(9_900, "order-3", enableReversal = true, finishTimeOut = 30, requestId = requestId, listener = purchaseListener)
        // Holding payments keeps the purchase in progress, and this wait makes sure it has started
        // before the cancel is sent; its Boolean result is not checked.
        host.runUntil { plugin.inProgress }
        // The target is the current count plus 2. Both answers, the cancel's and the purchase's,
        // come through show.
        run(count = 2) { // the cancel's answer, then the purchase's
            weldaRia.requestCancel(false, requestId.toString(), object : CancelListener {
                override fun onCancel(status: Boolean) = show("requestCancel", "cancel", status)
                // Printed with println, not show, so this callback adds nothing to the answer
                // count and would leave run waiting for another answer.
                override fun onCancelWithReverse(status: Boolean) = println("%-26s %s: %s".format("requestCancel", "cancel with reverse", status))
                override fun onCancelFailure(failure: CancelFailure) = show("requestCancel", "failure", failure)
            })
        }
        // Released again so that later requests are not held.
        plugin.holdPayments = false

        // Takes no listener and is not wrapped in run; the value is checked through the next
        // getUserSession request.
        weldaRia.setProxyMetaData("proxy-meta-7")
        run { weldaRia.getUserSession(sessionInfoListener) }
        // Reads proxyMetaData from the last request the plugin received, which is the
        // getUserSession call just made.
        println("%-26s %s".format("setProxyMetaData", "the plugin received proxyMetaData=" + plugin.received.last().getString("proxyMetaData")))

        // The Flutter bridge, with this example in the engine's place: a session and a receipt image.
        val bridge = WeldariaBridge(app)
        // Builds a WeldariaSender tagged with an operation name. Each response is cast to a Map,
        // the shape WeldariaLib.ApiResponse builds. Its data is shown as PNG dimensions for a
        // ByteArray, as brief() for TransactionData, or as it stands otherwise.
        val sender = { operation: String ->
            WeldariaSender { response ->
                val answer = response as Map<*, *>
                show(operation, "sent", "status=${answer["status"]} data=" + when (val data = answer["data"]) {
                    is ByteArray -> BitmapFactory.decodeByteArray(data, 0, data.size).let { "PNG ${it.width}x${it.height}" }
                    is TransactionData -> data.brief()
                    else -> data
                })
            }
        }
        // A second session, session-1002 for 7_500, kept apart from the one the direct calls used.
        plugin.addPaymentSession("session-1002", 7_500)
        // Read by ArgsFilter: with email present and no jwt they yield
        // AuthenticationData.Email(email, tid), and "SANDBOX" is looked up by exact name in
        // Environments. Both bridge calls carry them.
        val credentials = mapOf("email" to "merchant@example.com", "tid" to "10020030", "environment" to "SANDBOX")
        run {
            // Map + gives a new map with the right side winning on clashes; timeout is an Int
            // here, and ArgsFilter.getTimeout widens any Number to Long, so it reads as 30L.
            bridge.run("session", credentials + mapOf("sessionId" to "session-1002", "timeout" to 30,
                "enableReceiptUi" to false, "enableReversal" to false, "enableUiDismiss" to true), sender("flutter session"))
        }
        // From here on, an activity the host does not start itself is built by Robolectric from
        // the class named in the intent's component and taken through setup(); component!! throws
        // for an intent with no explicit component.
        @Suppress("UNCHECKED_CAST")
        host.onOtherActivity = { Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup() }
        run {
            // saleReceipt is serialised with toJson, and ReceiptToImageOperation decodes it with
            // TransactionReceipt's serializer; width and fontSize are read through intValue, and
            // saleReceipt!! throws if no purchase was approved.
            bridge.run("receiptToImage", credentials + mapOf("receipt" to saleReceipt!!.toJson(), "width" to 384, "fontSize" to 1),
                sender("flutter receiptToImage"))
        }

        run {
            weldaRia.logout(object : LogoutListener {
                override fun onLogoutCompleted() = show("logout", "completed")
                override fun onLogoutFailed(failure: LogoutFailure) = show("logout", "failed", failure)
            })
        }
        // Called after the last wait, without a listener.
        weldaRia.close()
    }
}
