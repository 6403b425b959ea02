/*
 * Runs the eraser cleanup screen for the images of one scanned page, with a Compose CleanupScreen
 * whose state lives in CleanupViewModel. Choosing done takes the MarkData strokes from the view
 * model's annotation list and stores them on the current image. It then saves document metadata
 * and either moves to the page's next image or finishes. Cancel finishes with RESULT_CANCELED, and
 * both paths pass the view model's counters to DCMScanAnalytics. The current image is picked by
 * the view model's imageIndex, and a snackbar is shown once per image when the page has a markup
 * layer.
 */
package com.adobe.dcmscan

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Size
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.cleanup.CleanupScreen
import com.adobe.dcmscan.ui.cleanup.CleanupViewModel
import com.adobe.dcmscan.ui.resize.util.DiscardConfirmationDialogUtil
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.ImageEraserOrMarkupCanvas
import com.adobe.dcmscan.util.InfoWithCloseBtnSnackbarItem
import com.adobe.dcmscan.util.MarkData
import com.adobe.dcmscan.util.ScanCustomFeedbackItem
import com.adobe.dcmscan.util.ScanLog
import kotlinx.coroutines.launch

/**
 * An activity that allows eraser editing to be done on a scan.
 */
class EraserActivity : MarkupEraserBaseActivity() {
    companion object {
        private const val ENABLE_ERASER_AREA_ANALYTICS = false
        const val EXTRA_IMAGE_INDEX = "ImageIndex"
        private const val INITIAL_ERASER_SIZE = 33
        val MIN_ERASER_PERCENT = 1.0f
    }

    /**
     * Mutable counters of eraser actions; every field has a default, so a new instance starts at
     * zero or empty and is updated in place.
     */
    data class EraserViewOpCount(
        var strokeOnSessionCount: Int = 0,
        var currentMarkSize: Int = 0,
        var strokeSizeChanges: ArrayList<Float> = ArrayList(),
        var fillWithColorCount: Int = 0,
        var fillWithSurroundingColorCount: Int = 0,
        var immediateUndoZoomCount: Int = 0
    )

    // --- Compose ---
    internal val discardConfirmationDialogUtil: DiscardConfirmationDialogUtil by lazy {
        DiscardConfirmationDialogUtil(this)
    }

    internal val cleanupViewModel: CleanupViewModel by viewModels { CleanupViewModel.Factory() }

    override fun getBaseViewModel(): FeedbackViewModel = viewModel

    /**
     * Held as Compose state so CleanupScreen recomposes with the latest item passed to feedback.
     */
    var customFeedbackItem: ScanCustomFeedbackItem? by mutableStateOf(null)

    override fun Activity.feedback(snackbarItem: ScanCustomFeedbackItem) {
        customFeedbackItem = snackbarItem
        // The item is stored first, so the screen gets it even when a toast is shown; the snackbar
        // appears only when showToastIfNeeded returns false, and it runs in a coroutine because
        // showSnackbar suspends.
        if (!Helper.showToastIfNeeded(this?.window?.decorView as? ViewGroup?, snackbarItem)) {
            launch {
                snackbarHostState.showSnackbar(snackbarItem.message, duration = SnackbarDuration.Short)
            }
        }
    }

    // --- Compose ---

    private lateinit var viewModel: FeedbackViewModel
    val snackbarHostState = SnackbarHostState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // --- Compose ---
        viewModel = provideViewModel()
        // viewModel was just assigned; getBaseViewModel reads this lateinit property, which throws
        // if read before assignment.
        initObservers()

        cleanupViewModel.couldBeModified = couldBeModified

        supportActionBar?.hide()

