/*
 * Provides the public entry point to the payment SDK. Each operation starts a coroutine on the IO
 * dispatcher, forwards its arguments to one WeldaRiaLogic shared across the whole process, and
 * returns at once, so results arrive only through the listener. The init block turns the
 * environment, UI position and payment text into the data-layer environment and a UIConfiguration.
 * The shared logic is built lazily from the fields of whichever instance reads it first. Calling
 * close() or updateAuthentication() clears it, and the next read rebuilds it. Instances come from
 * the Builder or from the @JvmOverloads constructor, which fills in default network and dev
 * settings.
 */
package io.weldaria.sdk

import android.annotation.SuppressLint
import android.content.Context

import io.weldaria.sdk.utils.PaymentText
import io.weldaria.sdk.utils.SecondDisplayConfiguration
import io.weldaria.sdk.utils.UIConfiguration
import io.weldaria.sdk.utils.enums.AuthenticationData
import io.weldaria.sdk.utils.enums.CancelFailure
import io.weldaria.sdk.utils.enums.CompatibilityFailure
import io.weldaria.sdk.utils.enums.DevApi
import io.weldaria.sdk.utils.enums.DismissFailure
import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.enums.HorizontalUI
import io.weldaria.sdk.utils.enums.LogoutFailure
import io.weldaria.sdk.utils.enums.NetworkConfiguration
import io.weldaria.sdk.utils.enums.PurchaseFailure
import io.weldaria.sdk.utils.enums.ReconcileFailure
import io.weldaria.sdk.utils.enums.RefundFailure
import io.weldaria.sdk.utils.enums.ReversalFailure
import io.weldaria.sdk.utils.enums.SessionFailure
import io.weldaria.sdk.utils.enums.SetupFailure
import io.weldaria.sdk.utils.enums.SupportSecondDisplay
import io.weldaria.sdk.utils.enums.UIPosition
import io.weldaria.sdk.utils.enums.VerticalUI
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

import java.time.LocalDateTime
import java.util.Locale
import java.util.UUID

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * WeldaRia main class which allows accessing the Payment SDK.
 *
 * @see AuthenticationData
 * @see UIPosition
 * @see PaymentText
 * @see SupportSecondDisplay
 * @see SecondDisplayConfiguration
 * @see NetworkConfiguration
 * @see Environments
 */
