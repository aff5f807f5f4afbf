package io.weldaria.sdk

import android.content.pm.PackageManager
import io.weldaria.sdk.data.models.ReconciliationList
import io.weldaria.sdk.data.models.ReconciliationReceipt
import io.weldaria.sdk.data.models.Session
import io.weldaria.sdk.data.models.SessionInfo
import io.weldaria.sdk.data.models.TransactionBannerList
import io.weldaria.sdk.utils.enums.AuthenticationData
import io.weldaria.sdk.utils.enums.LogoutFailure
import io.weldaria.sdk.utils.enums.PurchaseFailure
import io.weldaria.sdk.utils.enums.TransactionData
import io.weldaria.sdk.utils.enums.TransactionType
import io.weldaria.sdk_internal.hiddenApp.RequestCommands
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** One test a job, through WeldaRia, with the plugin stand-in answering. */
@RunWith(RobolectricTestRunner::class)
class WeldaRiaJobsTest : WeldaRiaRun() {

    @Test
    fun `setup logs in with the credentials`() {
        setup()
        // setup must send exactly one request, the login, and its bundle carries the jwt given to
        // build; single fails if more were sent.
        assertEquals("merchant-jwt", plugin.received.single().getString("jwt"))
    }

    @Test
    fun `purchase is approved with the amount sent`() {
        setup()
        val receipt = purchase(1250)
        // 1250 hundredths come back as an authorized amount of 12.50.
        assertEquals("12.50", receipt.amount_authorized.value)
        assertTrue(receipt.is_approved)
    }

    @Test
    fun `refund of a purchase is approved`() {
        setup()
        val sale = purchase(2000)
        val (name, data) = one {
            weldaRia.refund(500, sale.transaction_uuid, null, enableReversal = true, finishTimeOut = 30, listener = it)
        }
        assertEquals("onRefundApproved", name)
        val receipt = (data as TransactionData).receipts!!.single()
        // The refund of 500 covers part of the 2000 sale, so its receipt shows 5.00 and the refund
        // type id, not the sale's.
        assertEquals("5.00" to "refund", receipt.amount_authorized.value to receipt.transaction_type.id)
    }

    @Test
    fun `reverse marks the purchase reversed`() {
        setup()
        val sale = purchase(700)
        val (name, data) = one { weldaRia.reverse(sale.transaction_uuid, finishTimeOut = 30, listener = it) }
        assertEquals("onReversalFinished", name)
        assertTrue((data as TransactionData).receipts!!.single().is_reversed)
    }

    @Test
    fun `reconcile totals the purchases taken`() {
        setup()
        purchase(1000)
        purchase(250)
        val id = UUID.randomUUID()
        val (name, receipt) = one { weldaRia.reconcile(id, finishTimeOut = 30, listener = it) }
        assertEquals("onReconcileFinished", name)
        // 1000 and 250 sum to 1250, so the purchase details show a total of 12.50 over a count of
        // 2, and the receipt keeps the request id as its own id.
        receipt as ReconciliationReceipt
        assertEquals(Triple(id.toString(), "12.50", 2), Triple(receipt.id, receipt.details.purchase.total, receipt.details.purchase.count))
    }

    @Test
    fun `session pays an open payment session, then reports it closed`() {
        setup()
        plugin.addPaymentSession("ps-1", 4200)
        val pay = { one { weldaRia.session("ps-1", null, enableReceiptUi = false, enableReversal = false, finishTimeOut = 30, listener = it) } }
        val (opened, data) = pay()
        assertEquals("onSessionOpen", opened)
        val receipt = (data as TransactionData).receipts!!.single()
        val (closed, session) = pay()
        assertEquals("onSessionClosed", closed)
        session as Session
        assertEquals("42.00" to receipt.transaction_uuid, session.amount to session.transaction?.uuid)
    }

    @Test
    fun `transaction list page filters approved and pages`() {
        setup()
        purchase(100)
        // Only the next purchase is declined, so of the three purchases 100 and 300 are approved
        // and 200 is not.
        plugin.declineNext = true
        one { weldaRia.purchase(200, null, enableReversal = true, finishTimeOut = 30, listener = it) }
        val last = purchase(300)
        val (name, list) = one { weldaRia.getTransactionListPage(1, 1, null, null, isApproved = true, listener = it) }
        assertEquals("onSuccess", name)
        list as TransactionBannerList
        // count is the 2 approved purchases in all, while page 1 of size 1 holds only the newest,
        // the 300 purchase.
        assertEquals(2, list.count)
        assertEquals(listOf(last.transaction_uuid to TransactionType.PURCHASE), list.transactionBanners.map { it.uuid to it.transaction_type })
    }

    @Test
    fun `transaction by uuid returns its receipt`() {
        setup()
        val sale = purchase(990)
        val (name, data) = one { weldaRia.getTransactionByUuid(sale.transaction_uuid, listener = it) }
        assertEquals("onSuccess" to sale, name to (data as TransactionData).receipts!!.single())
    }

    @Test
    fun `reconciliation page and reconciliation by uuid return the reconciliations`() {
        setup()
        purchase(500)
        val (_, receipt) = one { weldaRia.reconcile(null, finishTimeOut = 30, listener = it) }
        receipt as ReconciliationReceipt
        val (_, page) = one { weldaRia.getReconciliationListPage(1, 10, null, null, it) }
        page as ReconciliationList
        // The reconcile sent with a null id still gets a receipt id, and the one listed
        // reconciliation shows the 500 purchase as 5.00.
        assertEquals(listOf(receipt.id to "5.00"), page.reconciliations.map { it.id to it.total })
        assertEquals("onSuccess" to receipt, one { weldaRia.getReconciliationByUuid(receipt.id, listener = it) })
    }

