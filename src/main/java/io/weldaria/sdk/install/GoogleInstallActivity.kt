/*
 * Runs an install screen as a bottom sheet that hosts a navigation graph starting at the Google
 * install fragment, then reports the outcome to a shared listener. The companion's startActivity
 * stores the listener, UI configuration, environment and starting success flag in static fields
 * before launching, and must run first because attachBaseContext, onCreate and finish all read
 * those fields. onCreate lays out the sheet, colours the footer and sets the graph. Back presses,
 * hiding the sheet and any other exit all pass through finish(), which hands the success flag to
 * the listener; updateValue can raise that flag beforehand.
 */
package io.weldaria.sdk.install

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.fragment.NavHostFragment

import dev.chrisbanes.insetter.applyInsetter

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.weldaria.sdk.databinding.ActivityInstallBinding
import io.weldaria.sdk.utils.UIConfiguration
import io.weldaria.sdk.utils.WIDE_SCREENS
import io.weldaria.sdk.utils.widthDp
import io.weldaria.sdk.utils.textColor
import io.weldaria.sdk.utils.enums.HorizontalUI
import io.weldaria.sdk.utils.enums.VerticalUI
import io.weldaria.sdk_internal.data.DataEnvironments
import io.weldaria.sdk.R

import java.util.Locale

import kotlinx.coroutines.runBlocking

