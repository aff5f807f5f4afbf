/*
 * Runs ShareUrlService end to end. WeldaRia starts it with a URL, and the test builds the service
 * from the started intent and feeds it command bytes as an NFC reader would, then stops it.
 * Replies are compared as hex strings through send, and the listener records lifecycle events and
 * the processing result in heard. The second test shows that a service started without a URL
 * refuses the first command.
 */
package io.weldaria.sdk_internal.utils.shareUrl

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NdefMessage
import io.weldaria.sdk.Environments
import io.weldaria.sdk.WeldaRia
import io.weldaria.sdk.utils.enums.AuthenticationData
import io.weldaria.sdk.utils.listeners.ShareUrlServiceListener
import io.weldaria.sdk_internal.utils.hexStringToByteArray
import io.weldaria.sdk_internal.utils.toHexString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareUrlServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val component = ComponentName(app, ShareUrlService::class.java)
    private val heard = mutableListOf<String>()
    /**
     * Appends one entry per event, so the tests can check order and count.
     */
    private val listener = object : ShareUrlServiceListener {
        override fun onCreated() { heard += "created" }
        override fun onProcessed(success: Boolean) { heard += "processed $success" }
        override fun onDestroyed() { heard += "destroyed" }
    }

    /**
     * Hex goes in and hex comes out; extras are null because the test has none.
     */
    private fun ShareUrlService.send(apdu: String) = processCommandApdu(apdu.hexStringToByteArray(), null).toHexString()

    @Test
    fun `a reader reads the url as a type 4 tag`() {
        // A sandbox instance with a JWT is enough to start and stop the service.
        val weldaRia = WeldaRia.Builder().context(app).authenticationData(AuthenticationData.Jwt("jwt"))
            .environment(Environments.SANDBOX).build()
        weldaRia.startShareUrlService("https://shop.example/pay/42", listener = listener)
        // Starting the service enables its component in the package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(component))
        // The system's part: create and start the service that was asked for.
        val service = Robolectric.buildService(ShareUrlService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 0)

        service.get().run {
            assertEquals("9000", send("00a4040007d276000085010100"))
            assertEquals("9000", send("00a4000c02e103"))
            assertEquals("000f20005400ff0406e104008000ff9000", send("00b000000f"))
            assertEquals("9000", send("00a4000c02e104"))
            // The first four hex digits of the reply form a big-endian length, so a reply starting
            // "0024" would give 36.
            val length = send("00b0000002")!!.take(4).toInt(16)
            // Reads that many bytes from offset 2, past the length; %02x writes the length as two
            // hex digits, so 36 becomes 24.
            val file = send("00b00002%02x".format(length))!!
            // Drops the last four hex digits, the two bytes that also end every accepted reply
            // above, leaving the NDEF message.
            val message = NdefMessage(file.dropLast(4).hexStringToByteArray())
            assertEquals("https://shop.example/pay/42", message.records.single().toUri().toString())
            // Exactly one successful processing report follows the file read.
            assertEquals(listOf("created", "processed true"), heard)
            // A truncated command answers 6a81.
            assertEquals("6a81", send("00b0"))
        }

        weldaRia.stopShareUrlService()
        // Stopping asks the system to stop this component and disables it again.
        assertEquals(component, shadowOf(app).nextStoppedService.component)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(component))
        // Destroying the service reports onDestroyed last.
        service.destroy()
        assertEquals("destroyed", heard.last())
        weldaRia.close()
    }

    @Test
    fun `a command before any url answers 6A81`() {
        val service = Robolectric.buildService(ShareUrlService::class.java, Intent()).create().startCommand(0, 0).get()
        // Without a URL, even the first command answers 6a81.
        assertEquals("6a81", service.send("00a4040007d276000085010100"))
    }
}
