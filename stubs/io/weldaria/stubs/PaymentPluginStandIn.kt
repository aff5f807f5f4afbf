// Stand-in for the payment plugin app, another program on the device that reads cards and talks to
// the bank. It is not rebuilt here: this class answers CommunicationActivity's request Intent
// (action weldaria.payment.plugin.v1) and serves the plugin's "dismissService" and "pluginService"
// Messengers, computing every answer from the request and from what it has taken so far. It is an
// installed package under Robolectric only after the run's own call to install().
package io.weldaria.stubs

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import io.weldaria.sdk.data.models.LabelField
import io.weldaria.sdk.data.models.LocalizationField
import io.weldaria.sdk.data.models.Merchant
import io.weldaria.sdk.data.models.NameField
import io.weldaria.sdk.data.models.ReconciliationDetails
import io.weldaria.sdk.data.models.ReconciliationItem
import io.weldaria.sdk.data.models.ReconciliationLabelField
import io.weldaria.sdk.data.models.ReconciliationList
import io.weldaria.sdk.data.models.ReconciliationReceipt
import io.weldaria.sdk.data.models.Session
import io.weldaria.sdk.data.models.Transaction
import io.weldaria.sdk.data.models.TransactionBanner
import io.weldaria.sdk.data.models.TransactionBannerList
import io.weldaria.sdk.data.models.TransactionReceipt
import io.weldaria.sdk.utils.enums.TransactionType
import io.weldaria.sdk_internal.hiddenApp.RequestCommands
import java.net.URLEncoder
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlin.math.abs
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.robolectric.Shadows.shadowOf

class PaymentPluginStandIn private constructor(val packageName: String) {

    // Knobs that only the run's own code sets.
    /** When set, refund and reconcile must carry this PIN, else invalidAdminPin. */
    var adminPin: String? = null
    /** The next payment is read but declined by the bank. */
    var declineNext = false
    /** The next request is rejected with this server message. */
    var rejectNext: String? = null
    /** The next request answers these health check codes (3 = AppUpdateRequired). */
    var healthErrorsNext: IntArray? = null
    /** Payments stay on the plugin's screen until cancelled or dismissed through the services. */
    var holdPayments = false

    /** True while a held payment is on the plugin's screen. */
    val inProgress: Boolean
        get() = held?.outcome == null && held != null

    /** Every request Bundle received, in order. */
    val received = mutableListOf<Bundle>()

    private class User(val tid: String, val name: String, val email: String?, val phone: String?)
    private class Txn(
        val receipt: TransactionReceipt, val type: TransactionType, val amount: Long, val time: Long,
        val localId: String?, var reversed: Boolean = false, var refunded: Long = 0, var reconciled: Boolean = false
    )
    private class Held(val request: Intent, var outcome: String? = null)

    private var session: String? = null
    private var user: User? = null
    private var client: String? = null
    private val txns = mutableListOf<Txn>()
    private val reconciliations = mutableListOf<Pair<ReconciliationReceipt, Long>>()
    private val paymentSessions = mutableMapOf<String, Long>()
    private val closedSessions = mutableMapOf<String, Session>()
    private var held: Held? = null

    /** Forgets the issued login session, as when it expires on the plugin's server. */
    fun expireSession() {
        session = null
    }

    /** A payment session created on the plugin's server, to be paid through SESSION. */
    fun addPaymentSession(id: String, amount: Long) {
        paymentSessions[id] = amount
    }