        setContent {
            ScanComponentTheme() {
                CleanupScreen(
                    cleanupViewModel,
                    discardConfirmationDialogUtil,
                    showOriginalSnackbar = { showOriginalSnackbackIfNecessary() },
                    onDone = { onDoneSelected(R.id.done_button) },
                    onCancel = { cancelCleanup() },
                    snackbarHostState = snackbarHostState,
                    item = customFeedbackItem
                )
            }
        }
        // --- Compose ---
    }

    /**
     * Each call finishes the current image: it stores its strokes when the page could be modified,
     * logs analytics, then advances imageIndex or closes the activity.
     */
    override fun onDoneSelected(itemId: Int) {
        cleanupViewModel.checkForStrokeCheckpoints.value = Pair(false, true)

        if (cleanupViewModel.couldBeModified()) {
            // Only MarkData entries are kept; other annotation types in the list are dropped from
            // the saved eraser data.
            val annotDataList =  cleanupViewModel.annotOpManager.annotDataList
            val retList: ArrayList<MarkData> = ArrayList()
            for (annot in annotDataList) {
                if (annot is MarkData) {
                    retList.add(annot)
                }
            }

            // When imageIndex is out of range, nothing is stored, but the result is still set to
            // RESULT_OK below.
            getCurrentImage()?.let { currentImage ->
                currentImage.eraserSessionPath = null
                currentImage.eraserData = retList
                Document.saveMetadata(document, true)
            }

            setResult(Activity.RESULT_OK)
            logAnalyticsData(itemId, retList)
        } else {
            logAnalyticsData(itemId)
        }

        // For a page with 3 images, index 0 and 1 advance to the next image and index 2 finishes;
        // with no current page the bound is 1 - 1 = 0, so index 0 finishes.
        if (cleanupViewModel.imageIndex.intValue < (currentPage?.images?.size ?: 1) - 1) {
            // Move to next page
            saveCurrentPageMetadata();
            cleanupViewModel.imageIndex.intValue += 1
            // Clears the annotations and undo state, so the next image does not inherit strokes
            // from this one.
            cleanupViewModel.annotOpManagerState.value.clearAllAnnotAndOpStack()
            currentPage?.let { cleanupViewModel.createPage(it) }
            // Reset so the markup-layer snackbar can show again for the next image.
            originalImageSnackbarShown = false
        } else {
            finish()
        }
    }

    // --- Compose ---
    internal fun cancelCleanup() {
        cleanupViewModel.checkForStrokeCheckpoints.value = Pair(false, true)
        // Passing android.R.id.home makes logAnalyticsData report hitBackButton as true.
        logAnalyticsData(android.R.id.home)
        setResult(
            Activity.RESULT_CANCELED,
            Intent()
        )
        finish()
    }

    /**
     * Keeps the markup-layer snackbar to one showing per image; onDoneSelected resets it when
     * moving to the next image.
     */
    private var originalImageSnackbarShown = false

    override fun onResume() {
        super .onResume()
        showOriginalSnackbackIfNecessary()
    }

    // --- Compose ---
    internal fun showOriginalSnackbackIfNecessary() {
        if (currentPage?.hasMarkupLayer() == true && originalImageSnackbarShown == false) {
            val snackbarText = getString(R.string.eraser_show_without_markup_snackbar_text)
            viewModel.loadSnackbar(InfoWithCloseBtnSnackbarItem(
                message = snackbarText,
                duration = 5000))
            originalImageSnackbarShown = true
        }
    }
    // --- Compose ---

    override fun saveCurrentPageMetadata() {
        // TextUtils.isEmpty is true for both null and "", so metadata is written only when a
        // session path was set; this save passes false, while done passes true.
        getCurrentImage()?.let {
            val eraserSessionPath = it.eraserSessionPath
            if (!TextUtils.isEmpty(eraserSessionPath)) {
                it.eraserSessionPath = null
                Document.saveMetadata(document, false)
            }
        }
    }

    /**
     * Returns null when there is no page or the index is outside the image list; for example, with
     * 2 images an index of 2 yields null.
     */
    private fun getCurrentImage() =
        if ((cleanupViewModel.imageIndex.intValue in 0 until (currentPage?.images?.size ?: 0)))
            currentPage?.images?.get(cleanupViewModel.imageIndex.intValue)
        else
            null

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        cleanupViewModel.reloadPage()
    }

    /**
     * Builds a coarse hex map of the erased area by rendering the marks onto a 16x16 canvas, using
     * the image's perspective plus its rotation about the centre (8, 8).
     */
    private fun createAnalyticsAreaString(eraserMarks: ArrayList<MarkData>): String? {
        val imgData = getCurrentImage()
        if (!eraserMarks.isEmpty() && imgData != null) {
            try {
                val canvas = ImageEraserOrMarkupCanvas()
                canvas.setImageDimensions(16, 16)

                val matrix = imgData.calculatePerspective(Size(16, 16))
                matrix.postRotate(imgData.rotation.toFloat(), 8F, 8F)
                canvas.currentPerspectives = listOf(matrix)
                canvas.setMarks(eraserMarks, eraserMarks.size)

                val bitmap = canvas.finalize()

                bitmap?.let {
                    val pixels = IntArray(16 * 16)
                    it.getPixels(pixels, 0, 16, 0, 0, 16, 16);
                    var bitcount = 0
                    var currentBytes = 0
                    val builder = StringBuilder()
                    for (p in pixels) {
                        // In Android's ARGB pixel ints this mask keeps only the alpha byte, so any
                        // pixel with nonzero alpha counts as erased.
                        val bit = if ((p and 0x00FFFFFF.inv()) != 0) 1 else 0
                        bitcount += 1
                        currentBytes = (currentBytes shl 1) + bit

                        // Every 32 pixels are packed into one 8-digit hex word; 256 pixels give 8
                        // words and a 64-character string, with no leftover bits.
                        if (bitcount == 32) {
                            val hexString = String.format("%1\$08X", currentBytes)
                            builder.append(hexString)
                            bitcount = 0
                            currentBytes = 0
                        }
                    }

                    return builder.toString()
                }
            } catch (e:Exception) {
                // Any failure while rendering is logged and the method falls through to return
                // null.
                ScanLog.e("EraserActivity", "Exception generating analytics string", e)
            }
        }
        return null
    }

    /**
     * Returns without logging when there is no current image or page; otherwise it sends the view
     * model's counters with the page's capture settings and the image filter.
     */
    override fun logAnalyticsData(itemId: Int, eraserMarks: ArrayList<MarkData>) {
        val imgData = getCurrentImage() ?: return
        val page = currentPage ?: return
        val hitBackButton = (itemId == android.R.id.home)
        if (ENABLE_ERASER_AREA_ANALYTICS) {
            createAnalyticsAreaString(eraserMarks)
        }
        // May be null when the page has no classification; it is passed through as is.
        val docTypeProb = currentPage?.docClassification?.mDocClassification
        DCMScanAnalytics.getInstance().saveEraserAnalytics(
            cleanupViewModel.eraserViewOpCount,
            cleanupViewModel.eyedropperShownCount,
            cleanupViewModel.strokeOnPageCount,
            cleanupViewModel.undoTappedCount,
            cleanupViewModel.redoTappedCount,
            cleanupViewModel.colorChangedFromColorPickerCount,
            cleanupViewModel.colorChangedFromEyedropperCount,
            cleanupViewModel.colorChangedFromRecentColorsCount,
            currentPage?.captureMode,
            currentPage?.isImageImported ?: false,
            imgData.filter,
            hitBackButton,
            docTypeProb,
            page.brightness,
            page.contrast,
            page.createdWithHss
        )
    }

    /**
     * Eraser strokes default to white.
     */
    override val DEFAULT_COLOR: Int = Color.WHITE
}
