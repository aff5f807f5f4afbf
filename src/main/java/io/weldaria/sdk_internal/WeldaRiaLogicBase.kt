/*
 * Connects an SDK client to a separately installed payment plugin app and runs each payment,
 * query, session and admin operation through ServiceCommunication. Most operations share one
 * pattern: reject Android versions below O, check that the plugin package is present and
 * isUpdateNeeded is false, then send the request on the IO dispatcher with a response lambda. That
 * lambda hands its receiver to a response handler along with two local fallbacks, one that
 * installs first and one that logs in first. Each fallback switches to Main and calls a matching
 * retry helper. The login session and terminal id are kept both in fields and in a private
 * SharedPreferences file; init loads them and updateLoginSession writes both.
 */
package io.weldaria.sdk_internal

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Build

import androidx.work.WorkManager

import io.weldaria.sdk.utils.SecondDisplayConfiguration
import io.weldaria.sdk.utils.UIConfiguration
import io.weldaria.sdk.utils.enums.AuthenticationData
import io.weldaria.sdk.utils.enums.DevApi
import io.weldaria.sdk.utils.enums.DeviceCompatibility
import io.weldaria.sdk.utils.enums.NetworkConfiguration
import io.weldaria.sdk.utils.enums.SetupFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.enums.checkDeviceCompatibility
import io.weldaria.sdk.utils.enums.handleReconcileBundle
import io.weldaria.sdk.utils.enums.reconcileWhenInstallRequired
import io.weldaria.sdk.utils.enums.reconcileWhenNotAuthenticated
import io.weldaria.sdk.utils.enums.reportUnsupportedVersion
import io.weldaria.sdk.utils.enums.SupportSecondDisplay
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
import io.weldaria.sdk.utils.listeners.ShareUrlServiceListener
import io.weldaria.sdk_internal.data.DataEnvironments
import io.weldaria.sdk_internal.hiddenApp.ServiceCommunication
import io.weldaria.sdk_internal.utils.shareUrl.startShareUrlService
import io.weldaria.sdk_internal.utils.shareUrl.stopShareUrlService

import java.time.LocalDateTime
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Only context, authenticationData and locale are kept as properties. The other constructor
 * arguments are used once, while paymentPlugin is initialised and in init. Subclasses must supply
 * install(), which setup and every install fallback depend on.
 */
