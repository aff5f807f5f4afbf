/*
 * Drives CommunicationActivity through one full request. send queues the activity, and the test
 * builds it, reads the intent it launched for a result and returns a result to it. Each test then
 * checks what was launched and what reached the send callback, which appends every answer to
 * answers.
 */
package io.weldaria.sdk_internal.hiddenApp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunicationActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val answers = mutableListOf<Bundle>()

    /** Sends a request as ServiceCommunication does and plays the host: starts the activity and ends it with a result. */
    private fun exchange(resultCode: Int, answer: Intent?): Intent {
        // The flag lives on the companion, so it is reset to keep state from an earlier exchange
        // out of this send.
        CommunicationActivity.ongoingRequest.set(false)
        // The callback collects every answer, so a single element proves one delivery.
        CommunicationActivity.send(app, bundleOf("paymentPlugin" to "io.weldaria.softpos.sandbox", "localTransactionId" to "ABC-1")) { answers += it }
        val controller = Robolectric.buildActivity(CommunicationActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The intent the activity launched for a result, returned for the assertions.
        val request = shadowOf(controller.get()).nextStartedActivityForResult.intent
        shadowOf(controller.get()).receiveResult(request, resultCode, answer)
        // Ends the activity after the result and idles the looper so any posted delivery runs
        // before the checks.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        return request
    }

    @Test
    fun launchesThePluginRequestAndHandsItsAnswerOnce() {
        val request = exchange(Activity.RESULT_OK, Intent().putExtra("isSucceed", true))

        assertEquals("weldaria.payment.plugin.v1", request.action)
        assertEquals("io.weldaria.softpos.sandbox", request.`package`)
        // The request carries versionCode 119.
        assertEquals(119, request.getIntExtra("versionCode", 0))
        // Exactly one answer arrives, carrying the extras of the result intent.
        assertEquals(listOf(true), answers.map { it.getBoolean("isSucceed") })
    }

    @Test
    fun aCancelledRequestAnswersOnceWithAnEmptyBundle() {
        exchange(Activity.RESULT_CANCELED, null)

        // A cancelled result with no data still answers once, with an empty Bundle.
        assertEquals(listOf(true), answers.map { it.isEmpty })
    }
}
