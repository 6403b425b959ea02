/*
 * Declares the SDK's entry point: get() hands out the ScanSDKImpl object, which exposes detector,
 * UI and image helpers and creates scan sessions, either new or resumed from a ResumableState
 * rebuilt from a stored string.
 */
package com.adobe.scan.sdk

import android.content.Context
import androidx.activity.ComponentActivity
import com.adobe.scan.ScanSDKImpl
import com.adobe.scan.core.BuildConfig
import java.io.File

interface ScanSDK {

    val scanDocumentDetector: ScanDocumentDetector
    val scanUIManager: ScanUIManager
    val scanImageUtils: ScanImageUtils

    /**
     * Initializes the SDK with the directories [fileDir] and [cacheDir], both optional.
     */
    fun initialize(context: Context, fileDir: File? = null, cacheDir: File? = null)

    /**
     * A null resumableState is the default and means no earlier session state is resumed.
     */
    fun createScanSession(resumableState: ScanSession.ResumableState? = null): ScanSession
    fun createResumableState(resumableState: String): ScanSession.ResumableState

    fun registerScanAppConnection(activity: ComponentActivity, onResult: (ScanAppConnection.Result) -> Unit): ScanAppConnection?

    companion object {
        val versionCode = BuildConfig.CORE_VERSION_CODE
        val versionName = BuildConfig.CORE_VERSION_NAME

        fun get(): ScanSDK = ScanSDKImpl
    }
}
