package com.adobe.dcmscan

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.ui.CameraPreview
import com.adobe.dcmscan.ui.CameraPreviewCallbacks
import com.adobe.dcmscan.ui.DocumentState
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ReviewLayoutBelowContentTools
import com.adobe.dcmscan.ui.ReviewLayoutToolbarCallbacks
import com.adobe.dcmscan.ui.SaveButtonsCallbacks
import com.adobe.dcmscan.ui.SaveConfirmationCallbacks
import com.adobe.dcmscan.ui.SaveConfirmationData
import com.adobe.dcmscan.ui.SaveConfirmationDialog
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.cameracontrols.CaptureButton
import com.adobe.dcmscan.ui.cameracontrols.CaptureButtonCallbacks
import com.adobe.dcmscan.ui.cameracontrols.CaptureButtonState
import com.adobe.dcmscan.util.ScanCustomFeedbackItem
import com.adobe.dcmscan.ui.dialog.DefaultFilterPreferenceComponentDialog
import com.adobe.dcmscan.ui.rememberDocumentPagerState
import com.adobe.dcmscan.util.PhotoLibraryHelper
import com.adobe.dcmscan.util.ScanLog
import com.adobe.magic_clean.CameraCleanUtils
import java.io.File

/**
 * The capture screen, and the review of the captured pages ("StartInReviewMode"): the camera
 * preview with a capture button, and the pages of the document with Add and Save. Saving runs
 * [CreatePdfActivity] and hands its result back to [ReviewActivity].
 */
class CaptureActivity : BaseSingleDocumentActivity() {

    private lateinit var viewModel: FeedbackViewModel

    /** Hints and dialogs pause the camera through this pool while they show. */
    val cameraPauseStatePool = CameraPauseStatePool()

    private var imageCapture: ImageCapture? = null
    private var sensorRotation = 0
    private val reviewMode = mutableStateOf(false)
    private val saveData = SaveConfirmationData()
    private val showDefaultFilterDialog = mutableStateOf(false)

    override fun getBaseViewModel(): FeedbackViewModel = viewModel

    override fun Activity.feedback(snackbarItem: ScanCustomFeedbackItem) { /* no snackbar on this screen */ }

