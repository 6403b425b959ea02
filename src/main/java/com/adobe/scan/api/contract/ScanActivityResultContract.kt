package com.adobe.scan.api.contract

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.adobe.dcmscan.util.ScanLog
import com.adobe.scan.api.ScanSdk
import com.adobe.scan.api.ScanSdkError
import com.adobe.scan.api.output.ScanOutput
import com.adobe.scan.implementation.scan.ScanActivity

/** For launching the Mobile Scan UI and receiving the outcome of the scan session. */
class ScanActivityResultContract<O : ScanOutput> : ActivityResultContract<Parcelable, O>() {

    /**
     * The tag is the fully qualified class name, so log lines from this contract can be filtered
     * by package.
     */
    companion object {
        private val TAG = ScanActivityResultContract::class.java.name
    }

    /**
     * Create the intent required to launch the Mobile Scan UI.
     *
     * @param input the inputs that define how the scan session behaves, such as the launch mode
     *   and how the user can review the scans
     * @return the [Intent] that launches the Mobile Scan UI
     */
    override fun createIntent(context: Context, input: Parcelable): Intent {
        ScanLog.v(TAG, "createIntent() called")

        return ScanActivity.createIntent(context, input)
    }

    /**
     * Define how to interpret the result of the Mobile Scan UI.
     *
     * @param resultCode returned from [ScanActivity]
     * @param intent returned from [ScanActivity]
     * @return the scan output stored in the intent extras, or `throws` [ScanSdkError] if there is none
     */
    override fun parseResult(resultCode: Int, intent: Intent?): O {
        ScanLog.v(TAG, "parseResult() called")

        // The resultCode is not checked. The outcome comes only from the "KEY_SCAN_RESULT" extra.
        // A null intent, missing extras or a missing key all throw ScanSdkError.Generic.
        val scanResult =
            intent?.extras?.getParcelable<ScanOutput>(ScanSdk.KEY_SCAN_RESULT)?.let {
                // O is erased at runtime, so this cast cannot fail here. A mismatched ScanOutput
                // subtype surfaces as ClassCastException where the caller uses the result.
                @Suppress("UNCHECKED_CAST") it as O
            } ?: throw ScanSdkError.Generic()

        return scanResult
    }
}
