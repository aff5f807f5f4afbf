/*
 * Relays one request bundle to an external payment plugin activity and hands the plugin's answer
 * back to a suspend callback. send stores the callback in the companion, stamps version fields and
 * starts this activity in a new task. onCreate then launches the plugin intent for a result, using
 * the same extras. A RESULT_OK answer runs the callback with the returned extras on a scope that
 * outlives the activity. If the activity finishes without an answer, onPause runs the callback
 * with an empty Bundle, and ongoingRequest makes send ignore calls while a request is open.
 */
package io.weldaria.sdk_internal.hiddenApp

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import io.weldaria.sdk.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class CommunicationActivity : AppCompatActivity() {

    companion object {
        /**
         * Shared by all instances, so only the callback from the latest accepted send is kept.
         */
        private var callbackAction: (suspend (data: Bundle) -> Unit)? = null
        var requestId: String? = null
        var ongoingRequest = AtomicBoolean(false)
        // Outlives the activity, so an answer that goes on to log in, install or retry is not
        // cancelled when this activity is destroyed.
        private val resultScope = MainScope()

        private fun handleActivityResult(
            activity: CommunicationActivity,
            res: androidx.activity.result.ActivityResult
        ) {
            // Cleared before the callback is launched, so the callback itself can start a new
            // send.
            ongoingRequest.set(false)
            if (res.resultCode == android.app.Activity.RESULT_OK) {
                activity.answered = true
                resultScope.launch {
                    requestId = null
                    val bundle = res.data?.extras ?: Bundle()
                    callbackAction?.invoke(bundle)
                }
            }
            // onPause passes an empty Bundle to the callback only when no result was handled here.
            activity.finish()
        }

         fun send(context: Context, bundle: Bundle,callback: suspend (data: Bundle) -> Unit ) {
                 // Returns without storing the callback, so a caller rejected while a request is
                 // open never gets any answer.
                 if (ongoingRequest.get()) return
                ongoingRequest.set(true)
                bundle.putString("versionName","2.1.95")
                bundle.putInt("versionCode",119)

            val request = Intent(context, CommunicationActivity::class.java)
            request.putExtras(bundle)
            request.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(request)
            callbackAction = callback
        }
    }


    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        this.requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_NOSENSOR else ActivityInfo.SCREEN_ORIENTATION_LOCKED
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_communication)


        val request =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
                handleActivityResult(
                    this,
                    res
                )
            }
        val bundle = intent.extras ?: Bundle()
        val intent =
            Intent("weldaria.payment.plugin.v1")
                .also {
                    it.setPackage(bundle.getString("paymentPlugin"))
                    it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    it.putExtras(bundle)
                }
        // Lowercased transaction id taken from the forwarded extras; it is reset to null only once
        // an OK answer is handled.
        requestId = intent.extras?.getString("localTransactionId")?.lowercase()
        request.launch(intent)

    }

    override fun onDestroy() {
        ongoingRequest.set(false)
        super.onDestroy()
    }

    override fun onPause() {
        // A non-OK result calls finish without setting answered, and so does the user leaving the
        // screen, so in both cases the callback still runs once, with no data.
        if(isFinishing && !answered)
        {
            resultScope.launch {
                callbackAction?.invoke(Bundle())
            }

        }
        super.onPause()
    }


}