    private val getCreatePdfResult: ActivityResultLauncher<Intent> = registerForActivityResult { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // The saved document goes back through ReviewActivity to the caller.
            val resultIntent = getCreatePdfResultIntent(Intent(), scanConfiguration.connectedWorkflowType, false)
            setResult(ReviewActivity.REQUEST_DIRECT_PDF_SAVE, resultIntent)
            finish()
        }
    }

    /** The editing screens the review's tools open hand back here; the pages show their edits. */
    private val getEditResult: ActivityResultLauncher<Intent> = registerForActivityResult { updatePages() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        viewModel = provideViewModel()
        initObservers()
        reviewMode.value = intent.getBooleanExtra("StartInReviewMode", false) && numPages > 0
        updatePages()

        setContent {
            ScanComponentTheme {
                if (reviewMode.value) {
                    Review()
                } else {
                    Capture()
                }
                if (showDefaultFilterDialog.value) {
                    DefaultFilterPreferenceComponentDialog(dismissListener = { showDefaultFilterDialog.value = false })
                }
            }
        }
    }

    @Composable
    private fun Capture() {
        val canShowPreview = remember { mutableStateOf(true) }
        val captureEnabled = remember { mutableStateOf(true) }
        val buttonState = remember { mutableStateOf(CaptureButtonState.ManualCapture) }
        Box(Modifier.fillMaxSize().background(LocalScanThemeColors.current.GRAY_50)) {
            CameraPreview(
                canShowPreview = canShowPreview,
                previewVisible = canShowPreview,
                cameraCallbacks = CameraPreviewCallbacks(
                    onImageCaptureChanged = { imageCapture = it },
                    onCameraBoundToLifecycle = { _, rotation, _ -> sensorRotation = rotation },
                )
            )
            Row(
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = { cancelCapture() }) {
                    ComposableSingletonsCaptureActivityKt.lambda_1()
                }
                CaptureButton(
                    currentState = buttonState,
                    captureEnabled = captureEnabled,
                    callbacks = CaptureButtonCallbacks(onClick = {
                        captureEnabled.value = false
                        takePicture { captureEnabled.value = true }
                    })
                )
                Text(
                    text = if (numPages > 0) numPages.toString() else "",
                    color = LocalScanThemeColors.current.cameraControlContent,
                    fontSize = 16.sp
                )
            }
        }
    }

    @Composable
    private fun Review() {
        val documentScrollScope = rememberCoroutineScope()
        val documentPagerState = rememberDocumentPagerState(saveData.pagesHolder.value)
        val documentState = remember { DocumentState() }
        Column(Modifier.fillMaxSize().background(LocalScanThemeColors.current.reviewBackground)) {
            Text(
                text = document?.title ?: "",
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                color = LocalScanThemeColors.current.GRAY_800,
                fontSize = 18.sp
            )
            Box(Modifier.weight(1f)) {
                SaveConfirmationDialog(
                    saveData = saveData,
                    callbacks = SaveConfirmationCallbacks(),
                    documentState = documentState,
                    documentPagerState = documentPagerState,
                    documentScrollScope = documentScrollScope,
                )
            }
            ReviewLayoutBelowContentTools(
                scanConfiguration, saveData,
                ReviewLayoutToolbarCallbacks(
                    onCleanup = { dispatchEraserIntent(null, 0, getEditResult) },
                    onMarkup = { dispatchMarkupIntent(null, getEditResult) },
                    onResize = { dispatchResizeIntent(getEditResult) },
                ),
                SaveButtonsCallbacks(onKeepScanning = { reviewMode.value = false }, onConfirm = { savePdf() })
            )
        }
    }

    /** Takes a picture, adds it to the document as a new page, and goes to the review. */
    private fun takePicture(done: () -> Unit) {
        val capture = imageCapture ?: return done()
        val file = File(ScanDirManager.getCacheDir(), "capture_${System.currentTimeMillis()}.jpg")
        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    onPictureSaved(file)
                    done()
                }

                override fun onError(exception: ImageCaptureException) {
                    ScanLog.e(LOG_TAG, "capture failed", exception)
                    done()
                }
            }
        )
    }

    private fun onPictureSaved(file: File) {
        val captureMode = scanWorkflow?.captureMode ?: Page.CaptureMode.DOCUMENT
        val docType = if (captureMode == Page.CaptureMode.WHITEBOARD) {
            CameraCleanUtils.DocSelectorType.kDocSelectorTypeWhiteboard
        } else {
            CameraCleanUtils.DocSelectorType.kDocSelectorTypeDocument
        }
        val page = try {
            PhotoLibraryHelper.addCapturedImageFileToDocument(
                document, file, sensorRotation, CaptureMetadata(docType), true, captureMode, false, null
            )
        } catch (e: Exception) {
            ScanLog.e(LOG_TAG, "can't add the captured page", e)
            null
        }
        if (page != null) {
            currentPageIndex = numPages - 1
            updatePages()
            reviewMode.value = true
        }
    }

    private fun updatePages() {
        saveData.pagesHolder.value = document?.pages?.toList() ?: emptyList()
        saveData.pageUpdateCount.value++
    }

    private fun savePdf() {
        launchActivityForResult(getCreatePdfResult, Intent(this, CreatePdfActivity::class.java))
    }

    private fun cancelCapture() {
        if (numPages > 0) {
            reviewMode.value = true
        } else {
            setResult(ReviewActivity.RESULT_USER_CANCEL_SCAN)
            finish()
        }
    }

    /** Shows the default filter dialog over the screen. */
    fun launchDefaultFilterScreen(contextData: HashMap<String, Any>?) {
        showDefaultFilterDialog.value = true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (reviewMode.value) {
            reviewMode.value = false
        } else {
            cancelCapture()
        }
    }

    companion object {
        private const val LOG_TAG = "CaptureActivity"

        /** The flash modes offered, in the order the flash button steps through them. */
        @JvmField
        val mFlashOrdering: List<String> = listOf(
            Camera.Parameters.FLASH_MODE_AUTO,
            Camera.Parameters.FLASH_MODE_ON,
            Camera.Parameters.FLASH_MODE_OFF
        )
    }
}