class WeldaRia private constructor(
    private val context: Context,
    private var authenticationData: AuthenticationData,
    private val locale: Locale,
    environments: Environments,
    position: UIPosition,
    private val supportSecondDisplay: SupportSecondDisplay?,
    private val secondDisplayUIConfiguration: SecondDisplayConfiguration,
    text: PaymentText,
    private val loadingUi: Boolean,
    private val networkConfiguration: NetworkConfiguration,
    private val devApi: DevApi,
) {
    // Shared WeldaRiaLogic instance, created on first use
    companion object {
        /**
         * One WeldaRiaLogic is shared by every WeldaRia instance in the process. It stays reachable,
         * together with whatever it was built from, until close() or updateAuthentication() clears
         * it.
         */
        @SuppressLint("StaticFieldLeak")
        private var weldaRiaLogic: WeldaRiaLogic? = null
        /**
         * Holds the same companion lock as getWeldaRiaLogicOrCreate, so a clear never interleaves
         * with another thread's null check and creation.
         */
        @Synchronized
        private fun deleteWeldariaLogic() {
            weldaRiaLogic = null
        }

        /**
         * The arguments are used only when no shared instance exists. A second WeldaRia built with
         * a different context, environment or configuration reuses the first one's logic until the
         * shared instance is cleared.
         */
        @Synchronized
        private fun getWeldaRiaLogicOrCreate(
            context: Context,
            authenticationData: AuthenticationData,
            locale: Locale,
            environments: DataEnvironments,
            uiConfiguration: UIConfiguration,
            secondDisplayConfiguration: SecondDisplayConfiguration,
            supportSecondDisplay: SupportSecondDisplay?,
            loadingUi: Boolean,
            networkConfiguration: NetworkConfiguration,
            devApi: DevApi
        ): WeldaRiaLogic {
            // The check and the creation happen under one lock. If two threads race here, only the
            // first builds the logic, and the second receives that same instance.
            if (weldaRiaLogic == null) {
                weldaRiaLogic = WeldaRiaLogic(
                    context = context,
                    authenticationData = authenticationData,
                    locale = locale,
                    environments = environments,
                    secondDisplayConfiguration = secondDisplayConfiguration,
                    supportSecondDisplay = supportSecondDisplay,
                    loadingUi = loadingUi,
                    networkConfiguration = networkConfiguration,
                    devApi = devApi,
                    uiConfiguration = uiConfiguration
                )
            }
            // The non-null assertion cannot fail, because the field was either already set or
            // assigned just above while the lock was held.
            return weldaRiaLogic!!
        }


    }

    /**
     * Parent of every coroutine launched by this object; close() cancels it.
     */
    private val job = Job()
    /**
     * Dispatchers.IO runs each block off the caller's thread, so failure callbacks from the
     * handlers are not guaranteed to arrive on the thread that made the call.
     */
    private val scope = CoroutineScope(Dispatchers.IO + job)
    /**
     * This is a getter, not a cached value. Every read goes through the synchronized lookup, so
     * once the shared instance is cleared, the next read rebuilds it from this object's current
     * fields. That is how updateAuthentication() takes effect.
     */
    private val weldariaLogic
        get() = getWeldaRiaLogicOrCreate(
            context = context,
            authenticationData = authenticationData,
            locale = locale,
            environments = dataEnvironments,
            uiConfiguration = uiConfiguration,
            secondDisplayConfiguration = secondDisplayUIConfiguration,
            supportSecondDisplay = supportSecondDisplay,
            loadingUi = loadingUi,
            networkConfiguration = networkConfiguration,
            devApi = devApi
        )
    /**
     * Assigned once in init and passed to the shared logic only if this instance is the one that
     * creates it.
     */
    private val dataEnvironments: DataEnvironments
    private val horizontalUI: HorizontalUI
    private val verticalUI: VerticalUI
    /**
     * Public, so callers can read the horizontal and vertical placement and the texts that this
     * instance derived.
     */
    val uiConfiguration: UIConfiguration

    /**
     * Runs after the constructor properties above are set. The weldariaLogic getter reads
     * dataEnvironments and uiConfiguration, so it must not be read before this block finishes.
     */
    init {
        // The mapping is one-to-one; for example, SANDBOX becomes DataEnvironments.SANDBOX. There
        // is no else branch, so adding a value to Environments stops compilation until it is
        // mapped here.
        dataEnvironments = when (environments) {
            Environments.STAGING -> DataEnvironments.STAGING
            Environments.SANDBOX -> DataEnvironments.SANDBOX
            Environments.TESTING -> DataEnvironments.TESTING
            Environments.PRODUCTION -> DataEnvironments.PRODUCTION
        }

        // A single UIPosition supplies both axes; the two static helpers split it into the
        // horizontal and vertical parts.
        horizontalUI = UIConfiguration.getHorizontalUI(position)
        verticalUI = UIConfiguration.getVerticalUI(position)

        // Only the Arabic and English texts are copied out of PaymentText; the other constructor
        // arguments are kept as separate fields.
        this.uiConfiguration = UIConfiguration(
            horizontalUi = horizontalUI,
            verticalUi = verticalUI,
            paymentTextAr = text.paymentTextAr,
            paymentTextEn = text.paymentTextEn
        )
    }

    /**
     * Cancelling the scope means any later launch from this object does not run its block.
     * Clearing the shared logic affects every other WeldaRia instance too; their next call rebuilds
     * it from their own fields.
     */
    fun close() {
        // The scope is cancelled before the shared logic is cleared, so no block of this object
        // starts after the clear. Blocks already running are cancelled only cooperatively and keep
        // any logic reference they already read.
        scope.cancel();
        deleteWeldariaLogic()
    }

    /**
     * Every asynchronous method below follows the same pattern. A handler turns any exception
     * thrown by the logic call into the listener's general failure. A CancellationException raised
     * by close() does not reach the handler, so in that case the listener receives nothing.
     */
    fun deviceCompatibility(listener: CompatibilityListener) {

        val handler = object : CoroutineExceptionHandler {
            override val key = CoroutineExceptionHandler

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // The exception is dropped here, while dismiss and requestCancel pass its text on.
                listener.onDeviceIncompatible(CompatibilityFailure.GeneralFailure)
            }
        }

        // Returns immediately; the compatibility result is reported only through the listener.
        scope.launch(handler) {
            weldariaLogic.deviceCompatibility(listener)
        }

    }

    fun dismiss(listener: DismissListener) {

        val handler = object : CoroutineExceptionHandler {
            override val key = CoroutineExceptionHandler

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // toString() gives the exception class name followed by its message, if there is
                // one.
                listener.onDismissFailure(DismissFailure.GeneralFailure(exception.toString()))
            }
        }

        scope.launch(handler) {
            weldariaLogic.dismiss(listener)
        }
    }

    /**
     * The garbage collector calls this at an unpredictable time. It does the same work as close(),
     * including clearing the logic shared with other instances.
     */
    @Suppress("unused")
    fun finalize() {
        close()
    }

    /**
     * Both enableReceiptUi and finishTimeOut have defaults, so a caller can pass only the uuid and
     * the listener by name; finishTimeOut then defaults to 30.
     */
    fun getReconciliationByUuid(
        reconciliationUuid: String,
        enableReceiptUi: Boolean = false,
        finishTimeOut: Long = 30,
        listener: GetReconcileListener
    ) {
        val exceptionHandler = object : CoroutineExceptionHandler {
            override val key = CoroutineExceptionHandler
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                listener.onFailure(GetDataFailure.GeneralFailure)
            }
        }
        scope.launch(exceptionHandler) {
            // The arguments are passed positionally, in the same order as this method's
            // parameters.
            weldariaLogic.getReconciliationByUuid(
                reconciliationUuid, enableReceiptUi,
                finishTimeOut, listener
            )
        }
    }

    /**
     * Page numbers, sizes and both dates, including nulls, are forwarded unchanged with no range
     * check at this level.
     */
    fun getReconciliationListPage(
        page: Int,
        pageSize: Int,
        startDate: LocalDateTime?,
        endDate: LocalDateTime?,
        listener: GetReconciliationPageListener
    ) {
        val exceptionHandler = object : CoroutineExceptionHandler {
            override val key = CoroutineExceptionHandler
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                listener.onFailure(GetDataFailure.GeneralFailure)
            }
        }
        scope.launch(exceptionHandler) {
            weldariaLogic.getReconciliationListPage(page, pageSize, startDate, endDate, listener)
        }
    }

    fun getTransactionByUuid(
        transactionUuid: String,
        enableReceiptUi: Boolean = false,
        finishTimeOut: Long = 30,
        listener: GetTransactionListener
    ) {
        val exceptionHandler = object : CoroutineExceptionHandler {
            override val key = CoroutineExceptionHandler
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                listener.onFailure(GetDataFailure.GeneralFailure)
            }
        }
        scope.launch(exceptionHandler) {
            weldariaLogic.getTransactionByUuid(
                transactionUuid, enableReceiptUi,
                finishTimeOut, listener
            )
        }
    }

    /**
     * The three filters default to null, and null is forwarded as-is rather than being replaced by
     * a value.
     */
    fun getTransactionListPage(
        page: Int,
        pageSize: Int,
        startDate: LocalDateTime?,
        endDate: LocalDateTime?,
        customerReferenceNumber: String? = null,
        isReconciled: Boolean? = null,
        isApproved: Boolean? = null,
        listener: GetTransactionPageListener
    ) {
        val exceptionHandler = object : CoroutineExceptionHandler {
            override val key = CoroutineExceptionHandler
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                listener.onFailure(GetDataFailure.GeneralFailure)
            }
        }
        scope.launch(exceptionHandler) {
            // The listener is passed by name, so it binds to the right parameter wherever it sits
            // in the callee's list.
            weldariaLogic.getTransactionsList(
                page,
                pageSize,
                startDate,
                endDate,
                customerReferenceNumber,
                isReconciled,
                isApproved,
                listener = listener
            )
        }
    }

    fun getUserSession(listener: CheckSessionListener) {
        val handler = object : CoroutineExceptionHandler {
            override val key = CoroutineExceptionHandler

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Uses the same SessionFailure.GeneralFailure as session(), so a listener cannot
                // tell from the failure value alone which call failed.
                listener.onSessionFailed(SessionFailure.GeneralFailure)
            }
        }
        scope.launch(handler) {

            weldariaLogic.getUserSession(listener)
        }
    }

    fun logout(listener: LogoutListener) {

        val handler = object : CoroutineExceptionHandler {
            override val key = CoroutineExceptionHandler

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                listener.onLogoutFailed(LogoutFailure.GeneralFailure)
            }
        }

        scope.launch(handler) {
            // The first argument is always the literal true from this entry point.
            weldariaLogic.logout(true, listener)
        }
    }

    /**
     * A null requestId is forwarded as null, unlike reconcile, which fills in a random id.
     */
    fun purchase(
        amount: Long,
        customerReferenceNumber: String?,
        enableReceiptUi: Boolean = true,
        enableReversal: Boolean,
        finishTimeOut: Long,
        requestId: UUID? = null,
        enableUiDismiss: Boolean = true,
        listener: PurchaseListener
    ) {
        val handler = object : CoroutineExceptionHandler {
            override val key = CoroutineExceptionHandler

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                listener.onPurchaseFailed(PurchaseFailure.GeneralFailure())
            }
        }
        scope.launch(handler) {

            // The arguments are positional, and the order differs from this signature: requestId
            // comes first, and enableUiDismiss comes before finishTimeOut. Reordering here must
            // keep matching the callee's parameters.
            weldariaLogic.purchase(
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

    fun reconcile(
        reconcileId: UUID? = null,
        enableReceiptUi: Boolean = true,
        adminPin: String? = null,
        finishTimeOut: Long,
        enableUiDismiss: Boolean = true,
        listener: ReconcileListener
    ) {

        val handler = object : CoroutineExceptionHandler {
            override val key = CoroutineExceptionHandler

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                listener.onReconcileFailed(ReconcileFailure.GeneralFailure)
            }
        }
        scope.launch(handler) {
            weldariaLogic.reconcile(
                reconcileId ?: UUID.randomUUID(),
                enableReceiptUi,
                enableUiDismiss,
                adminPin,
                finishTimeOut,
                listener
            )

        }

    }

    /**
     * transactionUuid may be null. Six of the parameters have defaults, so callers usually name
     * the rest.
     */
    fun refund(
        amount: Long,
        transactionUuid: String?,
        customerReferenceNumber: String?,
        enableReceiptUi: Boolean = true,
        enableReversal: Boolean,
        enableEditableRefundAmountUi: Boolean = true,
        finishTimeOut: Long,
        requestId: UUID? = null,
        adminPin: String? = null,
        enableUiDismiss: Boolean = true,
        listener: RefundListener
    ) {

        val handler = object : CoroutineExceptionHandler {
            override val key = CoroutineExceptionHandler

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                listener.onRefundFailed(RefundFailure.GeneralFailure())
            }
        }
        scope.launch(handler) {
            // The order is requestId, amount, transactionUuid, customerReferenceNumber,
            // enableReceiptUi, enableUiDismiss, enableEditableRefundAmountUi, enableReversal,
            // finishTimeOut, adminPin, listener, which differs from this method's parameter order.
            weldariaLogic.refund(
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


    /**
     * requestId is a String here, whereas purchase, refund and session take a UUID?.
     */
    fun requestCancel(
        cancelWithReverse: Boolean,
        requestId: String,
        listener: CancelListener
    ) {

        val handler = object : CoroutineExceptionHandler {
            override val key = CoroutineExceptionHandler

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                listener.onCancelFailure(CancelFailure.GeneralFailure(exception.toString()))
            }
        }
        scope.launch(handler) {
            weldariaLogic.requestCancel(cancelWithReverse, requestId, listener)
        }
    }

    fun reverse(
        transactionUuid: String?,
        enableReceiptUi: Boolean = true,
        finishTimeOut: Long,
        enableUiDismiss: Boolean = true,
        listener: ReversalListener
    ) {

        val handler = object : CoroutineExceptionHandler {
            override val key = CoroutineExceptionHandler

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                listener.onReversalFailed(ReversalFailure.GeneralFailure)
            }
        }
        scope.launch(handler) {
            // enableUiDismiss is moved ahead of finishTimeOut in the call, unlike in this
            // signature.
            weldariaLogic.reversal(
                transactionUuid,
                enableReceiptUi,
                enableUiDismiss,
                finishTimeOut,
                listener
            )
        }

    }

    fun session(
        sessionId: String,
        requestId: UUID? = null,
        enableReceiptUi: Boolean,
        enableReversal: Boolean,
        finishTimeOut: Long,
        enableUiDismiss: Boolean = true,
        listener: SessionListener
    ) {
        val handler = object : CoroutineExceptionHandler {
            override val key = CoroutineExceptionHandler

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                listener.onSessionFailed(SessionFailure.GeneralFailure)
            }
        }

        scope.launch(handler) {
            // finishTimeOut moves up to third place, ahead of the three flags, in the forwarded
            // call.
            weldariaLogic.paymentSession(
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

    /**
     * This runs synchronously on the caller's thread, outside the scope and without a handler, so
     * exceptions reach the caller. It still runs after close(), and if the shared logic is missing
     * it creates it here.
     */
    fun setProxyMetaData(proxyMetaData: String?) {
        weldariaLogic.setProxyMetaData(proxyMetaData)
    }

    fun setup(setupListener: SetupListener) {

        val handler = object : CoroutineExceptionHandler {
            override val key = CoroutineExceptionHandler

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                setupListener.onSetupFailed(SetupFailure.GeneralFailure)
            }
        }
        scope.launch(handler) {
            // Passes the literal true first, just as logout does.
            weldariaLogic.setup(true, setupListener)
        }
    }

    /**
     * to sent link data for share url service
     * @param url: url
     * @param id: id is optional
     * @param listener: receives the result of the share url service
     * @see ShareUrlServiceListener
     */

    fun startShareUrlService(
        url: String,
        id: Long? = null,
        listener: ShareUrlServiceListener
    ) {

        // Called directly rather than through the scope, so it runs on the caller's thread and any
        // exception propagates to the caller.
        weldariaLogic.startShareUrlService(url, id, listener)

    }

    fun stopShareUrlService() {
        // Like the start call, this runs synchronously and may rebuild the shared logic if close()
        // or updateAuthentication() has cleared it.
        weldariaLogic.stopShareUrlService()
    }

    /**
     * The new credentials only take effect when the next operation rebuilds the shared logic. The
     * logic is rebuilt for every WeldaRia instance, not just this one. The coroutine scope is left
     * running.
     */
    fun updateAuthentication(authenticationData: AuthenticationData) {
        // If another instance makes the next call, the rebuilt logic takes that instance's
        // credentials instead of these, because only the instance that triggers the rebuild
        // supplies its fields.
        this.authenticationData = authenticationData

        WeldaRia.deleteWeldariaLogic()
    }

    @JvmOverloads
    constructor(
        context: Context,
        authenticationData: AuthenticationData,
        locale: Locale = Locale.getDefault(),
        environment: Environments = Environments.STAGING,
        uiPosition: UIPosition = UIPosition.DEFAULT,
        secondDisplayUIConfiguration: SecondDisplayConfiguration,
        paymentText: PaymentText = PaymentText(),
        supportSecondDisplay: SupportSecondDisplay? = null,
        loadingUi: Boolean = true,
    ) : this(
        context,
        authenticationData,
        locale,
        environment,
        uiPosition,
        supportSecondDisplay,
        secondDisplayUIConfiguration,
        paymentText,
        loadingUi,
        NetworkConfiguration.DEFAULT,
        DevApi(null, null)
    )


    /**
     * Each setter stores a value and returns the same builder for chaining; a later call to the
     * same setter overwrites the earlier value.
     */
    class Builder {

        // Context, authentication data and environment start as null and must be set before
        // build(); every other field has a usable default.
        private var _authenticationData: AuthenticationData? = null
        private var _locale: Locale = Locale.getDefault()
        private var _context: Context? = null
        private var _environment: Environments? = null
        private var _uiPosition = UIPosition.DEFAULT
        private var _supportSecondDisplay: SupportSecondDisplay? = null
        // Defaults to a freshly constructed SecondDisplayConfiguration, so the builder, unlike the
        // secondary constructor, never requires one.
        private var _secondDisplayConfiguration = SecondDisplayConfiguration()
        private var _paymentText: PaymentText = PaymentText()
        private var _loadingUi = true
        private var _networkConfiguration: NetworkConfiguration = NetworkConfiguration.DEFAULT


        @ExperimentalWeldariaApi
        private var _devApi = DevApi(null, null)

        fun authenticationData(authenticationData: AuthenticationData) =
            this.apply { _authenticationData = authenticationData }

        // Each missing required value throws a plain Throwable, which a catch block for Exception
        // does not catch. Unlike the secondary constructor, this gives the environment no default.
        fun build(): WeldaRia {
            return WeldaRia(
                _context ?: throw Throwable("_context can not be null"),
                _authenticationData ?: throw Throwable("_authenticationData can not be null"),
                _locale,
                _environment ?: throw Throwable("_environment can not be null"),
                _uiPosition,
                _supportSecondDisplay,
                _secondDisplayConfiguration,
                _paymentText,
                _loadingUi,
                _networkConfiguration,
                DevApi(null, null)
            )
        }

        fun context(context: Context) = this.apply { _context = context }
        fun environment(environments: Environments) = this.apply { _environment = environments }
        fun loadingUi(loadingUi: Boolean) = this.apply { _loadingUi = loadingUi }
        fun locale(locale: Locale) = this.apply { _locale = locale }
        // The parameter name differs from the field it sets, but the value is stored unchanged and
        // passed to the constructor as is.
        fun networkConfiguration(connectionSelection: NetworkConfiguration) =
            this.apply { _networkConfiguration = connectionSelection }

        fun paymentText(paymentText: PaymentText) = this.apply { _paymentText = paymentText }

        fun secondDisplayConfiguration(secondDisplayConfiguration: SecondDisplayConfiguration) =
            this.apply { _secondDisplayConfiguration = secondDisplayConfiguration }

        // Takes a non-null value, so once set through the builder it cannot be reset to null; only
        // leaving it unset gives null.
        fun supportSecondDisplay(supportSecondDisplay: SupportSecondDisplay) =
            this.apply { _supportSecondDisplay = supportSecondDisplay }

        fun uiPosition(uiPosition: UIPosition) = this.apply { _uiPosition = uiPosition }

        // The given dev api is not applied; build() always uses an empty one
        @ExperimentalWeldariaApi
        fun internalDevApi(devApi: DevApi) = this.apply { }


    }


}
