package io.weldaria.sdk_internal.hiddenApp

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger

import io.weldaria.sdk.utils.SecondDisplayConfiguration
import io.weldaria.sdk.utils.UIConfiguration
import io.weldaria.sdk.utils.enums.AuthenticationData
import io.weldaria.sdk.utils.enums.CancelFailure
import io.weldaria.sdk.utils.enums.DevApi
import io.weldaria.sdk.utils.enums.DismissFailure
import io.weldaria.sdk.utils.enums.HorizontalUI
import io.weldaria.sdk.utils.enums.NetworkConfiguration
import io.weldaria.sdk.utils.enums.SupportSecondDisplay
import io.weldaria.sdk.utils.enums.VerticalUI
import io.weldaria.sdk.utils.listeners.CancelListener
import io.weldaria.sdk.utils.listeners.DismissListener

import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale
import java.util.UUID

internal object ServiceCommunication {
    private var supportSecondDisplay: SupportSecondDisplay? = null
    /**
     * Loading UI is on unless setConfigurationValue turns it off.
     */
    private var loadingUi = true
    /**
     * These stay uninitialized until setConfigurationValue runs.
     */
    private lateinit var uiConfiguration: UIConfiguration
    private lateinit var uiSecondDisplayConfiguration: SecondDisplayConfiguration
    private lateinit var verticalSecondDisplayUI: VerticalUI
    private lateinit var horizontalSecondDisplayUI: HorizontalUI
    private var networkConfiguration: NetworkConfiguration = NetworkConfiguration.DEFAULT
    /**
     * Until configured, both URLs are sent as null.
     */
    private var devApi: DevApi = DevApi(null, null)
    private lateinit var paymentPlugin: String
    private var proxyMetaData: String? = null

    /**
     * Send a request to the plugin app
     * @param context context
     * @param loginSessionUuid login session uuid
     * @param commands request command id
     * @param bundle request data
     * @param callback function that handle response data
     */
    private fun send(
        context: Context,
        loginSessionUuid: String?,
        commands: RequestCommands,
        bundle: Bundle = Bundle(),
        enableUiDismiss: Boolean,
        callback: suspend Bundle.() -> Unit
    ) {
        // The keys below are written after the caller's entries, so any caller key with the same
        // name is overwritten. Every lateinit field read here must be set by setConfigurationValue
        // first, or this throws UninitializedPropertyAccessException.
        bundle.putString("loginSessionUuid", loginSessionUuid)
        bundle.putString("clientPackageName", context.applicationContext.packageName)
        bundle.putBoolean("enableUiDismiss", enableUiDismiss)
        bundle.putString("paymentTextAr", uiConfiguration.paymentTextAr)
        bundle.putString("paymentTextEn", uiConfiguration.paymentTextEn)
        bundle.putInt("verticalUi", uiConfiguration.verticalUi.id)
        bundle.putInt("horizontalUi", uiConfiguration.horizontalUi.id)
        // A null supportSecondDisplay is sent as id 0.
        bundle.putInt("supportSecondDisplay", supportSecondDisplay?.id ?: 0)
        bundle.putInt("pinPosition", uiSecondDisplayConfiguration.pinPosition.id)
        bundle.putInt("verticalUiSecondDisplay", verticalSecondDisplayUI.id)
        bundle.putInt("horizontalUiSecondDisplay", horizontalSecondDisplayUI.id)
        bundle.putInt("networkConfiguration", networkConfiguration.id)
        bundle.putString("posUrl", devApi.posUrl)
        bundle.putString("transactionUrl", devApi.transactionUrl)
        bundle.putBoolean("loadingUi", loadingUi)
        bundle.putInt("requestCommand", commands.id)
        bundle.putString("paymentPlugin", paymentPlugin)
        // This fixed value goes with every request.
        bundle.putString("sdkVersion", "119")
        bundle.putString("proxyMetaData", proxyMetaData)

        CommunicationActivity.send(context, bundle, callback)

    }

