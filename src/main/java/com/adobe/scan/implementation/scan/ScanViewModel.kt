/*
 * Turns host scan options into a scan workflow and turns the scan activity's result back into a
 * ScanResult for the host. The options overload of onCreate builds a ScanConfiguration and passes
 * it to the configuration overload. That overload creates a workflow with an output file and emits
 * it once on launchScan for an observer to start. The observer then hands the ActivityResult to
 * handleActivityResult, which emits one ScanResult on closeScan.
 */
package com.adobe.scan.implementation.scan

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.ScanConfiguration.NewScanCreationType
import com.adobe.dcmscan.ScanConfiguration.ScanComponentLandingScreen
import com.adobe.dcmscan.ScanConfigurations
import com.adobe.dcmscan.ScanContext
import com.adobe.dcmscan.ScanWorkflow
import com.adobe.dcmscan.ScanWorkflowManager
import com.adobe.dcmscan.dependencyinjection.SdkModule
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.screens.reorder.base.SingleLiveEvent
import com.adobe.dcmscan.util.FileNameUtil
import com.adobe.dcmscan.util.ScanLog
import com.adobe.scan.api.ScanSdk
import com.adobe.scan.api.ScanSdkError
import com.adobe.scan.api.input.LaunchMode
import com.adobe.scan.api.input.ScanOptions
import com.adobe.scan.api.output.ScanResult
import com.adobe.scan.implementation.ScanResultFull
import com.adobe.scan.implementation.ktx.getFileManager
import java.io.File

internal class ScanViewModel(
    private val scanSdk: ScanSdk = SdkModule.Instances.scanSdk
): ViewModel() {
    companion object {
        private val TAG = ScanViewModel::class.java.name
    }

    /**
     * SingleLiveEvent backing fields deliver each workflow or result as a one-shot event rather
     * than as persistent state.
     */
    private val _launchScan = SingleLiveEvent<ScanWorkflow>()
    val launchScan: LiveData<ScanWorkflow> = _launchScan

    private val _closeScan = SingleLiveEvent<ScanResult>()
    val closeScan: LiveData<ScanResult> = _closeScan

    fun onCreate(scanOptions: ScanOptions) {
        ScanLog.v(TAG, "onCreate() called with: scanOptions = $scanOptions")

        // Camera modes land on the capture screen and image modes on the photo library; for
        // example, IMAGE_ONLY gives PHOTO_LIBRARY here and IMPORT_ONLY below.
        val screen = when (scanOptions.launchMode) {
            LaunchMode.CAMERA, LaunchMode.CAMERA_ONLY -> ScanComponentLandingScreen.CAPTURE
            LaunchMode.IMAGE, LaunchMode.IMAGE_ONLY -> ScanComponentLandingScreen.PHOTO_LIBRARY
        }
        val type = when (scanOptions.launchMode) {
            LaunchMode.CAMERA, LaunchMode.IMAGE -> NewScanCreationType.CAPTURE_AND_IMPORT
            LaunchMode.CAMERA_ONLY -> NewScanCreationType.CAPTURE_ONLY
            LaunchMode.IMAGE_ONLY -> NewScanCreationType.IMPORT_ONLY
        }

        // Starts from the preset configuration, overrides product name and version from the SDK
        // config and the crop and clean controls from the review options, then delegates to the
        // configuration overload.
        with(ScanConfigurations.fromPreset()) {
            copy(
                productName = scanSdk.config.productName,
                productVersion = scanSdk.config.productVersion,
                scanComponentLandingScreen = screen,
                cropEnabled = scanOptions.reviewOptions.showCropControls,
                filterEnabled = scanOptions.reviewOptions.showCleanControls,
                newScanCreationType = type,
                clientObject = scanOptions.clientData
            )
        }.also {
            this.onCreate(it)
        }
    }

    fun onCreate(scanConfiguration: ScanConfiguration) {
        val fileManager = scanSdk.config.fileManager
        // The file name comes from the scan context, DOCUMENT capture mode and this configuration,
        // and the file is placed in the file manager's output directory.
        val outputFile = File(fileManager.getOutputDir(), ScanWorkflow.generateFileName(ScanContext.get(), Page.CaptureMode.DOCUMENT, scanConfiguration))
        val workflow = ScanWorkflowManager.createWorkflowAndSetupDocument(
            -1,
            false,
            outputFile,
            scanConfiguration,
            null
        )
        _launchScan.value = workflow
    }

    fun handleActivityResult(activityResult: ActivityResult?) {
        ScanLog.v(TAG, "handleActivityResult() called with: activityResult = $activityResult")

        // A null activityResult yields a null resultCode and falls to the else branch; RESULT_OK
        // without intent data also reports failure with no error, while RESULT_CANCELED carries
        // ScanSdkError.ScanCanceled.
        val result: ScanResult? = when (activityResult?.resultCode) {
            Activity.RESULT_OK -> {
                activityResult?.data?.run {
                    parseResultFromIntent(this)
                } ?: ScanResultFull(isSuccessful = false)
            }
            Activity.RESULT_CANCELED -> {
                ScanResultFull(isSuccessful = false, error = ScanSdkError.ScanCanceled)
            }
            else -> {
                ScanResultFull(isSuccessful = false)
            }
        }

        _closeScan.value = result
    }

    private fun parseResultFromIntent(data: Intent): ScanResult {
        // The safe cast turns a missing or differently typed extra into null, which takes the
        // Generic error branch.
        val savedDocumentInfo = data.getSerializableExtra("savedDocumentInfo") as? Document.SavedDocumentInfo
        return if (savedDocumentInfo != null) {
            // The PDF name is the saved title plus the PDF extension; if that helper returns null,
            // an empty name is used within the output directory.
            ScanResultFull(
                isSuccessful = true,
                pdfFile = File(scanSdk.getFileManager().getOutputDir(), FileNameUtil.getFileNameWithExtension(savedDocumentInfo.title, FileNameUtil.PDF_EXTENSION) ?: ""),
                _octStatus = savedDocumentInfo.ocrPerformed
            )
        } else {
            ScanResultFull(isSuccessful = false, error = ScanSdkError.Generic("savedDocumentInfo is null!"))
        }
    }

}