    /** The answer Intent for a request, or null while the request stays on the plugin's screen. */
    fun answer(request: Intent): Intent? {
        val b = request.extras ?: Bundle()
        held?.takeIf { it.request === request }?.let { h ->
            val outcome = h.outcome ?: if (holdPayments) return null else "release"
            held = null
            if (outcome == "release") return Intent().putExtras(payment(b))
            return Intent().putExtras(bundle(
                if (outcome == "reverse") "isCancelledWithReverse" to true else "serverMessage" to outcome
            ))
        }
        received += Bundle(b)
        val cmd = RequestCommands.valueOf(b.getInt("requestCommand", -1))
        val out = healthErrorsNext?.let { healthErrorsNext = null; Bundle().apply { putIntArray("healthCheckErrors", it) } }
            ?: rejectNext?.let { rejectNext = null; bundle("serverMessage" to it) }
            ?: when (cmd) {
                RequestCommands.LOGIN -> login(b)
                RequestCommands.CHECK_SESSION -> checkSession(b)
                else -> if (session == null || b.getString("loginSessionUuid") != session) {
                    if (cmd == RequestCommands.LOGOUT) bundle("notLoggedIn" to true) else bundle("notAuth" to true)
                } else when (cmd) {
                    RequestCommands.LOGOUT -> { session = null; user = null; bundle("isLoggedOutSucceed" to true) }
                    RequestCommands.PAYMENT -> {
                        if (holdPayments && b.getLong("amount") > 0) { held = Held(request); return null }
                        payment(b)
                    }
                    RequestCommands.REVERSE -> reverse(b)
                    RequestCommands.RECONCILE -> reconcile(b)
                    RequestCommands.SESSION -> paymentSession(b)
                    RequestCommands.GET_TRANSACTIONS_LIST -> transactionPage(b)
                    RequestCommands.GET_TRANSACTION_BY_UUID -> txns.find { it.receipt.transaction_uuid == b.getString("transactionUuid") }
                        ?.let { success("receiptJson" to encode(listOf(it.receipt))) } ?: bundle("serverMessage" to "Transaction not found")
                    RequestCommands.GET_RECONCILIATION_PAGE -> reconciliationPage(b)
                    RequestCommands.GET_RECONCILIATION_BY_UUID -> reconciliations.find { it.first.id == b.getString("reconciliationUuid") }
                        ?.let { success("receiptJson" to encode(it.first)) } ?: bundle("serverMessage" to "Reconciliation not found")
                    else -> bundle("serverMessage" to "Unknown request ${b.getInt("requestCommand")}")
                }
            }
        return Intent().putExtras(out)
    }

    private fun login(b: Bundle): Bundle {
        val tid = b.getString("tid")
        val credential = b.getString("jwt") ?: b.getString("email") ?: b.getString("mobile")
            ?: if (b.getString("userEnter") == "true" || b.getString("DeviceConnect") == "true") b.getString("clientPackageName") else null
        if (credential.isNullOrBlank() || (tid != null && tid.isBlank()))
            return bundle("serverMessage" to "Login refused: empty credentials")
        val u = User(
            tid ?: "%08d".format(abs(credential.hashCode()) % 100_000_000), credential.substringBefore('@').take(20),
            b.getString("email"), b.getString("mobile")
        )
        if (session == null || user?.tid != u.tid) session = UUID.randomUUID().toString()
        user = u
        client = b.getString("clientPackageName")
        return bundle("isLoginSucceed" to true, "loginSessionUuid" to session, "terminalId" to u.tid)
    }

    private fun checkSession(b: Bundle): Bundle {
        val u = user ?: return Bundle()
        if (session == null) return Bundle()
        if (client != b.getString("clientPackageName")) return bundle("package" to client)
        return bundle(
            "tid" to u.tid, "userName" to u.name, "email" to u.email, "phone" to u.phone,
            "merchantEn" to merchant().name.english, "merchantAr" to merchant().name.arabic
        )
    }