    @Test
    fun `user session is free before login and reports the user after`() {
        assertEquals("onSessionFree" to null, one { weldaRia.getUserSession(it) })
        // Email credentials replace the jwt before setup, and the tid given here is what
        // getSessionInfo reports afterwards.
        weldaRia.updateAuthentication(AuthenticationData.Email("ann@shop.example", "77001234"))
        setup()
        val (name, info) = one { weldaRia.getUserSession(it) }
        assertEquals("getSessionInfo" to "77001234", name to (info as SessionInfo).tid)
    }

    @Test
    fun `logout ends the session, a second one is already logged out`() {
        setup()
        assertEquals("onLogoutCompleted" to null, one { weldaRia.logout(it) })
        assertEquals("onLogoutFailed" to LogoutFailure.AlreadyLoggedOut, one { weldaRia.logout(it) })
    }

    @Test
    fun `device compatibility reports a device with NFC compatible`() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        assertEquals("onDeviceCompatible" to null, one { weldaRia.deviceCompatibility(it) })
    }

    @Test
    fun `dismiss closes a held payment screen`() {
        setup()
        // holdPayments keeps the purchase screen waiting, and runUntil waits for inProgress, so
        // the dismiss reaches a payment that is still open.
        plugin.holdPayments = true
        val buyer = Recorder()
        weldaRia.purchase(800, null, enableReversal = true, finishTimeOut = 30, listener = buyer)
        assertTrue(host.runUntil { plugin.inProgress })
        // The first dismiss finds the held screen and answers true, and the buyer then gets the
        // rejection carrying the dismiss message; the second has nothing to close and answers
        // false.
        assertEquals("onDismiss" to true, one { weldaRia.dismiss(it) })
        host.runUntil { buyer.got.isNotEmpty() }
        assertEquals(listOf("onPurchaseFailed" to PurchaseFailure.PurchaseRejected("Dismissed by the client app")), buyer.got)
        assertEquals("onDismiss" to false, one { weldaRia.dismiss(it) })
        // No service connection may still be bound once the dismissed purchase has ended.
        assertEquals(emptyList<Any>(), shadowOf(app).boundServiceConnections)
    }

    @Test
    fun `requestCancel with reverse cancels the purchase in progress only`() {
        setup()
        plugin.holdPayments = true
        val id = UUID.randomUUID()
        val buyer = Recorder()
        weldaRia.purchase(800, null, enableReversal = true, finishTimeOut = 30, requestId = id, listener = buyer)
        assertTrue(host.runUntil { plugin.inProgress })
        // A cancel naming another request id fails with onCancelFailure, and the held purchase
        // stays in progress.
        val other = call { weldaRia.requestCancel(true, UUID.randomUUID().toString(), it) }
        assertEquals("onCancelFailure", other.single().first)
        // This cancel answers twice, onCancel with false and then onCancelWithReverse with true,
        // so call waits for two answers rather than the first.
        val cancel = call({ it.got.size == 2 }) { weldaRia.requestCancel(true, id.toString(), it) }
        assertEquals(listOf("onCancel" to false, "onCancelWithReverse" to true), cancel)
        host.runUntil { buyer.got.isNotEmpty() }
        assertEquals(listOf("onPurchaseFailed" to PurchaseFailure.UserCancelled("cancelledWithReverse")), buyer.got)
        assertEquals(emptyList<Any>(), shadowOf(app).boundServiceConnections)
    }

    @Test
    fun `proxy metadata reaches the plugin on the next request`() {
        setup()
        weldaRia.setProxyMetaData("proxy-42")
        purchase(100)
        // The metadata is set after login, so the last request, the purchase bundle, is the one
        // expected to carry it.
        assertEquals("proxy-42", plugin.received.last().getString("proxyMetaData"))
    }

    @Test
    fun `updateAuthentication sends the new credentials on the next login`() {
        setup()
        weldaRia.updateAuthentication(AuthenticationData.Mobile("0500000001", "55550001"))
        // Expiring the session makes the purchase log in again, which is when the mobile
        // credentials go out; the last login bundle must hold them and no jwt key.
        plugin.expireSession()
        purchase(100)
        val login = plugin.received.filter { it.getInt("requestCommand") == RequestCommands.LOGIN.id }.last()
        assertEquals("0500000001" to "55550001", login.getString("mobile") to login.getString("tid"))
        assertFalse(login.containsKey("jwt"))
    }

    @Test
    fun `close ends the shared logic, so the next WeldaRia builds its own`() {
        setup()
        val second = build(AuthenticationData.Jwt("second-jwt"))
        // While the first WeldaRia is open, the second one's setup still sends merchant-jwt
        // through the shared logic; once the first is closed, the second builds its own and sends
        // second-jwt.
        one { second.setup(it) }
        assertEquals("merchant-jwt", plugin.received.last().getString("jwt"))
        weldaRia.close()
        one { second.setup(it) }
        assertEquals("second-jwt", plugin.received.last().getString("jwt"))
        second.close()
    }
}