class GoogleInstallActivity : AppCompatActivity(), GoogleInstallListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is set before super.onCreate; only API 26 gets NOSENSOR, every other level
        // locks the current orientation.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        else ActivityInfo.SCREEN_ORIENTATION_LOCKED

        super.onCreate(savedInstanceState)
        binding = ActivityInstallBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // Needs the binding inflated above, so it cannot move before setContentView.
        createUiConfigurations()
        // Pad the footer above the navigation bar
        binding.weldariaFooterLayout.weldariaFooterLayout.applyInsetter {
            type(navigationBars = true) {
                padding(bottom = true)
            }
        }
        binding.weldariaFooterLayout.poweredBy.text = getString(R.string.powered_by)
        binding.weldariaFooterLayout.weldaria.text = getString(R.string.weldaria_sdk)
        binding.weldariaFooterLayout.version.text = "2.1.95"
        binding.weldariaFooterLayout.installType.visibility = View.VISIBLE
        binding.weldariaFooterLayout.installType.text = "Play Store"
        // Compared by enum name; a null environment keeps the default footer colours.
        if (environment?.name == DataEnvironments.SANDBOX.name) {
            binding.weldariaFooterLayout.weldariaFooterLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.error_red))
            binding.weldariaFooterLayout.poweredBy.textColor(this, R.color.white)
            binding.weldariaFooterLayout.weldaria.textColor(this, R.color.white)
            binding.weldariaFooterLayout.version.textColor(this, R.color.white)
            binding.weldariaFooterLayout.installType.textColor(this, R.color.white)
        }

        val window = window
        // WindowInsetsControllerCompat picks its implementation for the API level itself.
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true

        // Draws edge to edge, which is why the footer pads itself above the navigation bar through
        // the insetter.
        WindowCompat.setDecorFitsSystemWindows(window, false)
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initBottomSheetBehavior()

        // The callback is always enabled, so back never falls through to default handling and
        // always ends in finish().
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBack()
                }
            },
        )

        val navHost = supportFragmentManager.findFragmentById(binding.fragmentContainer.id)
        // Throws ClassCastException if the container holds anything other than a NavHostFragment.
        navHost as NavHostFragment
        val navController = navHost.navController
        val navInflater = navController.navInflater
        val navGraph = navInflater.inflate(R.navigation.google_nav_main)
        // The start destination is replaced before setGraph, so the graph opens on the install
        // fragment whatever the XML declares.
        navGraph.startDestination = R.id.google_install_fragment

        navController.setGraph(navGraph, null)

    }

    //------------------------------------------------------------------------------------------------------------------

    //render UI configuration
    private fun createUiConfigurations() {
        // Narrow screens keep the layout's own gravity and background.
        if (widthDp >= WIDE_SCREENS) {
            // Missing settings fall back to DEFAULT, and the two gravities are OR-ed into one
            // value.
            val horizontalGravity = HorizontalUI.horizontalLayoutGravity(
                (uiConfig?.horizontalUi ?: HorizontalUI.DEFAULT).id
            )
            val verticalGravity =
                VerticalUI.verticalLayoutGravity((uiConfig?.verticalUi ?: VerticalUI.DEFAULT).id)

            binding.activityContainer.gravity = horizontalGravity or verticalGravity

            // The horizontal choice below runs second and wins: TOP with LEFT first sets
            // round_corners_bottom, then ends with round_corners_right.
            when (uiConfig?.verticalUi?.id) {
                VerticalUI.TOP.id -> {
                    // mainLayout is nullable in the binding, so the safe call simply skips when it
                    // is absent.
                    binding.mainLayout?.background =
                        ContextCompat.getDrawable(this, R.drawable.round_corners_bottom)
                }

                VerticalUI.BOTTOM.id -> {
                    binding.mainLayout?.background =
                        ContextCompat.getDrawable(this, R.drawable.round_corners_top)
                }

                else -> {
                }
            }

            when (uiConfig?.horizontalUi?.id) {
                HorizontalUI.LEFT.id, HorizontalUI.START.id -> {
                    binding.mainLayout?.background =
                        ContextCompat.getDrawable(this, R.drawable.round_corners_right)
                }

                HorizontalUI.RIGHT.id, HorizontalUI.END.id -> {
                    binding.mainLayout?.background =
                        ContextCompat.getDrawable(this, R.drawable.round_corners_left)
                }

                else -> {
                }
            }
        }
    }


    //------------------------------------------------------------------------------------------------------------------


    private fun initBottomSheetBehavior() {
        // Throws IllegalArgumentException unless activityContainer is a CoordinatorLayout child
        // with a BottomSheetBehavior.
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.activityContainer)

        bottomSheetBehavior.apply {
            state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
            // Hideable is what lets a swipe reach STATE_HIDDEN, which closes the activity below.
            isHideable = true // Enable the hideability feature

            addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN -> {
                                finish()
                            }
                        }
                    }

                    override fun onSlide(
                        bottomSheet: View,
                        slideOffset: Float,
                    ) {
                    }
                },
            )
        }
    }

    private fun onBack() {
        finish()
    }


    /**
     * Uses the listener's locale or the device default, also sets it as the process default, and
     * rebuilds the context so strings and layout direction follow it.
     */
    override fun attachBaseContext(newBase: Context) {
        val locale = listener?.locale ?: Locale.getDefault()
        Locale.setDefault(locale)
        val config: Configuration = newBase.resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        val context = newBase.applicationContext.createConfigurationContext(config)
        super.attachBaseContext(context)
    }

    override fun finish() {
        // Blocks the main thread until the suspend callback returns, so the result is delivered
        // before the activity closes.
        runBlocking {
            listener?.onInstallCompleted(
                isInstalled = isSuccessfullyInstalled
            )
        }
        // Zero resources turn off the closing animation.
        overridePendingTransition(0, 0)
        super.finish()
    }


    override val name: String
        get() {
            // An empty string when no listener is set.
            return listener?.paymentPluginName ?: ""
        }

    override fun updateValue(value: Boolean) {
        // Sets the flag that finish() reports to the listener.
        isSuccessfullyInstalled = true
    }

    companion object {
        /**
         * Static and shared by every instance; it outlives the activity until startActivity
         * replaces it.
         */
        var listener: InstallListener? = null
        private var uiConfig: UIConfiguration? = null

        private var environment: DataEnvironments? = null

        // Stores the success state reported when the activity finishes
        var isSuccessfullyInstalled: Boolean = false

        fun startActivity(
            context: Context,
            environment: DataEnvironments,
            uiConfiguration: UIConfiguration,
            installListener: InstallListener
        ) {
            listener = installListener
            // Counts as installed unless the listener requires an install
            isSuccessfullyInstalled = !(listener?.isMustInstall == true)
            uiConfig = uiConfiguration

            // store the environment
            this.environment = environment

            val intent = Intent(context, GoogleInstallActivity::class.java)
            // NEW_TASK allows launching from a non-activity context, and CLEAR_TASK empties that
            // task first so this activity is its only entry.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before any other use.
     */
    private lateinit var binding: ActivityInstallBinding
}
