/*
 * Drives an install screen through its states, each drawn by handleUi from an InstallState.
 * onViewCreated builds a GoogleInstallManager and calls startInstallProcess, which shows a Start
 * state whose button starts the manager with a listener. That listener turns each manager callback
 * into a new state for handleUi. The host activity must implement GoogleInstallListener: it
 * supplies the package name to install and is told of success through updateValue(true). Every
 * branch of handleUi calls clearState, so each state is drawn on top of the same reset widgets.
 */
package io.weldaria.sdk.install

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.weldaria.sdk.R
import io.weldaria.sdk.databinding.FragmentInstallBinding
import io.weldaria.sdk.utils.enums.InstallationFailure
import io.weldaria.sdk_internal.utils.NiceErrors
import io.weldaria.sdk_internal.utils.setOnSingleClickListener

internal class  GoogleInstallFragment : Fragment(R.layout.fragment_install) {
    /**
     * Set in onCreateView; binding throws a NullPointerException if it is read before then.
     */
    private var _binding: FragmentInstallBinding? = null
    private val binding get() = _binding!!


    /**
     * Created in onViewCreated before startInstallProcess runs, because the Install button, the
     * cancel button and the listener all use it.
     */
    private lateinit var installManager: GoogleInstallManager

    /**
     * Set in onAttach and cleared in onDetach, so the ?. calls on it do nothing once the fragment
     * is detached.
     */
    private var activityListener: GoogleInstallListener? = null

    /**
     * Each call launches a coroutine that waits until the fragment is at least STARTED. States
     * sent while another activity, such as the store, is in front are drawn only when this screen
     * comes back.
     */
    @SuppressLint("SetTextI18n")
    private fun handleUi(state: InstallState) = lifecycleScope.launchWhenStarted {
        when (state) {
            is InstallState.Ideal -> {
                clearState()
                binding.errorDialogLayout.visibility = View.GONE
                binding.cardView.visibility = View.VISIBLE
                binding.stateLayout.root.visibility = View.VISIBLE
                binding.titleTv.text = getString(R.string.loading)
                binding.stateLayout.generalProgressBar.visibility = View.VISIBLE
            }

            is InstallState.Start -> {
                clearState()
                // Retry comes back here from Failed, whose error dialog replaced the card.
                binding.errorDialogLayout.visibility = View.GONE
                binding.cardView.visibility = View.VISIBLE
                binding.stateLayout.root.visibility = View.VISIBLE
                binding.titleTv.text = getString(R.string.install)
                binding.stateLayout.versionStateTv.visibility = View.VISIBLE

                binding.actionBtn.visibility = View.VISIBLE
                binding.actionBtn.text = getString(R.string.install)
                binding.actionBtn.setOnSingleClickListener {
                    state.startInstallationAction()
                }

            }

            is InstallState.Downloading -> {
                clearState()
                binding.titleTv.text = getString(R.string.downloading)

                binding.stateLayout.downloadGroup.visibility = View.VISIBLE
                binding.stateLayout.downloadProgressBar.setProgress(state.progress,)
                // The progress is shown after a percent sign: progress 42 gives the text "% 42".
                binding.stateLayout.downloadPercentageTextView.text = "% ${state.progress}"

                binding.cancelButtonBtn.visibility = View.VISIBLE
                binding.actionBtn.visibility = View.INVISIBLE
                binding.cancelButtonBtn.text = getString(R.string.cancel)
                // Cancel asks the manager to stop, then closes the host activity, so the flow ends
                // without a Failed state.
                binding.cancelButtonBtn.setOnClickListener {
                    installManager.cancelDownload()
                    requireActivity().finish()
                }
            }

            is InstallState.Installing -> {
                clearState()
                binding.stateLayout.generalProgressBar.visibility = View.VISIBLE
            }

            is InstallState.Completed -> {
                // The host is told of success before the view is redrawn; with no host attached,
                // this does nothing.
                activityListener?.updateValue(true)
                clearState()
                binding.titleTv.text = getString(R.string.completed)
                binding.actionBtn.visibility = View.VISIBLE
                binding.actionBtn.text = getString(R.string.done)
                // Done only closes the host activity, because the success value was already sent
                // above.
                binding.actionBtn.setOnClickListener {
                    requireActivity().finish()
                }
            }

            is InstallState.Failed -> {
                clearState()
                binding.titleTv.text = getString(R.string.failed)
                binding.actionBtn.visibility = View.VISIBLE
                binding.actionBtn.text = getString(R.string.retry)
                // Retry reruns startInstallProcess, which checks the host's name again and shows
                // either Start or an UNEXPECTED_ERROR Failed state.
                binding.actionBtn.setOnClickListener {
                    startInstallProcess()
                }

                // The card and the state layout are hidden, so only the error dialog is left on
                // screen.
                binding.cardView.visibility = View.GONE
                binding.stateLayout.root.visibility = View.GONE
                val error = binding.errorDialog
                error.errorText.text = state.serverErrorMessage.error.english
                error.sourceText.text = state.serverErrorMessage.source.english
                error.codeText.text = state.serverErrorMessage.code.toString()
                error.solutionText.text = state.serverErrorMessage.solution.english
                // The source color must be a string that Color.parseColor accepts, such as
                // "#RRGGBB", or the call throws IllegalArgumentException inside the coroutine.
                error.sourceCard.setCardBackgroundColor(Color.parseColor(state.serverErrorMessage.source.color))
                binding.errorDialogLayout.visibility = View.VISIBLE
            }
        }

    }


