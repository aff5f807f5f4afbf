package io.weldaria.sdk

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
import io.weldaria.sdk_internal.hiddenApp.CommunicationActivity
import io.weldaria.sdk_internal.hiddenApp.RequestCommands
import io.weldaria.stubs.AndroidHost
import io.weldaria.stubs.PaymentPluginStandIn
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.RuntimeEnvironment

/** Records every listener call as (method, argument). */
class Recorder : SetupListener, PurchaseListener, RefundListener, ReversalListener, ReconcileListener,
    SessionListener, GetTransactionPageListener, GetTransactionListener, GetReconciliationPageListener,
    GetReconcileListener, CheckSessionListener, LogoutListener, CompatibilityListener, DismissListener, CancelListener {
    /**
     * Synchronized because listener calls add to it while the runUntil predicate reads it; call
     * hands the test a copy made with toList.
     */
    val got: MutableList<Pair<String, Any?>> = Collections.synchronizedList(mutableListOf())
    /**
     * Methods without an argument store null, which is what tests compare against, for example
     * onSetupCompleted to null.
     */
    private fun add(name: String, value: Any? = null) { got += name to value }
    override fun onSetupCompleted() = add("onSetupCompleted")
    override fun onSetupFailed(failure: SetupFailure) = add("onSetupFailed", failure)
    override fun onPurchaseApproved(transactionData: TransactionData) = add("onPurchaseApproved", transactionData)
    override fun onPurchaseFailed(failure: PurchaseFailure) = add("onPurchaseFailed", failure)
    override fun onRefundApproved(transactionData: TransactionData) = add("onRefundApproved", transactionData)
    override fun onRefundFailed(failure: RefundFailure) = add("onRefundFailed", failure)
    override fun onReversalFinished(transactionData: TransactionData) = add("onReversalFinished", transactionData)
    override fun onReversalFailed(failure: ReversalFailure) = add("onReversalFailed", failure)
    override fun onReconcileFinished(receipt: ReconciliationReceipt?) = add("onReconcileFinished", receipt)
    override fun onReconcileFailed(failure: ReconcileFailure) = add("onReconcileFailed", failure)
    override fun onSessionOpen(transactionData: TransactionData) = add("onSessionOpen", transactionData)
    override fun onSessionClosed(session: Session?) = add("onSessionClosed", session)
    override fun onSessionFailed(failure: SessionFailure) = add("onSessionFailed", failure)
    /**
     * All four onSuccess overloads record under the same name, so tests tell them apart by the
     * type of the value.
     */
    override fun onSuccess(transactionList: TransactionBannerList?) = add("onSuccess", transactionList)
    override fun onSuccess(transactionData: TransactionData) = add("onSuccess", transactionData)
    override fun onSuccess(reconciliationList: ReconciliationList?) = add("onSuccess", reconciliationList)
    override fun onSuccess(receipt: ReconciliationReceipt?) = add("onSuccess", receipt)
    override fun onFailure(failure: GetDataFailure) = add("onFailure", failure)
    override fun getSessionInfo(sessionInfo: SessionInfo) = add("getSessionInfo", sessionInfo)
    override fun onSessionBusy(message: String) = add("onSessionBusy", message)
    override fun onSessionFree() = add("onSessionFree")
    override fun onLogoutCompleted() = add("onLogoutCompleted")
    override fun onLogoutFailed(failure: LogoutFailure) = add("onLogoutFailed", failure)
    override fun onDeviceCompatible() = add("onDeviceCompatible")
    override fun onDeviceIncompatible(failure: CompatibilityFailure) = add("onDeviceIncompatible", failure)
    override fun onDismiss(status: Boolean) = add("onDismiss", status)
    override fun onDismissFailure(failure: DismissFailure) = add("onDismissFailure", failure)
    override fun onCancel(status: Boolean) = add("onCancel", status)
    override fun onCancelWithReverse(status: Boolean) = add("onCancelWithReverse", status)
    override fun onCancelFailure(failure: CancelFailure) = add("onCancelFailure", failure)
}

/** A WeldaRia on the sandbox plugin, with the plugin stand-in installed and the host played. */
abstract class WeldaRiaRun {
    protected val app = RuntimeEnvironment.getApplication()
    /**
     * No onOtherActivity handler is set here; tests that start screens set their own.
     */
    protected val host = AndroidHost(app)
    protected val pluginPackage = DataEnvironments.SANDBOX.pluginPackageName
    protected lateinit var plugin: PaymentPluginStandIn
    protected lateinit var weldaRia: WeldaRia

    /**
     * Each call builds a new WeldaRia on the sandbox environment; the default credentials are the
     * jwt the tests expect to see at login.
     */
    protected fun build(auth: AuthenticationData = AuthenticationData.Jwt("merchant-jwt")) =
        WeldaRia.Builder().context(app).authenticationData(auth).environment(Environments.SANDBOX).build()

    @Before
    fun start() {
        // Cleared before each test because the flag is static, so a value left by an earlier test
        // would otherwise carry over.
        CommunicationActivity.ongoingRequest.set(false)
        plugin = PaymentPluginStandIn.install(app, pluginPackage)
        weldaRia = build()
    }

    /**
     * Closes only the WeldaRia built in start; tests that build a second one close it themselves.
     */
    @After
    fun end() = weldaRia.close()

    /** Runs one call and plays the host until its listener answers; returns every answer. */
    protected fun call(until: (Recorder) -> Boolean = { it.got.isNotEmpty() }, block: (Recorder) -> Unit): List<Pair<String, Any?>> {
        // until defaults to the first answer, and tests expecting several answers pass their own
        // condition; if runUntil returns false, the test fails with no answer. one takes single of
        // the result, which fails if more than one answer had arrived.
        val r = Recorder()
        block(r)
        assertTrue("no answer", host.runUntil { until(r) })
        return r.got.toList()
    }

    /** The single answer of a call. */
    protected fun one(block: (Recorder) -> Unit): Pair<String, Any?> = call(block = block).single()

    /**
     * Setup must answer onSetupCompleted with no value, or the test fails here.
     */
    protected fun setup() = assertEquals("onSetupCompleted" to null, one { weldaRia.setup(it) })

    protected fun purchase(amount: Long): TransactionReceipt {
        val (name, data) = one { weldaRia.purchase(amount, null, enableReversal = true, finishTimeOut = 30, listener = it) }
        assertEquals("onPurchaseApproved", name)
        // receipts must hold exactly one receipt, or !! or single fails the test.
        return (data as TransactionData).receipts!!.single()
    }

    /**
     * Maps each received bundle's requestCommand id back to its RequestCommands value, in the
     * order the plugin received them.
     */
    protected fun commands() = plugin.received.map { RequestCommands.valueOf(it.getInt("requestCommand")) }
}