    private fun payment(b: Bundle): Bundle {
        val amount = b.getLong("amount")
        val refund = b.getString("paymentType") == "refund"
        if (amount <= 0 || b.getString("paymentType") !in listOf("purchase", "refund")) return bundle("invalidArgs" to true)
        if (refund && adminPin != null && b.getString("adminPin") != adminPin) return bundle("invalidAdminPin" to true)
        val localId = b.getString("localTransactionId")
        txns.find { localId != null && it.localId == localId }?.let {
            return bundle("isSucceed" to it.receipt.is_approved, "receiptJson" to encode(listOf(it.receipt)), "isNewTransaction" to false, "networkType" to NETWORK)
        }
        if (refund) {
            val original = txns.find { it.receipt.transaction_uuid == b.getString("transactionUuid") && it.type == TransactionType.PURCHASE }
                ?: return bundle("serverMessage" to "Original transaction not found")
            if (!original.receipt.is_approved || original.reversed) return bundle("serverMessage" to "Original transaction can't be refunded")
            if (original.refunded + amount > original.amount) return bundle("serverMessage" to "Refund exceeds the purchase amount")
            if (!declineNext) original.refunded += amount
        }
        val approved = !declineNext
        declineNext = false
        val txn = take(if (refund) TransactionType.REFUND else TransactionType.PURCHASE, amount, approved, localId, b.getString("customerReferenceNumber"))
        return bundle("isSucceed" to approved, "receiptJson" to encode(listOf(txn.receipt)), "isNewTransaction" to true, "networkType" to NETWORK)
    }

    private fun reverse(b: Bundle): Bundle {
        val txn = txns.find { it.receipt.transaction_uuid == b.getString("transactionUuid") }
            ?: return bundle("serverMessage" to "Transaction not found")
        if (txn.reversed || !txn.receipt.is_approved) return bundle("serverMessage" to "Transaction can't be reversed")
        txn.reversed = true
        return success("receiptJson" to encode(listOf(txn.receipt.copy(is_reversed = true, status_message = LocalizationField("معكوسة", "REVERSED")))))
    }

    private fun reconcile(b: Bundle): Bundle {
        if (adminPin != null && b.getString("adminPin") != adminPin) return bundle("invalidAdminPin" to true)
        val open = txns.filter { !it.reconciled && it.receipt.is_approved }
        fun field(en: String, list: List<Txn>) = ReconciliationLabelField(LocalizationField(en, en), money(list.sumOf { it.amount }), list.size)
        val purchases = open.filter { it.type == TransactionType.PURCHASE }
        val refunds = open.filter { it.type == TransactionType.REFUND }
        val net = purchases.filter { !it.reversed }.sumOf { it.amount } - refunds.filter { !it.reversed }.sumOf { it.amount }
        val now = System.currentTimeMillis()
        val u = user!!
        val receipt = ReconciliationReceipt(
            id = b.getString("reconcileUuid") ?: UUID.randomUUID().toString(), date = date(now), time = time(now),
            is_balanced = LabelField(LocalizationField("متوازنة", "Balanced"), true),
            details = ReconciliationDetails(
                field("Purchase", purchases.filter { !it.reversed }), field("Refund", refunds.filter { !it.reversed }),
                field("Purchase reversal", purchases.filter { it.reversed }), field("Refund reversal", refunds.filter { it.reversed }),
                ReconciliationLabelField(LocalizationField("الإجمالي", "Total"), money(net), open.size)
            ),
            currency = CURRENCY, qr_code = "reconciliation:${u.tid}:$now", merchant = merchant(), tid = u.tid,
            system_trace_audit_number = "%06d".format(reconciliations.size + 1), pos_software_version_number = "1.0"
        )
        open.forEach { it.reconciled = true }
        reconciliations += receipt to now
        return success("receiptJson" to encode(receipt))
    }

    private fun paymentSession(b: Bundle): Bundle {
        val id = b.getString("sessionId") ?: ""
        closedSessions[id]?.let { return bundle("status" to "closed", "receiptJson" to encode(it)) }
        val amount = paymentSessions.remove(id) ?: return Bundle()
        val txn = take(TransactionType.PURCHASE, amount, true, b.getString("localTransactionId"), id)
        val now = txn.receipt.end_date + " " + txn.receipt.end_time
        closedSessions[id] = Session(id, "closed", "purchase", client ?: "", money(amount), now, id, now, now, Transaction(txn.receipt.transaction_uuid))
        return bundle("isTransactionObject" to true, "receiptJson" to encode(listOf(txn.receipt)))
    }

