/*
 * Shows a save-confirmation preview as Compose content and lets outside callers switch crop mode
 * or move between pages. Content() must run first: it stores the coroutine scope, pager state and
 * document state in fields and then sets documentPageInitialized. Until that happens,
 * previousPage, nextPage and goToPage return without doing anything. After it, they launch
 * animated scrolls on the stored scope. Crop edits from the dialog pass through
 * updateCurrentImageCrop into the confirmation data's current image.
 */
package com.adobe.scan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import com.adobe.dcmscan.document.Crop
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.DocumentBackgroundWorker
import com.adobe.dcmscan.ui.CaptureUIState
import com.adobe.dcmscan.ui.DocumentPagerState
import com.adobe.dcmscan.ui.DocumentState
import com.adobe.dcmscan.ui.SaveConfirmationCallbacks
import com.adobe.dcmscan.ui.SaveConfirmationData
import com.adobe.dcmscan.ui.SaveConfirmationDialog
import com.adobe.dcmscan.ui.rememberDocumentPagerState
import com.adobe.scan.sdk.ScanSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScanPreviewImpl constructor(
    private val confirmationData: SaveConfirmationData,
    private val document: Document
) : ScanSession.Preview {
    /**
     * This flag is set at the end of each composition and guards the navigation methods, because
     * the lateinit fields below stay unassigned until Content() first runs.
     */
    private var documentPageInitialized = false
    private lateinit var documentPagerState: DocumentPagerState
    private lateinit var documentScrollScope: CoroutineScope
    private lateinit var documentState: DocumentState
    private val backgroundWorker = DocumentBackgroundWorker()

    @Composable
    override fun Content() {
        documentScrollScope = rememberCoroutineScope()
        documentPagerState = rememberDocumentPagerState(
            pagesHolder = confirmationData.pagesHolder.value,
            position = confirmationData.currentDocumentPosition.value
        )

        // rememberUpdatedState keeps one State object across recompositions and refreshes its
        // value, so the DocumentState remembered once below still sees the current mode.
        val multiModeEnabled = rememberUpdatedState(!confirmationData.isImageMode)
        documentState = remember(key1 = confirmationData) {
            DocumentState(multiModeEnabled, confirmationData.imageModeState)
        }

        // The Unit key starts the worker once when Content enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            backgroundWorker.start(document)
        }

        ScanUIManagerImpl.ScanSDKTheme {
            SaveConfirmationDialog(
                saveData = confirmationData,
                callbacks =
                    SaveConfirmationCallbacks(onCropChanged = { crop -> updateCurrentImageCrop(crop) }),
                documentState = documentState,
                documentPagerState = documentPagerState,
                documentScrollScope = documentScrollScope
            )
        }
        documentPageInitialized = true
    }

    /**
     * The setter mirrors the flag into the shared UI state: true selects CropMode and false
     * selects ReviewMode.
     */
    override var cropMode: Boolean = false
        set(value) {
            field = value
            confirmationData.currentUIState.value =
                if (value) CaptureUIState.CropMode else CaptureUIState.ReviewMode
        }

    override fun previousPage() {
        if (!documentPageInitialized) {
            return
        }
        documentScrollScope.launch {
            // The mode is read inside the coroutine, so the scroll uses the mode current when it
            // runs.
            val multiModeEnabled = documentState.imageMode.value

            // A null result, such as when there is no earlier item, ends the coroutine without
            // scrolling.
            val previousItem = documentPagerState.previousItem(multiModeEnabled) ?: return@launch
            documentPagerState.animateScrollToPage(
                previousItem.pageIndex,
                previousItem.imageIndex,
                multiModeEnabled
            )
        }
    }

    override fun nextPage() {
        if (!documentPageInitialized) {
            return
        }
        documentScrollScope.launch {
            val multiModeEnabled = documentState.imageMode.value

            val nextItem = documentPagerState.nextItem(multiModeEnabled) ?: return@launch
            documentPagerState.animateScrollToPage(
                nextItem.pageIndex,
                nextItem.imageIndex,
                multiModeEnabled
            )
        }
    }

    override fun goToPage(page: ScanSession.Page?) {
        if (!documentPageInitialized) {
            return
        }
        // A null page or a null pageIndex does nothing, and an index the lookup cannot map also
        // ends without scrolling.
        page?.pageIndex?.let {
            documentScrollScope.launch {
                val multiModeEnabled = documentState.imageMode.value
                val newPosition =
                    documentPagerState.lookup.pageIndexToPosition(it) ?: return@launch

                documentPagerState.animateScrollToPage(
                    newPosition.pageIndex,
                    newPosition.imageIndex,
                    multiModeEnabled
                )
            }
        }
    }

    /**
     * Called without an argument, this applies a default Crop(). It returns early when there is no
     * current image and writes only when the crop differs.
     */
    internal fun updateCurrentImageCrop(updatedCrop: Crop = Crop()) {
        val imageData = confirmationData.currentImage() ?: return

        if (imageData.crop != updatedCrop) {
            imageData.crop = updatedCrop
        }
    }
}
