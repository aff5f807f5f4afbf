package io.weldaria.sdk

import android.os.Looper
import android.widget.TextView
import io.weldaria.sdk.install.GoogleInstallActivity
import io.weldaria.sdk.utils.enums.AuthenticationData
import io.weldaria.sdk.utils.enums.PurchaseFailure
import io.weldaria.sdk.utils.enums.ReconcileFailure
import io.weldaria.sdk.utils.enums.RefundFailure
import io.weldaria.sdk.utils.enums.SetupFailure
import io.weldaria.sdk.utils.enums.StatusCheckError
import io.weldaria.sdk.utils.enums.TransactionData
import io.weldaria.sdk_internal.hiddenApp.RequestCommands.LOGIN
import io.weldaria.sdk_internal.hiddenApp.RequestCommands.PAYMENT
import io.weldaria.stubs.PaymentPluginStandIn
import io.weldaria.stubs.store.PlayStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The paths the jobs rest on: re-login, refused login, install on update, and the plugin's refusals. */
@RunWith(RobolectricTestRunner::class)
class WeldaRiaPathsTest : WeldaRiaRun() {

    /**
     * Purchases with reversal enabled and returns the single answer; the default of 1000 is for
     * tests where the amount does not matter.
     */
    private fun buy(amount: Long = 1000) = one { weldaRia.purchase(amount, null, enableReversal = true, finishTimeOut = 30, listener = it) }

    @Test
    fun `not authenticated logs in, retries once and answers the retried result`() {
        setup()
        plugin.expireSession()
        val (name, data) = buy(450)
        assertEquals("onPurchaseApproved" to "4.50", name to (data as TransactionData).receipts!!.single().amount_authorized.value)
        // The first payment fails on the expired session, so the SDK logs in and sends the payment
        // once more: two logins and two payments, with the retried result, 450 as 4.50, reaching
        // the listener.
        assertEquals(listOf(LOGIN, PAYMENT, LOGIN, PAYMENT), commands())
    }

    @Test
    fun `a transaction page retried after login keeps its filters`() {
        setup()
        plugin.expireSession()
        assertEquals("onSuccess", one { weldaRia.getTransactionListPage(1, 5, null, null, "crn-1", false, false, it) }.first)
        val retried = plugin.received.last()
        // The retried request must repeat the customer reference and both false filters, which the
        // plugin receives as strings.
        assertEquals(listOf("crn-1", "false", "false"), listOf("customerReferenceNumber", "isReconciled", "isApproved").map { retried.getString(it) })
    }

    @Test
    fun `login refused reports AuthenticationFailed, health errors InvalidStatus`() {
        weldaRia.updateAuthentication(AuthenticationData.Jwt(""))
        assertEquals("onSetupFailed" to SetupFailure.AuthenticationFailed("Login refused: empty credentials"), one { weldaRia.setup(it) })
        weldaRia.updateAuthentication(AuthenticationData.Jwt("merchant-jwt"))
        plugin.healthErrorsNext = intArrayOf(6)
        assertEquals("onSetupFailed" to SetupFailure.InvalidStatus(listOf(StatusCheckError.NFC_DISABLED)), one { weldaRia.setup(it) })
        setup()
        // After a good setup, the purchase's re-login uses the empty jwt, so the same refusal
        // arrives as PurchaseFailure.AuthenticationFailed.
        weldaRia.updateAuthentication(AuthenticationData.Jwt(""))
        plugin.expireSession()
        assertEquals("onPurchaseFailed" to PurchaseFailure.AuthenticationFailed("Login refused: empty credentials"), buy())
    }

    private fun tap(screen: GoogleInstallActivity) {
        screen.findViewById<TextView>(R.id.action_btn).performClick()
        // Idling the main looper lets the work posted by the click run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `update required opens the install screen, then the purchase is retried`() {
        setup()
        PlayStoreStandIn.setUp(app)
        host.onOtherActivity = { intent ->
            if (intent.component?.className == GoogleInstallActivity::class.java.name) {
                val screen = Robolectric.buildActivity(GoogleInstallActivity::class.java, intent).setup().get()
                tap(screen)
                plugin = PaymentPluginStandIn.install(app, PlayStoreStandIn.install(app))
                tap(screen)
            }
        }
        // The queued health error is expected to send the purchase through the update path, so the
        // install screen opens exactly once and the retried purchase is approved.
        plugin.healthErrorsNext = intArrayOf(3)
        assertEquals("onPurchaseApproved", buy().first)
        assertEquals(listOf(GoogleInstallActivity::class.java.name), host.otherActivities.map { it.component?.className })
    }

    @Test
    fun `setup without the plugin installs it through the store, then logs in`() {
        // With the package removed, setup opens the install screen first, so the only request the
        // new plugin sees is the login.
        shadowOf(app.packageManager).removePackage(pluginPackage)
        PlayStoreStandIn.setUp(app)
        host.onOtherActivity = { intent ->
            val screen = Robolectric.buildActivity(GoogleInstallActivity::class.java, intent).setup().get()
            tap(screen)
            plugin = PaymentPluginStandIn.install(app, PlayStoreStandIn.install(app))
            tap(screen)
        }
        setup()
        assertEquals(listOf(LOGIN), commands())
    }

    @Test
    fun `closing the install screen without installing fails setup with NotInstalled`() {
        shadowOf(app.packageManager).removePackage(pluginPackage)
        // Backing out of the screen without installing must end setup with NotInstalled and leave
        // no request sent.
        host.onOtherActivity = { intent ->
            Robolectric.buildActivity(GoogleInstallActivity::class.java, intent).setup().get().onBackPressed()
        }
        assertEquals("onSetupFailed" to SetupFailure.NotInstalled, one { weldaRia.setup(it) })
        assertEquals(emptyList<Any>(), commands())
    }

    @Test
    fun `the plugin's decline, rejection, invalid amount and admin PIN answers`() {
        setup()
        plugin.declineNext = true
        val (declined, failure) = buy()
        assertEquals("onPurchaseFailed", declined)
        assertFalse((failure as PurchaseFailure.PurchaseDeclined).transactionData.receipts!!.single().is_approved)
        plugin.rejectNext = "Card blocked"
        assertEquals("onPurchaseFailed" to PurchaseFailure.PurchaseRejected("Card blocked"), buy())
        // An amount of 0 is refused by the plugin, and the listener gets GeneralFailure with the
        // text invalid amount.
        assertEquals("onPurchaseFailed" to PurchaseFailure.GeneralFailure("invalid amount"), buy(0))
        val sale = (buy().second as TransactionData).receipts!!.single()
        // Once an admin PIN is set, a refund with the wrong PIN and a reconcile without one are
        // both refused; with the right PIN, a refund of 5000 against a 1000 sale is refused as too
        // large.
        plugin.adminPin = "4321"
        assertEquals("onRefundFailed" to RefundFailure.InvalidAdminPin, one {
            weldaRia.refund(100, sale.transaction_uuid, null, enableReversal = true, finishTimeOut = 30, adminPin = "0000", listener = it)
        })
        assertEquals("onReconcileFailed" to ReconcileFailure.InvalidAdminPin, one { weldaRia.reconcile(null, finishTimeOut = 30, listener = it) })
        assertEquals("onRefundFailed" to RefundFailure.RefundRejected("Refund exceeds the purchase amount"), one {
            weldaRia.refund(5000, sale.transaction_uuid, null, enableReversal = true, finishTimeOut = 30, adminPin = "4321", listener = it)
        })
    }
}