    /**
     * Dismiss the client ui
     * @param context context
     * @param listener dismiss status
     */
    fun dismiss(context: Context, pluginPackageName: String, listener: DismissListener) {
        lateinit var connection: ServiceConnection
        // The handler uses the main looper, so listener callbacks run on the main thread whatever
        // thread called this.
        val incomingHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msgFromPaymentPlugin: Message) {
                super.handleMessage(msgFromPaymentPlugin)
                context.applicationContext.unbindService(connection)

                // getBoolean returns false when the reply has no "dismissStatus" key.
                listener.onDismiss(msgFromPaymentPlugin.data.getBoolean("dismissStatus"))
            }
        }
        connection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
                // called when the service is bound
                // new instantiation of a Messenger

                val messenger = Messenger(incomingHandler)
                // Message.obtain sets what to 0 and obj to the reply Messenger. obj can cross the
                // process boundary only because Messenger is Parcelable.
                val msg = Message.obtain(null, 0, messenger)
                val data = Bundle()
                data.putBoolean("dismissStatus", true)

                msg.data = data
                // replyTo carries the Messenger the plugin answers through. Replies go to
                // incomingHandler.
                msg.replyTo = messenger

                Messenger(service).send(msg)
            }

            // Android calls this only when a bound service's process is lost, not when binding
            // fails. A failed bind produces no listener callback here.
            override fun onServiceDisconnected(name: ComponentName?) {
                // Called when the connection is lost or crashed
                context.applicationContext.unbindService(this)
                listener.onDismissFailure(DismissFailure.GeneralFailure("service disconnected: $name"))

            }
        }

        // bindService requires an explicit intent, and setPackage limits the action to the given
        // plugin package.
        val serviceIntent = Intent("dismissService")
        serviceIntent.setPackage(pluginPackageName)

        // Binding through the application context keeps the connection independent of any single
        // activity's lifecycle.
        context.applicationContext.bindService(
            serviceIntent,
            connection,
            Context.BIND_AUTO_CREATE
        )

    }

    /**
     * Reconciliation lookup by uuid. A null uuid is passed through as a null string.
     */
    suspend fun getReconciliationByUuid(
        context: Context,
        loginSessionUuid: String?,
        reconciliationUuid: String?,
        locale: Locale,
        enableReceiptUi: Boolean,
        finishTimeOut: Long,
        callback: suspend Bundle.() -> Unit
    ) {
        // The receipt UI flag and timeout go with the lookup so the plugin can show the result.
        val cmd = RequestCommands.GET_RECONCILIATION_BY_UUID
        val bundle = Bundle()
        bundle.putString("reconciliationUuid", reconciliationUuid)
        bundle.putBoolean("enableReceiptUi", enableReceiptUi)
        bundle.putLong("finishTimeOut", finishTimeOut)
        bundle.putString("localeLanguage", locale.language)

        // Lookups always allow the UI to be dismissed, regardless of caller settings.
        send(context, loginSessionUuid, cmd, bundle, enableUiDismiss = true, callback)
    }

    suspend fun getReconciliationListPage(
        context: Context,
        loginSessionUuid: String?,
        page: Int, startTime: LocalDateTime?, endTime: LocalDateTime?, pageSize: Int,
        locale: Locale, callback: suspend Bundle.() -> Unit
    ) {
        // The LocalDateTime is read in the device's default zone. Under +03:00, a given wall-clock
        // time gives an epoch value 10,800,000 ms smaller than the same time read as UTC.
        val startDate = startTime?.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        val endDate = endTime?.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        val cmd = RequestCommands.GET_RECONCILIATION_PAGE
        val bundle = Bundle()
        bundle.putInt("page", page)
        bundle.putInt("pageSize", pageSize)
        // Long?.toString() on null gives the text "null", so a missing start time arrives as that
        // string, not as an absent key.
        bundle.putString("startDate", startDate.toString())
        bundle.putString("endDate", endDate.toString())
        bundle.putString("localeLanguage", locale.language)

        send(context, loginSessionUuid, cmd, bundle, enableUiDismiss = true, callback)
    }

    /**
     * Transaction lookup by uuid. A null uuid is sent as a null string.
     */
    suspend fun getTransactionByUuid(
        context: Context,
        loginSessionUuid: String?,
        transactionUuid: String?,
        locale: Locale,
        enableReceiptUi: Boolean,
        finishTimeOut: Long,
        callback: suspend Bundle.() -> Unit
    ) {
        val cmd = RequestCommands.GET_TRANSACTION_BY_UUID
        val bundle = Bundle()
        bundle.putString("transactionUuid", transactionUuid)
        bundle.putBoolean("enableReceiptUi", enableReceiptUi)
        bundle.putLong("finishTimeOut", finishTimeOut)
        bundle.putString("localeLanguage", locale.language)

        send(context, loginSessionUuid, cmd, bundle, enableUiDismiss = true, callback)
    }

    /**
     * Filters left null are still sent, as null strings, rather than being left out.
     */
    suspend fun getTransactionsList(
        context: Context,
        loginSessionUuid: String?,
        startTime: LocalDateTime?,
        endTime: LocalDateTime?,
        page: Int,
        pageSize: Int,
        locale: Locale,
        customerReferenceNumber:String?,
        isReconciled:Boolean?=null,
        isApproved:Boolean?=null,
        callback: suspend Bundle.() -> Unit
    ) {
        val startDate = startTime?.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        val endDate = endTime?.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        val cmd = RequestCommands.GET_TRANSACTIONS_LIST
        val bundle = Bundle()
        bundle.putInt("page", page)
        // Like the reconciliation page, a null bound is sent as the string "null".
        bundle.putString("startDate", startDate.toString())
        bundle.putString("endDate", endDate.toString())
        bundle.putInt("pageSize", pageSize)
        bundle.putString("localeLanguage", locale.language)
        bundle.putString("customerReferenceNumber", customerReferenceNumber)
        // These are three-state values: null puts a null string, otherwise "true" or "false".
        bundle.putString("isReconciled", isReconciled?.toString())
        bundle.putString("isApproved", isApproved?.toString())
        send(context, loginSessionUuid, cmd, bundle, enableUiDismiss = true, callback)
    }

    /**
     * Get user Authentication Status
     * @param context context
     * @param callback authentication status
     */
    fun getUserSession(context: Context, callback: suspend Bundle.() -> Unit) {

        // No session uuid is available yet, so null is sent, with the default empty Bundle.
        send(
            context,
            null,
            RequestCommands.CHECK_SESSION,
            enableUiDismiss = true,
            callback = callback
        )
    }

    /**
     * Login transaction
     * @param context context
     * @param loginSessionUuid login session uuid
     * @param enableUiDismiss cancel or not
     * @param callback login status
     */
    suspend fun login(
        context: Context,
        loginSessionUuid: String?,
        data: AuthenticationData,
        locale: Locale,
        finishTimeOut: Long,
        enableUiDismiss: Boolean,
        callback: suspend Bundle.() -> Unit
    ) {
        val cmd = RequestCommands.LOGIN
        val bundle = Bundle()
        // At most one branch matches. Other subtypes send only the timeout and language. UserEnter
        // and DeviceLinking are sent as the string "true", not as a boolean.
        if (data is AuthenticationData.Jwt) {
            bundle.putString("jwt", data.jwt)
        } else if (data is AuthenticationData.Email) {
            bundle.putString("email", data.email)
            bundle.putString("tid", data.tid)
        } else if (data is AuthenticationData.Mobile) {
            bundle.putString("mobile", data.mobile)
            bundle.putString("tid", data.tid)
        } else if (data is AuthenticationData.UserEnter) {
            bundle.putString("userEnter", "true")
        } else if (data is AuthenticationData.DeviceLinking) {
            bundle.putString("DeviceConnect", "true")
        }
        bundle.putLong("finishTimeOut", finishTimeOut)
        bundle.putString("localeLanguage", locale.language)

        send(context, loginSessionUuid, cmd, bundle, enableUiDismiss, callback)

    }

    /**
     * Logout transaction
     * @param context context
     * @param loginSessionUuid login session uuid
     * @param enableUiDismiss cancel or not
     * @param callback logout status
     */
    suspend fun logout(
        context: Context,
        loginSessionUuid: String?,
        enableUiDismiss: Boolean,
        callback: suspend Bundle.() -> Unit
    ) {
        send(
            context,
            loginSessionUuid,
            RequestCommands.LOGOUT,
            enableUiDismiss = enableUiDismiss,
            callback = callback
        )
    }

    /**
     * Payment transaction
     * @param context context
     * @param loginSessionUuid login session uuid
     * @param localTransactionId local transaction uuid
     * @param paymentType payment type
     * @param amount transaction amount
     * @param transactionUuid payment transaction uuid
     * @param customerReferenceNumber arbitrary information to identify this transaction
     * @param enableReceiptUi enable show the receipt or not
     * @param enableReversal enable reversal or not
     * @param enableEditableRefundAmountUi enable edit the amount or not in refund mode
     * @param enableUiDismiss cancel or not
     * @param finishTimeOut finish time out
     * @param adminPin to access the admin mode
     * @param callback payment status
     */
    suspend fun payment(
        context: Context,
        loginSessionUuid: String?,
        localTransactionId: UUID?,
        paymentType: String?,
        amount: Long,
        locale: Locale,
        transactionUuid: String?,
        customerReferenceNumber: String?,
        enableReceiptUi: Boolean,
        enableReversal: Boolean,
        enableEditableRefundAmountUi: Boolean,
        enableUiDismiss: Boolean,
        finishTimeOut: Long,
        adminPin: String?,
        callback: suspend Bundle.() -> Unit
    ) {
        // The amount is sent as a Long without conversion.
        val cmd = RequestCommands.PAYMENT
        val bundle = Bundle()
        bundle.putString("paymentType", paymentType)
        // A null UUID stays null rather than becoming the text "null".
        bundle.putString("localTransactionId", localTransactionId?.toString())
        bundle.putLong("amount", amount)
        bundle.putString("transactionUuid", transactionUuid)
        bundle.putLong("finishTimeOut", finishTimeOut)
        bundle.putString("customerReferenceNumber", customerReferenceNumber)
        bundle.putBoolean("enableReceiptUi", enableReceiptUi)
        bundle.putBoolean("enableReversal", enableReversal)
        bundle.putBoolean("enableEditableRefundAmountUi", enableEditableRefundAmountUi)
        bundle.putString("localeLanguage", locale.language)
        // A null admin pin is sent as a null string.
        bundle.putString("adminPin",adminPin)

        send(
            context,
            loginSessionUuid,
            cmd,
            bundle,
            enableUiDismiss,
            callback
        )
    }

    /**
     * Reconcile transaction
     * @param context Context
     * @param loginSessionUuid login session uuid
     * @param reconcileUuid reconcile transaction uuid
     * @param adminPin pin code for Admin mode
     * @param enableReceiptUi enable show the receipt or not
     * @param enableUiDismiss cancel or not
     * @param finishTimeOut finish time out
     * @param callback reconcile status
     */
    suspend fun reconcile(
        context: Context,
        reconcileUuid: UUID?,
        loginSessionUuid: String?,
        enableReceiptUi: Boolean,
        enableUiDismiss: Boolean,
        adminPin: String?,
        finishTimeOut: Long,
        locale: Locale,
        callback: suspend Bundle.() -> Unit
    ) {

        val cmd = RequestCommands.RECONCILE
        val bundle = Bundle()
        // A null reconcile uuid is sent as a null string.
        bundle.putString("reconcileUuid", reconcileUuid?.toString())
        bundle.putBoolean("enableReceiptUi", enableReceiptUi)
        bundle.putString("adminPin", adminPin)
        bundle.putString("localeLanguage", locale.language)
        bundle.putLong("finishTimeOut", finishTimeOut)

        send(
            context,
            loginSessionUuid,
            cmd,
            bundle,
            enableUiDismiss,
            callback
        )
    }

    /**
     * Request cancel plugin transaction
     * @param cancelWithReverse cancel with reverse or not
     * @param context context
     * @param requestId plugin requestId
     */
    suspend fun requestCancel(
        cancelWithReverse: Boolean,
        requestId: String,
        context: Context,
        pluginPackageName: String,
        listener: CancelListener
    ) {
        lateinit var connection: ServiceConnection
        val incomingHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msgFromPaymentPlugin: Message) {
                super.handleMessage(msgFromPaymentPlugin)
                context.applicationContext.unbindService(connection)

                // Both callbacks fire on every reply. A key missing from the reply reads as false.
                listener.onCancel(msgFromPaymentPlugin.data.getBoolean("cancelStatus"))
                listener.onCancelWithReverse(msgFromPaymentPlugin.data.getBoolean("cancelWithReverseStatus"))
            }
        }
        connection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
                // called when the service is bound
                // new instantiation of a Messenger

                val messenger = Messenger(incomingHandler)
                val msg = Message.obtain(null, 0, messenger)
                val data = Bundle()
                // Exactly one of the two flags is true: plain cancel when cancelWithReverse is
                // false, cancel with reverse when it is true.
                data.putBoolean("cancelTransaction", cancelWithReverse.not())
                data.putBoolean("cancelTransactionWithReverse", cancelWithReverse)
                data.putString("requestId", requestId)
                msg.data = data
                msg.replyTo = messenger
                Messenger(service).send(msg)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // Called when the connection is lost or crashed
                context.applicationContext.unbindService(this)
                listener.onCancelFailure(CancelFailure.GeneralFailure("service disconnected: $name"))

            }
        }

        // The argument is lowercased before comparing, so a match needs
        // CommunicationActivity.requestId to equal that lowercase form. Otherwise no bind happens
        // and the listener fails at once.
        if (CommunicationActivity.requestId == requestId.lowercase()) {

            // The cancel service is reached by a different action than the dismiss service, within
            // the same plugin package.
            val serviceIntent = Intent("pluginService")
            serviceIntent.setPackage(pluginPackageName)

            context.applicationContext.bindService(
                serviceIntent,
                connection,
                Context.BIND_AUTO_CREATE
            )

        } else {
            listener.onCancelFailure(CancelFailure.GeneralFailure("there is no transaction to cancel"))
        }

    }

    /**
     * Reverse plugin transaction
     * @param context context
     * @param loginSessionUuid login session uuid
     * @param transactionUuid plugin transaction uuid
     * @param enableReceiptUi enable show the receipt or not
     * @param enableUiDismiss cancel or not
     * @param finishTimeOut finish time out
     * @param callback reverse status
     */
    suspend fun reversal(
        context: Context,
        loginSessionUuid: String?,
        transactionUuid: String?,
        enableReceiptUi: Boolean,
        enableUiDismiss: Boolean,
        finishTimeOut: Long,
        locale: Locale,
        callback: suspend Bundle.() -> Unit
    ) {
        // Reversal targets the transaction uuid given. The receipt flag controls whether its
        // receipt is shown.
        val cmd = RequestCommands.REVERSE
        val bundle = Bundle()
        bundle.putString("transactionUuid", transactionUuid)
        bundle.putBoolean("enableReceiptUi", enableReceiptUi)
        bundle.putString("localeLanguage", locale.language)
        bundle.putLong("finishTimeOut", finishTimeOut)

        send(
            context,
            loginSessionUuid,
            cmd,
            bundle,
            enableUiDismiss,
            callback
        )
    }

    /**
     * Session request to the plugin
     * @param context context
     * @param loginSessionUuid login session uuid
     * @param transactionUuid plugin transaction uuid
     * @param sessionId plugin session id
     * @param localTransactionId plugin local transaction id
     * @param enableReceiptUi enable show the receipt or not
     * @param enableUiDismiss cancel or not
     * @param finishTimeOut finish time out
     * @param callback result
     *
     */
    suspend fun session(
        context: Context,
        loginSessionUuid: String?,
        transactionUuid: String?,
        sessionId: String?,
        localTransactionId: UUID?,
        finishTimeOut: Long,
        enableReceiptUi: Boolean,
        enableUiDismiss: Boolean,
        enableReversal: Boolean,
        callback: suspend Bundle.() -> Unit
    ) {
        // Unlike the other commands, no locale language is written into this bundle.
        val cmd = RequestCommands.SESSION
        val bundle = Bundle()
        bundle.putString("transactionUuid", transactionUuid)
        bundle.putString("sessionId", sessionId)
        bundle.putString("localTransactionId", localTransactionId?.toString())
        bundle.putLong("finishTimeOut", finishTimeOut)
        bundle.putBoolean("enableReceiptUi", enableReceiptUi)
        bundle.putBoolean("enableReversal", enableReversal)

        send(
            context,
            loginSessionUuid,
            cmd,
            bundle,
            enableUiDismiss,
            callback
        )


    }

    /**
     * Set plugin configuration
     * @param setPaymentPlugin package name of the plugin app
     * @param loadingUi show loading UI
     * @param supportSecondDisplay ui for second display external devices
     * @param setUIConfiguration ui configuration for normal display
     * @param secondDisplayConfiguration ui configuration for second display
     * @param setNetworkConfiguration type of network
     * @param setDevApi pos and transaction urls
     */
    fun setConfigurationValue(
        setPaymentPlugin: String,
        loadingUi: Boolean,
        supportSecondDisplay: SupportSecondDisplay?,
        setUIConfiguration: UIConfiguration,
        secondDisplayConfiguration: SecondDisplayConfiguration,
        setNetworkConfiguration: NetworkConfiguration,
        setDevApi: DevApi
    ) {
        // This must run before any request, because send reads the lateinit fields set here.
        this.paymentPlugin = setPaymentPlugin
        this.loadingUi = loadingUi
        this.supportSecondDisplay = supportSecondDisplay
        this.uiConfiguration = setUIConfiguration
        this.uiSecondDisplayConfiguration = secondDisplayConfiguration
        this.networkConfiguration = setNetworkConfiguration
        this.devApi = setDevApi
        // Both second-display layouts come from the same uiPosition and are fixed until this is
        // called again.
        horizontalSecondDisplayUI =
            UIConfiguration.getHorizontalUI(secondDisplayConfiguration.uiPosition)
        verticalSecondDisplayUI =
            UIConfiguration.getVerticalUI(secondDisplayConfiguration.uiPosition)

    }

    /**
     * The value stays attached to every later request until replaced. Passing null sends a null
     * "proxyMetaData".
     */
    fun setProxyMetaData(proxyMetaData: String?) {
        this.proxyMetaData = proxyMetaData
    }
}