abstract class WeldaRiaLogicBase(
    private val context: Context,
    private val authenticationData: AuthenticationData,
    private val locale: Locale,
    dataEnvironment: DataEnvironments,
    uiConfiguration: UIConfiguration,
    display: SupportSecondDisplay?,
    secondDisplayUIConfiguration: SecondDisplayConfiguration,
    enableSecondDisplay: Boolean,
    networkConfiguration: NetworkConfiguration,
    devApi: DevApi
) {
    /**
     * Property initialisers and init blocks run in textual order, so this is resolved before init
     * passes it to setConfigurationValue. It is computed once and never re-resolved. For example,
     * with PRODUCTION and that environment's plugin package absent, it holds the fixed fallback
     * name instead.
     */
    val paymentPlugin = backwardSupportPluginPackageName(dataEnvironment)
    /**
     * There is no initialiser here; init fills both from SharedPreferences. loginSession is passed
     * to most ServiceCommunication calls and is null until a login has been stored.
     */
    private var terminalId: String?
    private var loginSession: String?

    private val isSupportedSdk: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * This is used only by setup. Other operations inline the negation, isPackageExist() &&
     * !isUpdateNeeded. Example: the package is installed but isUpdateNeeded is true, so this is
     * true and setup installs first.
     */
    private val isInstallRequired: Boolean
        get() = !isPackageExist() || isUpdateNeeded

    var isForceUpdate = false
    /**
     * While true, every operation takes its install fallback even though the package exists,
     * because each check is isPackageExist() && isUpdateNeeded.not().
     */
    var isUpdateNeeded = false

    private val nfcSupported: Boolean
        get() {
            // Build.MODEL is matched exactly and case-sensitively, and listed models report true
            // without probing hardware. Any other model is treated as NFC-capable only when a
            // default NfcAdapter exists. A model string that differs only in case from a listed
            // entry falls through to the adapter probe.
            return when (Build.MODEL) {
                "F300" -> true
                "F600" -> true
                "p12" -> true
                "e11" -> true
                "X800" -> true
                "S30" -> true
                "F20" -> true
                "UN20" -> true
                "e5" -> true
                "e7" -> true
                "P12" -> true
                "P3" -> true
                "P5" -> true
                "P8" -> true
                "S680" -> true
                "N910 Pro" -> true
                "T2" -> true
                "rk3399-Android10" -> true
                else -> NfcAdapter.getDefaultAdapter(context) != null
            }
        }

    /**
     * init runs after paymentPlugin has been resolved, because of textual order.
     */
    init {
        // This coroutine runs on its own scope, which is not tied to this object, and the
        // constructor does not wait for it. The remaining init steps therefore run while
        // WorkManager is still cancelling this app's queued work and then pruning finished work.
        CoroutineScope(Dispatchers.IO).launch {
            // Failures of these background tasks are ignored
            runCatching {
                WorkManager.getInstance(context).cancelAllWork()
                WorkManager.getInstance(context).pruneWork()
            }


        }
        // Both reads are synchronous. The defaults differ: a missing terminal id becomes "", while
        // a missing session stays null, so the first login on a fresh install passes a null
        // session.
        terminalId =
            getSharedPreferences().getString(TERMINAL_ID, "")
        loginSession =
            getSharedPreferences().getString(LOGIN_SESSION_UUID, null)
        // The plugin name and display, UI and network settings are handed over at construction, so
        // later ServiceCommunication calls see these values without taking them as arguments.
        ServiceCommunication.setConfigurationValue(
            paymentPlugin,
            enableSecondDisplay,
            display,
            uiConfiguration,
            secondDisplayUIConfiguration,
            networkConfiguration,
            devApi
        )
    }

    /**
     * A return when must cover every branch, so a new DataEnvironments value needs a case here.
     * Only PRODUCTION and STAGING probe the package manager.
     */
    private fun backwardSupportPluginPackageName(environments: DataEnvironments): String {
        return when (environments) {
            DataEnvironments.PRODUCTION, DataEnvironments.STAGING -> {
                try {
                    // The package info is discarded; the call is used only for whether it throws
                    // NameNotFoundException. On that exception the fixed fallback name is returned
                    // without checking that it is installed.
                    context.packageManager.getPackageInfo(environments.pluginPackageName, 0)
                    environments.pluginPackageName
                } catch (e: PackageManager.NameNotFoundException) {
                    "io.weldaria.softpos"
                }
            }

            // Sandbox and testing names are returned without any probe, so a missing package
            // surfaces later through isPackageExist.
            DataEnvironments.SANDBOX, DataEnvironments.TESTING -> {
                environments.pluginPackageName
            }
        }
    }

    /**
     * This is evaluated on every operation rather than cached, so installing or removing the
     * plugin between calls is noticed. Only NameNotFoundException is mapped to false; any other
     * exception propagates to the caller.
     */
    fun isPackageExist(): Boolean {
        return try {
            context.packageManager.getPackageInfo(paymentPlugin, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }


    /**
     * setup calls this on Main. A true result means setup carries on with authentication, and
     * false makes setup report SetupFailure.NotInstalled.
     */
    abstract suspend fun install(): Boolean

    /**
     * setup always checks installation first and runs authentication only when the plugin is
     * usable. It uses isInstallRequired, so an isUpdateNeeded flag forces install() even when the
     * package exists.
     */
    suspend fun setup(enableUiDismiss: Boolean, setupListener: SetupListener) {
        suspend fun internalSetup() {
            // The login answers go through the setup helpers: status errors fail setup, and an
            // error message fails it unless it says the user is already logged in.
            withContext(Dispatchers.Main) {
                // setupAuthenticated receives the same dismiss flag and listener that the caller
                // passed to setup.
                setupAuthenticated(enableUiDismiss, setupListener)
            }


        }

        // install() runs on Main. After a true result, internalSetup switches to Main again, which
        // is a no-op switch here.
        if (isInstallRequired) {
            return withContext(Dispatchers.Main) {
                if (install()) {
                    internalSetup()
                } else {
                    setupListener.onSetupFailed(SetupFailure.NotInstalled)
                }
            }
        } else {
            return internalSetup()
        }
    }


    /**
     * The lint suppression covers commit(), which writes synchronously, so the caller blocks on
     * disk I/O twice. The fields are assigned only after both commits, so the in-memory values are
     * updated only after the disk writes.
     */
    @SuppressLint("ApplySharedPref")
    private fun updateLoginSession(loginSession: String, terminalId: String) {

        this.getSharedPreferences()
            .edit()
            .putString(LOGIN_SESSION_UUID, loginSession)
            .commit()
        this.getSharedPreferences()
            .edit()
            .putString(TERMINAL_ID, terminalId)
            .commit()
        this.loginSession = loginSession
        this.terminalId = terminalId

    }

    /**
     * Unlike the other operations, login does not switch dispatcher, check the SDK level or check
     * installation. ServiceCommunication.login runs on the caller's context and uses the currently
     * stored loginSession. finishTimeOut defaults to 30.
     */
    internal suspend fun login(
        finishTimeOut: Long = 30L,
        enableUiDismiss: Boolean,
        onSuccess: suspend () -> Unit,
        onInvalidStatus: suspend (List<StatusCheckError>) -> Unit,
        onError: suspend (String) -> Unit
    ) {


        // The plugin-update path retries through loginAfterPluginUpdate on Main with the same
        // arguments and callbacks.
        suspend fun onPluginUpdateRequired() {
            withContext(Dispatchers.Main) {
                loginAfterPluginUpdate(
                    finishTimeOut,
                    enableUiDismiss,
                    onSuccess,
                    onInvalidStatus,
                    onError
                )
            }
        }


        // The new session and terminal id are persisted before onSuccess runs, so any operation
        // started from onSuccess already sends the new loginSession.
        suspend fun onSuccessLoginReturnUuid(loginSessionUuid: String, terminalId: String) {
            updateLoginSession(loginSessionUuid, terminalId)
            onSuccess()
        }

        // The response lambda's receiver is passed to handleLoginBundle together with the four
        // outcome callbacks. Which callback fires depends on that handler.
        ServiceCommunication.login(
            context, loginSession, authenticationData, locale, finishTimeOut, enableUiDismiss,
            {
                handleLoginBundle(
                    this, ::onSuccessLoginReturnUuid, onInvalidStatus, onError, ::onPluginUpdateRequired
                )
            }
        )

    }

    /**
     * This delegates to a Context extension; the timeout may be null and is forwarded unchanged.
     */
    fun startShareUrlService(url: String, timeout: Long?, listener: ShareUrlServiceListener) {
        context.startShareUrlService(url, timeout, listener)
    }

    /**
     * This delegates to the matching Context extension on the same context.
     */
    fun stopShareUrlService() {
        context.stopShareUrlService()
    }


    /**
     * Fallbacks are chosen from the response, not up front. A not-authenticated reply retries
     * through purchaseOnNotAuthenticated, and an install-required reply retries through
     * purchaseOnInstallRequired.
     */
    suspend fun purchase(
        requestId: UUID?,
        amount: Long,
        customerReferenceNumber: String?,
        enableReceiptUi: Boolean,
        enableReversal: Boolean,
        enableUiDismiss: Boolean,
        finishTimeOut: Long,
        listener: PurchaseListener
    ) {

        // The retry receives the original arguments unchanged, so the same requestId is reused on
        // the retried purchase.
        suspend fun onInstallRequired() {
            withContext(Dispatchers.Main) {
                purchaseOnInstallRequired(
                    requestId,
                    amount,
                    customerReferenceNumber,
                    enableReceiptUi,
                    enableReversal,
                    enableUiDismiss,
                    finishTimeOut,
                    listener
                )
            }
        }

        suspend fun onNotAuthenticated() {
            withContext(Dispatchers.Main) {
                purchaseOnNotAuthenticated(
                    enableUiDismiss,
                    requestId,
                    amount,
                    customerReferenceNumber,
                    enableReceiptUi,
                    enableReversal,
                    finishTimeOut,
                    listener
                )
            }
        }

        // The SDK check comes first, so devices below Android O never probe the package manager
        // and only get the unsupported-version callback.
        if (isSupportedSdk.not()) {
            purchaseOnUnsupportedVersion(listener)
        } else if (isPackageExist() && isUpdateNeeded.not()) {
            withContext(Dispatchers.IO) {
                // The "purchase" operation string selects the payment type. The null arguments
                // fill the transaction id and admin PIN, which only refunds use, and false turns
                // off the editable refund amount.
                ServiceCommunication.payment(
                    context,
                    loginSession,
                    requestId,
                    "purchase",
                    amount,
                    locale,
                    null,
                    customerReferenceNumber,
                    enableReceiptUi,
                    enableReversal,
                    false,
                    enableUiDismiss,
                    finishTimeOut,
                    null,
                    {
                        // The handler gets both local fallbacks, so a single response can restart
                        // the purchase after login or after install.
                        handlePurchaseBundle(this, ::onNotAuthenticated, ::onInstallRequired, listener)
                    }
                )
            }
        } else {
            // When the plugin is missing or needs an update, the install path is taken directly
            // without contacting the service.
            onInstallRequired()
        }
    }

    suspend fun refund(
        requestId: UUID?,
        amount: Long,
        transactionUuid: String?,
        customerReferenceNumber: String?,
        enableReceiptUi: Boolean,
        enableUiDismiss: Boolean,
        enableEditableRefundAmountUi: Boolean,
        enableReversal: Boolean,
        finishTimeOut: Long,
        adminPin: String?,
        listener: RefundListener
    ) {

        // refundAfterInstallCheck and refundAfterLogin take positional arguments in different
        // orders, with enableUiDismiss first in the login variant. Reordering here must match each
        // helper's signature.
        suspend fun onInstallRequired() {
            withContext(Dispatchers.Main) {
                refundAfterInstallCheck(
                    requestId,
                    amount,
                    transactionUuid,
                    customerReferenceNumber,
                    enableReceiptUi,
                    enableUiDismiss,
                    enableEditableRefundAmountUi,
                    enableReversal,
                    finishTimeOut,
                    adminPin,
                    listener
                )
            }
        }

        suspend fun onNotAuthenticated() {
            withContext(Dispatchers.Main) {
                refundAfterLogin(
                    enableUiDismiss,
                    requestId,
                    amount,
                    transactionUuid,
                    customerReferenceNumber,
                    enableReceiptUi,
                    enableEditableRefundAmountUi,
                    enableReversal,
                    finishTimeOut,
                    adminPin,
                    listener
                )
            }
        }

        // This follows the same three-way gate as purchase: SDK level, then package presence and
        // the update flag, then the install fallback.
        if (isSupportedSdk.not()) {
            notifyUnsupportedVersion(listener)
        } else if (isPackageExist() && isUpdateNeeded.not()) {
            withContext(Dispatchers.IO) {
                // This is the same payment call as purchase, but with "refund". It carries
                // transactionUuid, the editable-amount flag and adminPin, which purchase leaves
                // unset.
                ServiceCommunication.payment(
                    context,
                    loginSession,
                    requestId,
                    "refund",
                    amount,
                    locale,
                    transactionUuid,
                    customerReferenceNumber,
                    enableReceiptUi,
                    enableReversal,
                    enableEditableRefundAmountUi,
                    enableUiDismiss,
                    finishTimeOut,
                    adminPin,
                    {
                        // refundResponse gets the fallbacks before the listener, the same order
                        // handlePurchaseBundle uses.
                        refundResponse(this, ::onNotAuthenticated, ::onInstallRequired, listener)
                    }
                )
            }
        } else {
            onInstallRequired()
        }
    }

    /**
     * A reversal is addressed only by transactionUuid, which may be null and is forwarded
     * unchanged. No amount or request id is sent.
     */
    suspend fun reversal(
        transactionUuid: String?,
        enableReceiptUi: Boolean,
        enableUiDismiss: Boolean,
        finishTimeOut: Long,
        listener: ReversalListener
    ) {
        suspend fun onInstallRequired() {
            withContext(Dispatchers.Main) {
                reversalOnInstallRequired(
                    transactionUuid,
                    enableReceiptUi,
                    enableUiDismiss,
                    finishTimeOut,
                    listener
                )
            }
        }

        suspend fun onNotAuthenticated() {
            withContext(Dispatchers.Main) {
                reversalOnNotAuthenticated(
                    enableUiDismiss,
                    transactionUuid,
                    enableReceiptUi,
                    finishTimeOut,
                    listener
                )
            }
        }

        if (isSupportedSdk.not()) {
            reversalOnUnsupportedVersion(listener)
        } else if (isPackageExist() && isUpdateNeeded.not()) {
            withContext(Dispatchers.IO) {
                // locale comes after finishTimeOut in this call, unlike the payment call.
                ServiceCommunication.reversal(
                    context,
                    loginSession,
                    transactionUuid,
                    enableReceiptUi,
                    enableUiDismiss,
                    finishTimeOut,
                    locale,
                    {
                        handleReversalBundle(this, ::onNotAuthenticated, ::onInstallRequired, listener)
                    }
                )
            }
        } else {
            onInstallRequired()
        }
    }


    /**
     * A session payment is keyed by sessionId. The install and login retries receive every
     * original argument, including requestId.
     */
    suspend fun paymentSession(
        sessionId: String,
        requestId: UUID?,
        finishTimeOut: Long,
        enableReceiptUi: Boolean,
        enableReversal: Boolean,
        enableUiDismiss: Boolean,
        listener: SessionListener
    ) {

        suspend fun onInstallRequired() {
            withContext(Dispatchers.Main) {
                installThenPaymentSession(
                    sessionId,
                    requestId,
                    finishTimeOut,
                    enableReceiptUi,
                    enableReversal,
                    enableUiDismiss,
                    listener
                )
            }
        }

        suspend fun onNotAuthenticated() {
            withContext(Dispatchers.Main) {
                loginThenPaymentSession(
                    enableUiDismiss,
                    sessionId,
                    requestId,
                    finishTimeOut,
                    enableReceiptUi,
                    enableReversal,
                    listener
                )
            }
        }

        if (isSupportedSdk.not()) {
            reportUnsupportedVersion(listener)
        } else if (isPackageExist() && isUpdateNeeded.not()) {
            withContext(Dispatchers.IO) {
                // transactionUuid is named because it is always null here. The remaining arguments
                // follow the positional order that ServiceCommunication.session expects.
                ServiceCommunication.session(
                    context,
                    loginSession,
                    transactionUuid = null,
                    sessionId,
                    requestId,
                    finishTimeOut,
                    enableReceiptUi,
                    enableUiDismiss,
                    enableReversal,
                    {
                        handlePaymentSessionBundle(this, ::onNotAuthenticated, ::onInstallRequired, listener)
                    }
                )
            }
        } else {
            onInstallRequired()
        }


    }

    /**
     * isReconciled and isApproved default to null and are forwarded unchanged. Both retry helpers
     * receive the full filter set, so a retried query asks for the same page.
     */
    suspend fun getTransactionsList(
        page: Int,
        pageSize: Int,
        startDate: LocalDateTime?,
        endDate: LocalDateTime?,
        customerReferenceNumber: String?,
        isReconciled: Boolean? = null,
        isApproved: Boolean? = null,
        listener: GetTransactionPageListener
    ) {
        suspend fun onInstallRequired() {
            withContext(Dispatchers.Main) {
                getTransactionsListOnInstallRequired(
                    page,
                    pageSize,
                    startDate,
                    endDate,
                    customerReferenceNumber,
                    isReconciled,
                    isApproved,
                    listener
                )
            }
        }

        suspend fun onNotAuthenticated() {
            withContext(Dispatchers.Main) {
                getTransactionsListOnNotAuthenticated(
                    page,
                    pageSize,
                    startDate,
                    endDate,
                    customerReferenceNumber,
                    isReconciled,
                    isApproved,
                    listener
                )
            }
        }

        if (isSupportedSdk.not()) {
            getTransactionsListOnUnsupportedVersion(listener)
        } else if (isPackageExist() && isUpdateNeeded.not()) {
            withContext(Dispatchers.IO) {
                // Dates come before page and pageSize in this call. The response goes to a
                // GetTransactionsListResponse object rather than a lambda, with the listener first
                // and then the not-authenticated and install fallbacks.
                ServiceCommunication.getTransactionsList(
                    context,
                    loginSession,
                    startDate,
                    endDate,
                    page,
                    pageSize,
                    locale,
                    customerReferenceNumber,
                    isReconciled,
                    isApproved,
                    GetTransactionsListResponse(
                        listener, ::onNotAuthenticated, ::onInstallRequired
                    )
                )
            }
        } else {
            onInstallRequired()
        }
    }

    suspend fun getTransactionByUuid(
        transactionUuid: String,
        enableReceiptUi: Boolean,
        finishTimeOut: Long,
        listener: GetTransactionListener
    ) {
        // The second argument to withContext is the suspend block. The object built here is
        // invoked as that block on Main, and this is the enclosing instance.
        suspend fun onInstallRequired() {
            withContext(
                Dispatchers.Main,
                GetTransactionByUuidOnInstallRequired(
                    this,
                    transactionUuid,
                    enableReceiptUi,
                    finishTimeOut,
                    listener
                )
            )
        }

        suspend fun onNotAuthenticated() {
            withContext(
                Dispatchers.Main,
                GetTransactionByUuidOnNotAuthenticated(
                    this,
                    transactionUuid,
                    enableReceiptUi,
                    finishTimeOut,
                    listener
                )
            )
        }

        if (isSupportedSdk.not()) {
            // The object is built and invoked at once on the current dispatcher. No context switch
            // happens on this path.
            GetTransactionByUuidOnUnsupportedVersion(listener)()
        } else if (isPackageExist() && isUpdateNeeded.not()) {
            withContext(Dispatchers.IO) {
                ServiceCommunication.getTransactionByUuid(
                    context,
                    loginSession,
                    transactionUuid,
                    locale,
                    enableReceiptUi,
                    finishTimeOut,
                    {
                        // transactionByUuidResponse takes the listener before the fallbacks,
                        // unlike the payment handlers.
                        transactionByUuidResponse(this, listener, ::onNotAuthenticated, ::onInstallRequired)
                    }
                )
            }
        } else {
            onInstallRequired()
        }
    }

    suspend fun getReconciliationListPage(
        page: Int,
        pageSize: Int,
        startDate: LocalDateTime?,
        endDate: LocalDateTime?,
        listener: GetReconciliationPageListener
    ) {

        // The install retry receives the same page, size and date range.
        suspend fun onInstallRequired() {
            withContext(Dispatchers.Main) {
                getReconciliationListPageIfInstalled(page, pageSize, startDate, endDate, listener)
            }
        }

        suspend fun onNotAuthenticated() {
            withContext(Dispatchers.Main) {
                reloginForReconciliationListPage(
                    page,
                    pageSize,
                    startDate,
                    endDate,
                    listener
                )
            }
        }

        if (isSupportedSdk.not()) {
            reconciliationListPageUnsupportedVersion(listener)
        } else if (isPackageExist() && isUpdateNeeded.not()) {
            withContext(Dispatchers.IO) {
                // Positional order here is page, dates, then pageSize. Swapping page and pageSize
                // would silently request a different page.
                ServiceCommunication.getReconciliationListPage(
                    context, loginSession, page, startDate, endDate, pageSize, locale,
                    {
                        reconciliationListPageResponse(this, listener, ::onNotAuthenticated, ::onInstallRequired)
                    }
                )
            }
        } else {
            onInstallRequired()
        }
    }

    /**
     * The unsupported, install and login branches use the shared helpers imported from the utils
     * enums package; the control flow matches the other lookups.
     */
    suspend fun getReconciliationByUuid(
        reconciliationUuid: String,
        enableReceiptUi: Boolean,
        finishTimeOut: Long,
        listener: GetReconcileListener
    ) {
        suspend fun onInstallRequired() {
            withContext(Dispatchers.Main) {
                reconcileWhenInstallRequired(
                    reconciliationUuid,
                    enableReceiptUi,
                    finishTimeOut,
                    listener
                )
            }
        }

        suspend fun onNotAuthenticated() {
            withContext(Dispatchers.Main) {
                reconcileWhenNotAuthenticated(
                    reconciliationUuid,
                    enableReceiptUi,
                    finishTimeOut,
                    listener
                )
            }
        }

        if (isSupportedSdk.not()) {
            reportUnsupportedVersion(listener)
        } else if (isPackageExist() && isUpdateNeeded.not()) {
            withContext(Dispatchers.IO) {
                ServiceCommunication.getReconciliationByUuid(
                    context,
                    loginSession,
                    reconciliationUuid,
                    locale,
                    enableReceiptUi,
                    finishTimeOut,
                    {
                        handleReconcileBundle(this, listener, ::onNotAuthenticated, ::onInstallRequired)
                    }
                )
            }
        } else {
            onInstallRequired()
        }
    }


    /**
     * reconcileId is a non-null UUID, unlike the nullable requestId of payments. It is forwarded
     * unchanged to both retries.
     */
    suspend fun reconcile(
        reconcileId: UUID,
        enableReceiptUi: Boolean,
        enableUiDismiss: Boolean,
        adminPin: String?,
        finishTimeOut: Long,
        listener: ReconcileListener
    ) {
        suspend fun onInstallRequired() {
            withContext(Dispatchers.Main) {
                reconcileOnInstallRequired(
                    reconcileId,
                    enableReceiptUi,
                    enableUiDismiss,
                    adminPin,
                    finishTimeOut,
                    listener
                )
            }
        }

        suspend fun onNotAuthenticated() {
            withContext(Dispatchers.Main) {
                // The login retry takes enableUiDismiss before enableReceiptUi, the reverse of the
                // install retry's order.
                reconcileOnNotAuthenticated(
                    reconcileId,
                    enableUiDismiss,
                    enableReceiptUi,
                    adminPin,
                    finishTimeOut,
                    listener
                )
            }
        }

        if (isSupportedSdk.not()) {
            reconcileOnUnsupportedVersion(listener)
        } else if (isPackageExist() && isUpdateNeeded.not()) {
            withContext(Dispatchers.IO) {
                // reconcileId comes before loginSession in this call, unlike the other
                // ServiceCommunication calls.
                ServiceCommunication.reconcile(
                    context, reconcileId, loginSession, enableReceiptUi, enableUiDismiss,
                    adminPin, finishTimeOut, locale,
                    {
                        reconcileResponse(this, ::onNotAuthenticated, ::onInstallRequired, listener)
                    }
                )
            }
        } else {
            onInstallRequired()
        }


    }

    /**
     * There is no SDK, install or session check. The plugin name is passed explicitly, and the
     * listener goes straight to ServiceCommunication without a response handler.
     */
    suspend fun dismiss(listener: DismissListener) {
        withContext(Dispatchers.IO) {
            ServiceCommunication.dismiss(context, paymentPlugin, listener)

        }

    }

    /**
     * There is only an install fallback; this path never triggers a login retry. No loginSession
     * is sent, so the service reports its own session state.
     */
    suspend fun getUserSession(listener: CheckSessionListener) {
        suspend fun onInstallRequired() {
            withContext(Dispatchers.Main) {
                getUserSessionOnInstallRequired(listener)
            }
        }

        if (isSupportedSdk.not()) {
            userSessionUnsupportedVersion(listener)
        } else if (isPackageExist() && isUpdateNeeded.not()) {
            withContext(Dispatchers.IO) {
                ServiceCommunication.getUserSession(
                    context, {
                        getUserSessionResponse(this, listener)
                    }
                )
            }
        } else {
            onInstallRequired()
        }
    }

    /**
     * There is no not-authenticated fallback. Local session data is cleared only when
     * handleLogoutBundle invokes onSuccess, so a failed logout leaves the stored session in place.
     */
    suspend fun logout(enableUiDismiss: Boolean, listener: LogoutListener) {
        suspend fun onInstallRequired() {
            withContext(Dispatchers.Main) {
                logoutAfterInstall(enableUiDismiss, listener)
            }
        }

        // Logout stores "" for both values rather than removing the keys. This runs only through
        // handleLogoutBundle.
        fun onSuccess() {
            updateLoginSession("", "")
        }

        if (isSupportedSdk.not()) {
            logoutUnsupportedVersion(listener)
        } else if (isPackageExist() && isUpdateNeeded.not()) {
            withContext(Dispatchers.IO) {
                ServiceCommunication.logout(
                    context, loginSession, enableUiDismiss,
                    { handleLogoutBundle(this, ::onSuccess, listener) }
                )
            }
        } else {
            onInstallRequired()
        }
    }

    /**
     * Every failing condition is collected rather than stopping at the first. Example: a device
     * below Android O whose model is unlisted and has no NFC adapter reports both entries. An
     * empty list goes to checkDeviceCompatibility when both checks pass.
     */
    suspend fun deviceCompatibility(listener: CompatibilityListener) {
        val result = ArrayList<DeviceCompatibility>()
        if (!isSupportedSdk) {
            result.add(DeviceCompatibility.UNSUPPORTED_ANDROID_SDK)
        }
        if (!nfcSupported) {
            result.add(DeviceCompatibility.UNSUPPORTED_NFC)
        }
        // Main.immediate runs the listener without re-dispatching when the caller is already on
        // the main thread.
        withContext(Dispatchers.Main.immediate) {
            checkDeviceCompatibility(result, listener)
        }
    }

    /**
     * There is no SDK, install or session check. The requestId is a String here, not a UUID, and
     * cancelWithReverse is forwarded unchanged.
     */
    suspend fun requestCancel(cancelWithReverse: Boolean, requestId: String, listener: CancelListener) {

        withContext(Dispatchers.IO) {
            ServiceCommunication.requestCancel(
                cancelWithReverse,
                requestId,
                context,
                paymentPlugin,
                listener
            )
        }


    }

    /**
     * This forwards to ServiceCommunication; null is passed through unchanged.
     */
    fun setProxyMetaData(proxyMetaData: String?) {
        ServiceCommunication.setProxyMetaData(proxyMetaData)
    }

    /**
     * Each call looks up the same named private file, so the session written by updateLoginSession
     * is the one init reads on the next construction.
     */
    fun getSharedPreferences(): SharedPreferences {
        return context.getSharedPreferences(
            "weldaria-sdk-shared-preferences",
            Context.MODE_PRIVATE
        )
    }

    /**
     * These keys are shared by init and updateLoginSession. Renaming one would make stored
     * sessions unreadable after an upgrade.
     */
    companion object {
        private const val TERMINAL_ID = "terminal_id"
        private const val LOGIN_SESSION_UUID = "login_session_uuid"
    }
}
