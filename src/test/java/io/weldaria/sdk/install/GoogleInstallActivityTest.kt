/*
 * Tests the screen that installs the payment plugin through the store. open starts
 * GoogleInstallActivity with a UI configuration and a listener, takes the intent that start sent
 * and runs it through Robolectric; the listener only records what onInstallCompleted reports.
 * PlayStoreStandIn decides whether the store can be reached and performs the install the screen
 * waits for. tap idles the main looper after each click so the screen's new state shows.
 */
package io.weldaria.sdk.install

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.weldaria.sdk.R
import io.weldaria.sdk.utils.UIConfiguration
import io.weldaria.sdk.utils.enums.UIPosition
import io.weldaria.sdk_internal.data.DataEnvironments
import io.weldaria.sdk_internal.utils.NiceErrors
import io.weldaria.stubs.store.PlayStoreStandIn
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class GoogleInstallActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The production plugin package, which the listener reports and the store link must name.
     */
    private val plugin = DataEnvironments.PRODUCTION.pluginPackageName
    private val reported = mutableListOf<Boolean>()

    private val listener = object : InstallListener {
        override val locale: Locale = Locale.ENGLISH
        override val paymentPluginName = plugin
        override val isMustInstall = true
        override suspend fun onInstallCompleted(isInstalled: Boolean) {
            reported += isInstalled
        }
    }

    private fun open(
        environment: DataEnvironments = DataEnvironments.PRODUCTION,
        position: UIPosition = UIPosition.DEFAULT
    ): GoogleInstallActivity {
        val ui = UIConfiguration(
            UIConfiguration.getHorizontalUI(position), UIConfiguration.getVerticalUI(position), "", ""
        )
        GoogleInstallActivity.startActivity(app, environment, ui, listener)
        // startActivity only asks the app to start the screen, so the intent is taken from the
        // shadow app and built here, and setup takes the activity to resumed.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(GoogleInstallActivity::class.java, intent).setup().get()
    }

    private fun GoogleInstallActivity.text(id: Int) = findViewById<TextView>(id)

    private fun GoogleInstallActivity.tap(id: Int) {
        text(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `install goes through the store to Completed and Done reports installed`() {
        PlayStoreStandIn.setUp(app)
        val activity = open()
        assertEquals("Install", activity.text(R.id.title_tv).text.toString())
        assertEquals("Install", activity.text(R.id.action_btn).text.toString())

        activity.tap(R.id.action_btn)
        // peek leaves the store intent queued; the screen has opened the store details page for
        // the plugin and now waits with the spinner while the action button is hidden.
        assertEquals("market://details?id=$plugin", shadowOf(app).peekNextStartedActivity().dataString)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.general_progress_bar).visibility)
        assertEquals(View.GONE, activity.text(R.id.action_btn).visibility)
        // An added event for some other package must not end the wait, so the spinner is still
        // visible afterwards.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.general_progress_bar).visibility)

        assertEquals(plugin, PlayStoreStandIn.install(app))
        assertEquals("Installation completed", activity.text(R.id.title_tv).text.toString())
        assertEquals("Done", activity.text(R.id.action_btn).text.toString())

        activity.tap(R.id.action_btn)
        assertTrue(activity.isFinishing)
        // Done finishes the screen and reports true to the listener exactly once.
        assertEquals(listOf(true), reported)
    }

    @Test
    fun `closing without installing reports not installed`() {
        PlayStoreStandIn.setUp(app)
        val activity = open()
        // Backing out finishes the screen and reports false, as nothing was installed.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(listOf(false), reported)
    }

    @Test
    fun `an unreachable store shows Failed with the marketplace message, and Retry starts over`() {
        // With the store unreachable, the first tap fails; the marketplace error shows in English
        // because the listener's locale is English.
        PlayStoreStandIn.setUp(app, reachable = false)
        val activity = open()
        activity.tap(R.id.action_btn)
        assertEquals("Installation failed", activity.text(R.id.title_tv).text.toString())
        assertEquals("Retry", activity.text(R.id.action_btn).text.toString())
        assertEquals(
            NiceErrors.SDK_MARKETPLACE_STORE_FAILED.messageError.error.english,
            activity.text(R.id.error_text).text.toString()
        )
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.error_dialog_layout).visibility)

        // Retry returns to the first state: the Install title, the error box hidden and the card
        // shown again.
        activity.tap(R.id.action_btn)
        assertEquals("Install", activity.text(R.id.title_tv).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.error_dialog_layout).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cardView).visibility)
    }

    @Test
    fun `the sandbox footer is red with white text`() {
        val activity = open(DataEnvironments.SANDBOX)
        val footer = activity.findViewById<View>(R.id.weldaria_footer_layout)
        assertEquals(ContextCompat.getColor(activity, R.color.error_red), (footer.background as ColorDrawable).color)
        assertEquals(ContextCompat.getColor(activity, R.color.white), activity.text(R.id.powered_by).currentTextColor)
    }

    /**
     * 800 by 600 dp makes the screen wide; TOP_LEFT then gives the container left and top gravity
     * and the main layout the round_corners_right background.
     */
    @Test
    @Config(qualifiers = "w800dp-h600dp")
    fun `a wide screen takes the position's gravity and rounded corners`() {
        val activity = open(position = UIPosition.TOP_LEFT)
        val container = activity.findViewById<LinearLayout>(R.id.activity_container)
        assertEquals(Gravity.LEFT or Gravity.TOP, container.gravity)
        val background = activity.findViewById<View>(R.id.main_layout).background
        assertEquals(R.drawable.round_corners_right, shadowOf(background).createdFromResId)
    }
}
