/*
 * Drives WeldariaBridge the way a Flutter method channel would: each test sends a method name and
 * an argument map through run and reads back the one map it answers with, holding status, message
 * and data. AndroidHost plays the main loop until that answer arrives and brings up any activity
 * the bridge starts. PaymentPluginStandIn, installed fresh before each test, answers as the
 * sandbox payment plugin. A session call marks the bridge opened, so end closes its WeldaRia after
 * the test.
 */
package io.weldaria.flutter.plugin.common

import android.app.Activity
import android.graphics.BitmapFactory
import io.weldaria.sdk.data.models.Session
import io.weldaria.sdk.receipt.Receipts
import io.weldaria.sdk.utils.enums.TransactionData
import io.weldaria.sdk.utils.toJson
import io.weldaria.sdk_internal.data.DataEnvironments
import io.weldaria.sdk_internal.hiddenApp.CommunicationActivity
import io.weldaria.stubs.AndroidHost
import io.weldaria.stubs.PaymentPluginStandIn
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WeldariaBridgeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val bridge = WeldariaBridge(app)
    private lateinit var plugin: PaymentPluginStandIn
    /**
     * Set only by session, so end closes the bridge's WeldaRia only when a session call has run;
     * the image-only test skips the close.
     */
    private var opened = false

    /** Also runs the receipt screens the operations start. */
    @Suppress("UNCHECKED_CAST")
    private val host = AndroidHost(app).apply {
        // Class.forName on the intent's component turns each started intent into a Robolectric
        // activity, and setup takes it to resumed; an intent without a component fails on the !!.
        onOtherActivity = { Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup() }
    }

    @Before
    fun start() {
        // Clears the static request-in-progress flag, so a value left by an earlier test does not
        // leak into this one.
        CommunicationActivity.ongoingRequest.set(false)
        plugin = PaymentPluginStandIn.install(app, DataEnvironments.SANDBOX.pluginPackageName)
    }

    @After
    fun end() {
        if (opened) bridge.weldariaLib.weldaria.close()
    }

    @Suppress("UNCHECKED_CAST")
    private fun call(method: String, vararg args: Pair<String, Any?>): Map<String, Any?> {
        // The list is synchronized because runUntil polls it while the reply callback adds to it;
        // single then fails the test if the bridge answered more than once.
        val sent = Collections.synchronizedList(mutableListOf<Any?>())
        bridge.run(method, mapOf(*args)) { sent += it }
        assertTrue("no answer", host.runUntil { sent.isNotEmpty() })
        return sent.single() as Map<String, Any?>
    }

    /**
     * Every session call uses the sandbox, a timeout of 30 and no receipt UI or reversal, so only
     * the jwt and the payment session id vary between calls.
     */
    private fun session(jwt: String, id: String) = call(
        "session", "jwt" to jwt, "environment" to "SANDBOX", "sessionId" to id, "timeout" to 30,
        "enableReceiptUi" to false, "enableReversal" to false, "enableUiDismiss" to true
    ).also { opened = true }

    private fun pngWidth(answer: Map<String, Any?>): Int {
        assertEquals(200 to "", answer["status"] to answer["message"])
        val png = answer["data"] as ByteArray
        // Bytes 1 to 3 of a PNG file are the ASCII letters PNG of its signature, so the format is
        // checked before the bytes are decoded.
        assertEquals("PNG", String(png, 1, 3))
        return BitmapFactory.decodeByteArray(png, 0, png.size).width
    }

    @Test
    fun `a session answers 200 with its transaction when it opens and 210 with the session when it closes`() {
        plugin.addPaymentSession("ps-9", 1575)
        val open = session("merchant-jwt", "ps-9")
        assertEquals(200, open["status"])
        val receipt = (open["data"] as TransactionData).receipts!!.single()
        val closed = session("merchant-jwt", "ps-9")
        assertEquals(210 to receipt.transaction_uuid, closed["status"] to (closed["data"] as Session).transaction?.uuid)
    }

    @Test
    fun `session failures answer 404 for invalid status and 401 with the message for failed authentication`() {
        // The first call meets the queued health error and is expected to answer 404; the second
        // passes the check but logs in with an empty jwt and is refused with 401 and the plugin's
        // message.
        plugin.healthErrorsNext = intArrayOf(6)
        assertEquals(404, session("", "ps-1")["status"])
        val refused = session("", "ps-1")
        assertEquals(401 to "Login refused: empty credentials", refused["status"] to refused["message"])
    }

    @Test
    fun `receipt images answer 200 with png bytes of the asked width`() {
        plugin.addPaymentSession("ps-3", 990)
        val receipt = (session("merchant-jwt", "ps-3")["data"] as TransactionData).receipts!!.single()
        assertEquals(576, pngWidth(call("receiptToImage", "receipt" to receipt.toJson(), "width" to 576, "fontSize" to 1)))
        assertEquals(384, pngWidth(call("reconciliationReceiptToImage", "receipt" to Receipts.reconciliation.toJson(), "width" to 384, "fontSize" to 1)))
    }
}
