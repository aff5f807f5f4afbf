// Stand-in for the Android host's part under Robolectric, which launches nothing by itself: it
// creates the CommunicationActivity that the SDK starts, hands the plugin request it launches to the
// payment plugin stand-in installed under that package, delivers the answer as the activity result
// and runs the finished activity to destroyed. Other started screens (the install screen) go to
// onOtherActivity.
package io.weldaria.stubs

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import io.weldaria.sdk_internal.hiddenApp.CommunicationActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class AndroidHost(private val app: Application = RuntimeEnvironment.getApplication()) {

    /** Screens started other than CommunicationActivity and the plugin's, in order. */
    val otherActivities = mutableListOf<Intent>()

    /** Called for each of otherActivities, e.g. by a Play Store stand-in for the install screen. */
    var onOtherActivity: (Intent) -> Unit = {}

    private val pending = mutableListOf<Pair<ActivityController<CommunicationActivity>, Intent>>()

    /** Plays the host until condition holds (then a few more rounds to settle); false on timeout. */
    fun runUntil(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            round()
            if (condition()) {
                repeat(4) { Thread.sleep(5); round() }
                return true
            }
            Thread.sleep(5)
        }
        return false
    }

    /** One round: run the main looper, launch what was started, answer what the plugin can. */
    fun round() {
        idle()
        while (true) {
            val started = shadowOf(app).nextStartedActivity ?: break
            when {
                started.component?.className == CommunicationActivity::class.java.name -> launch(started)
                started.action == PaymentPluginStandIn.ACTION -> Unit // taken as the activity's request below
                else -> { otherActivities += started; onOtherActivity(started) }
            }
        }
        for (entry in pending.toList()) {
            val (controller, request) = entry
            val plugin = PaymentPluginStandIn.find(app, request.`package`)
            val answer = if (plugin == null) null else plugin.answer(request) ?: continue
            pending -= entry
            shadowOf(controller.get()).receiveResult(request, if (answer != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, answer)
            finish(controller)
        }
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun launch(intent: Intent) {
        val controller = Robolectric.buildActivity(CommunicationActivity::class.java, intent).setup()
        val request = shadowOf(controller.get()).nextStartedActivityForResult
        if (request == null) finish(controller) else pending += controller to request.intent
    }

    private fun finish(controller: ActivityController<CommunicationActivity>) {
        val state = controller.get().lifecycle.currentState
        if (state.isAtLeast(Lifecycle.State.RESUMED)) controller.pause()
        if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
        if (state != Lifecycle.State.DESTROYED) controller.destroy()
    }
}