    private fun transactionPage(b: Bundle): Bundle {
        val approved = b.getString("isApproved")?.toBooleanStrictOrNull()
        val reconciled = b.getString("isReconciled")?.toBooleanStrictOrNull()
        val crn = b.getString("customerReferenceNumber")
        val list = inRange(b, txns.asReversed().filter {
            (approved == null || it.receipt.is_approved == approved) && (reconciled == null || it.reconciled == reconciled) &&
                (crn.isNullOrEmpty() || it.receipt.customer_reference_number == crn)
        }) { it.time }
        val page = page(b, list).map {
            val r = it.receipt
            TransactionBanner(
                r.transaction_uuid, r.card_scheme.id, r.pan, r.amount_authorized.value, r.currency, it.type,
                r.is_approved, it.reversed, r.start_date, r.start_time, r.retrieval_reference_number, r.customer_reference_number
            )
        }
        return success("transactionPageResultJson" to encode(TransactionBannerList(list.size, page)))
    }

    private fun reconciliationPage(b: Bundle): Bundle {
        val list = inRange(b, reconciliations.asReversed()) { it.second }
        val page = page(b, list).map { (r, _) -> ReconciliationItem(r.id, r.date, r.time, r.is_balanced, r.details.total.total, r.currency) }
        return success("reconciliationPageResultJson" to encode(ReconciliationList(list.size, page)))
    }

    /** Pages count from 1. */
    private fun <T> page(b: Bundle, list: List<T>): List<T> {
        val size = b.getInt("pageSize").coerceAtLeast(1)
        return list.drop((b.getInt("page") - 1).coerceAtLeast(0) * size).take(size)
    }

    /** startDate and endDate are epoch milliseconds, or the text "null" for no bound. */
    private fun <T> inRange(b: Bundle, list: List<T>, time: (T) -> Long): List<T> {
        val from = b.getString("startDate")?.toLongOrNull() ?: Long.MIN_VALUE
        val to = b.getString("endDate")?.toLongOrNull() ?: Long.MAX_VALUE
        return list.filter { time(it) in from..to }
    }

    private fun take(type: TransactionType, amount: Long, approved: Boolean, localId: String?, crn: String?): Txn {
        val now = System.currentTimeMillis()
        val u = user!!
        val n = txns.size + 1
        val status = if (approved) LocalizationField("مقبولة", "APPROVED") else LocalizationField("مرفوضة", "DECLINED")
        val empty = LocalizationField()
        val receipt = TransactionReceipt(
            receipt_id = UUID.randomUUID().toString(), transaction_uuid = UUID.randomUUID().toString(), merchant = merchant(),
            start_date = date(now), start_time = time(now), card_scheme_sponsor = "mada", tid = u.tid,
            system_trace_audit_number = "%06d".format(n), pos_software_version_number = "1.0",
            retrieval_reference_number = "%012d".format(now % 1_000_000_000_000L),
            card_scheme = NameField(LocalizationField("مدى", "mada"), "P1"),
            transaction_type = NameField(LocalizationField(type.name, type.name), type.name.lowercase()),
            pan = "4***********%04d".format(n), card_expiration = "12/30",
            amount_authorized = LabelField(LocalizationField("المبلغ", "Amount"), money(amount)),
            amount_other = LabelField(LocalizationField("مبلغ آخر", "Other amount"), money(0)),
            currency = CURRENCY, status_message = status, is_approved = approved, is_refunded = false, is_reversed = false,
            approval_code = if (approved) LabelField(LocalizationField("رمز الموافقة", "Approval code"), "%06d".format(abs(now % 1_000_000))) else null,
            verification_method = LocalizationField("لا يلزم التحقق", "No verification required"),
            end_date = date(now), end_time = time(now), receipt_line_one = status, receipt_line_two = empty,
            thanks_message = LocalizationField("شكرا لكم", "Thank you"), save_receipt_message = LocalizationField("احتفظ بالإيصال", "Keep your receipt"),
            entry_mode = "contactless", action_code = if (approved) "000" else "116", application_identifier = "A0000002281010",
            terminal_verification_result = "0000000000", transaction_state_information = "0000", cardholader_verfication_result = "1F0302",
            cryptogram_information_data = "80", application_cryptogram = "%016X".format(now), kernel_id = "02",
            payment_account_reference = null, pan_suffix = "%04d".format(n), created_at = "$now", updated_at = "$now",
            qr_code = "transaction:${u.tid}:$n", customer_reference_number = crn
        )
        return Txn(receipt, type, amount, now, localId).also { txns += it }
    }

