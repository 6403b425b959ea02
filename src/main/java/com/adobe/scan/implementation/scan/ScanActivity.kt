/*
 * Hosts a scan. On first creation it reads a ScanConfiguration or ScanOptions from its intent and
 * hands it to the view model. It then watches the view model to launch the workflow and to return
 * the finished result to the caller. Results from child activities go back to the view model
 * through a launcher registered when the activity is built. The companion builds the launching
 * intent and picks the extra key by input type.
 */
package com.adobe.scan.implementation.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.util.ScanLog
import com.adobe.scan.api.ScanSdk
import com.adobe.scan.api.ScanSdkError
import com.adobe.scan.api.input.ScanOptions

/**
 * Main activity of Scan SDK.
 *
 * Starts and controls a scan workflow.
 */
internal class ScanActivity : AppCompatActivity() {

    private val viewModel: ScanViewModel by viewModels()

    /**
     * This is a field initializer so that registration happens before the activity reaches
     * STARTED, which the Activity Result API requires.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleActivityResult(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is skipped when restoring from saved state, so the view model is not given the
        // arguments a second time.
        if (savedInstanceState == null) {
            processActivityArguments()
        }

        setupObservers()
    }

    private fun processActivityArguments() {
        val scanOptions = intent.extras?.getParcelable<ScanOptions>(EXTRA_SCAN_OPTIONS)
        val scanConfiguration = intent.extras?.getParcelable<ScanConfiguration>(
            EXTRA_SCAN_CONFIGURATION
        )

        // A configuration wins when both extras are present. With neither extra, creating the
        // activity fails with IllegalStateException.
        if (scanConfiguration != null) {
            viewModel.onCreate(scanConfiguration)
        } else if (scanOptions != null) {
            viewModel.onCreate(scanOptions)
        } else {
            throw IllegalStateException(
                "Either " + ScanConfiguration::class.java.toString() + " or " +
                    ScanOptions::class.java.toString() + " is required."
            )
        }
    }

    private fun setupObservers() {
        viewModel.launchScan.observe(this) { workflow ->
            workflow.start(this, false, activityResultLauncher)
        }
        // RESULT_OK is set on every close, and the outcome is carried in the extra stored under
        // KEY_SCAN_RESULT.
        viewModel.closeScan.observe(this) { scanResult ->
            val resultIntent = Intent()
            resultIntent.putExtra(
                ScanSdk.KEY_SCAN_RESULT,
                scanResult
            )

            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun handleActivityResult(activityResult: ActivityResult) {
        ScanLog.v(TAG, "handleActivityResult() called with: activityResult = $activityResult")
        viewModel.handleActivityResult(activityResult)
    }

    companion object {
        private const val EXTRA_SCAN_CONFIGURATION = "EXTRA_SCAN_CONFIGURATION"
        private const val EXTRA_SCAN_OPTIONS = "EXTRA_SCAN_OPTIONS"
        private val TAG = ScanActivity::class.java.name

        fun createIntent(
            context: Context,
            scanInput: Parcelable
        ): Intent {
            // Dispatches to the matching private overload by runtime type, and any other
            // Parcelable throws UnsupportedInput.
            return when (scanInput) {
                is ScanOptions -> {
                    createIntent(context, scanInput)
                }
                is ScanConfiguration -> {
                    createIntent(context, scanInput)
                }
                else -> {
                    throw ScanSdkError.UnsupportedInput
                }
            }
        }

        private fun createIntent(
            context: Context,
            scanOptions: ScanOptions
        ): Intent {
            return Intent(context, ScanActivity::class.java).apply {
                // Each overload turns off the launch animation and stores its input under its own
                // key, which processActivityArguments reads back.
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                putExtra(EXTRA_SCAN_OPTIONS, scanOptions)
            }
        }

        private fun createIntent(
            context: Context,
            scanConfiguration: ScanConfiguration
        ): Intent {
            return Intent(context, ScanActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                putExtra(EXTRA_SCAN_CONFIGURATION, scanConfiguration)
            }
        }
    }
}
