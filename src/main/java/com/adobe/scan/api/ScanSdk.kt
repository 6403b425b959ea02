package com.adobe.scan.api

import android.content.Context
import android.content.Intent
import com.adobe.scan.api.contract.ScanActivityResultContract
import com.adobe.scan.api.input.ScanOptions
import com.adobe.scan.api.output.ScanOutput

/**
 * Entry point for launching the scan activity and receiving its result; [config] is read back
 * after [initialize].
 */
public interface ScanSdk {
    /**
     * Immutable config information set by [initialize] method.
     *
     * @see initialize.
     */
    public val config: ScanSdkConfig

    /**
     * Sets the immutable [config]; the parameter defaults to null, so it can be called with no
     * arguments.
     */
    public fun initialize(config: ScanSdkConfig? = null)

    /**
     * The scan activity must be launched using the intent returned by this function.
     * for example:
     *
     * ```kotlin
     * val launcher = registerForActivityResult(
     *      ScanActivityResultContract()
     * ) { result ->
     *
     * when(result) {
     *      is OperationResult.Error -> {
     *          //handle error
     *          Log.e(TAG, "Scan error", result.cause)
     *      }
     *
     *      is OperationResult.Success -> {
     *          val scanOutput = result.data
     *          //handle scan result
     *      }
     * }
     *
     * launcher.launch(
     *      //prepare ScanOptions
     * )
     *
     * ```
     * */
    public fun getScanActivityIntent(context: Context, scanOptions: ScanOptions): Intent

    public companion object {
        /**
         * The value is the constant's own name, so any reader that looks up the result by this key
         * must use the same text.
         */
        public const val KEY_SCAN_RESULT: String = "KEY_SCAN_RESULT"

        /**
         * Use this function to acquire a [ScanActivityResultContract]
         * in order to register a callback to get the scan output.
         *
         * E.g.:
         * ```kotlin
         * val launcher = registerForActivityResult(
         *      ScanActivityResultContract()
         * ) { result ->
         *     when(result) {
         *         is OperationResult.Error -> {
         *             //handle error
         *              Log.e(TAG, "Scan error", result.cause)
         *         }
         *
         *         is OperationResult.Success -> {
         *             val scanOutput = result.data
         *             //handle scan result
         *         }
         *     }
         *
         * }
         *
         * launcher.launch(
         *      //prepare ScanOptions
         * )
         * ```
         */
        public fun <O : ScanOutput> getScanActivityResultContract(): ScanActivityResultContract<O> {
            // Returns a new contract on each call, and only the caller's type argument fixes O.
            return ScanActivityResultContract()
        }
    }
}