    private fun merchant(): Merchant {
        val tid = user?.tid ?: ""
        return Merchant("M$tid", LocalizationField("متجر $tid", "Store $tid"), LocalizationField("الرياض", "Riyadh"), "5999")
    }

    private val dismissService = Messenger(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val h = held?.takeIf { msg.data.getBoolean("dismissStatus") && it.outcome == null && it.request.extras?.getBoolean("enableUiDismiss") == true }
            h?.outcome = "Dismissed by the client app"
            msg.replyTo?.send(Message.obtain().apply { data = bundle("dismissStatus" to (h != null)) })
        }
    })

    private val pluginService = Messenger(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val d = msg.data
            val h = held?.takeIf {
                it.outcome == null && d.getString("requestId") != null &&
                    it.request.extras?.getString("localTransactionId")?.lowercase() == d.getString("requestId")
            }
            val cancel = h != null && d.getBoolean("cancelTransaction")
            val withReverse = h != null && d.getBoolean("cancelTransactionWithReverse")
            if (cancel) h?.outcome = "Transaction cancelled"
            if (withReverse) h?.outcome = "reverse"
            msg.replyTo?.send(Message.obtain().apply { data = bundle("cancelStatus" to cancel, "cancelWithReverseStatus" to withReverse) })
        }
    })

    companion object {
        const val ACTION = "weldaria.payment.plugin.v1"
        private const val NETWORK = "WIFI"
        private val CURRENCY = LocalizationField("ريال", "SAR")
        private val installed = mutableMapOf<String, PaymentPluginStandIn>()

        /** Installs the plugin package and binds its two services; the run's own call. */
        fun install(context: Context, packageName: String): PaymentPluginStandIn {
            val app = context.applicationContext as Application
            val packageManager = shadowOf(app.packageManager)
            packageManager.installPackage(PackageInfo().also {
                it.packageName = packageName
                it.applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
            })
            val screen = ComponentName(packageName, "$packageName.PaymentActivity")
            packageManager.addActivityIfNotPresent(screen)
            packageManager.addIntentFilterForActivity(screen, IntentFilter(ACTION).apply { addCategory(Intent.CATEGORY_DEFAULT) })
            val plugin = PaymentPluginStandIn(packageName)
            for ((action, messenger) in listOf("dismissService" to plugin.dismissService, "pluginService" to plugin.pluginService)) {
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    Intent(action).setPackage(packageName), ComponentName(packageName, "$packageName.$action"), messenger.binder
                )
            }
            // As on a device, unbinding does not report the service as disconnected.
            shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
            installed[packageName] = plugin
            return plugin
        }

        /** The stand-in installed under that package name, if the package manager has it. */
        fun find(context: Context, packageName: String?): PaymentPluginStandIn? = try {
            context.packageManager.getPackageInfo(packageName ?: "", 0)
            installed[packageName]
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

        private fun bundle(vararg pairs: Pair<String, Any?>) = Bundle().apply {
            for ((k, v) in pairs) when (v) {
                is Boolean -> putBoolean(k, v)
                else -> putString(k, v as String?)
            }
        }

        private fun success(vararg pairs: Pair<String, Any?>) = bundle("isSucceed" to true, *pairs)
        private inline fun <reified T> encode(value: T): String = URLEncoder.encode(Json.encodeToString(value), "UTF-8")
        private fun money(minor: Long) = "%d.%02d".format(minor / 100, abs(minor % 100))
        private fun date(ms: Long) = DateTimeFormatter.ISO_LOCAL_DATE.format(Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()))
        private fun time(ms: Long) = DateTimeFormatter.ofPattern("HH:mm:ss").format(Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()))
    }
}