    private fun startInstallProcess() {
        // A new listener is built on every run, including each retry, and it maps the manager's
        // callbacks onto states.
        val listener = object : InstallationListener {
            override fun onInstallationStart() {
                handleUi(InstallState.Installing)
            }

            override fun onInstallationCompleted() {
                handleUi(InstallState.Completed)
            }

            override fun onInstallationFailed(installationError: InstallationFailure) {
                // Each failure kind maps to its own NiceErrors message, which the Failed branch
                // then shows in the error dialog.
                when (installationError) {
                    is InstallationFailure.AlreadyInstalled -> {
                        handleUi(InstallState.Failed(NiceErrors.SDK_ALREADY_INSTALLED.messageError))
                    }

                    is InstallationFailure.DownloadedFileNotFound -> {
                        handleUi(InstallState.Failed(NiceErrors.SDK_DOWNLOAD_FILE_NOT_FOUND.messageError))
                    }

                    is InstallationFailure.InstallFailed -> {
                        handleUi(InstallState.Failed(NiceErrors.SDK_MARKETPLACE_STORE_FAILED.messageError))
                    }

                    is InstallationFailure.NetworkError -> {
                        handleUi(InstallState.Failed(NiceErrors.NETWORK_ERROR.messageError))
                    }

                    is InstallationFailure.UnsupportedSdkVersion -> {
                        handleUi(InstallState.Failed(NiceErrors.SDK_UNSUPPORTED_ANDROID_SDK_VERSION.messageError))
                    }
                }
            }

            override fun onDownloadStart() {
                // A download starts at 0 percent; onDownloadProgressChange then redraws the state
                // with each new value.
                handleUi(InstallState.Downloading(0))
            }

            override fun onDownloadFailed() {
                handleUi(InstallState.Failed(NiceErrors.SDK_DOWNLOAD_FAILED.messageError))

            }

            override fun onDownloadProgressChange(progress: Int) {
                handleUi(InstallState.Downloading(progress))
            }

        }

        // The package name comes from the host. If it is null or blank, such as "  ", the Start
        // state is skipped and UNEXPECTED_ERROR is shown instead.
        val name = activityListener?.name
        if (name != null && name.isNotBlank()) {
            // The manager starts only when the user presses Install, and requireContext is read at
            // that moment, not now.
            handleUi(InstallState.Start(startInstallationAction = {
                installManager.start(requireContext(), setPaymentPlugin = name, setListener = listener)
            }))
            return
        }
        handleUi(InstallState.Failed(NiceErrors.UNEXPECTED_ERROR.messageError))

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement GoogleInstallListener fails with a thrown
        // Throwable.
        if (context !is GoogleInstallListener) throw Throwable("$context must implement ${GoogleInstallListener::class.java.name}")
        activityListener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating through the binding replaces the base class's inflation of the constructor's
        // layout id and gives typed access to the views.
        _binding = FragmentInstallBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDetach() {
        super.onDetach()
        activityListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The manager needs the activity to launch store intents, so it is built once the view
        // exists, just before the first start.
        installManager = GoogleInstallManager(requireActivity())
        startInstallProcess()

    }


    /**
     * Resets the shared widgets. Cancel becomes INVISIBLE so it keeps its space, while the action
     * button, the download group and the progress bar become GONE.
     */
    private fun clearState() {
        binding.titleTv.text = String()
        binding.actionBtn.visibility = View.GONE
        binding.cancelButtonBtn.visibility = View.INVISIBLE
        // The version text stays visible only if it already holds text, so a label set once
        // survives later states.
        binding.stateLayout.versionStateTv.visibility =
            if (binding.stateLayout.versionStateTv.text.isNotBlank()) View.VISIBLE else View.GONE

        binding.stateLayout.downloadGroup.visibility = View.GONE
        binding.stateLayout.generalProgressBar.visibility = View.GONE
    }


}
