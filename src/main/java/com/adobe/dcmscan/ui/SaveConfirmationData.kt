/*
 * Holds the Compose state for the save confirmation screen: the page list, the current page and
 * image position, the active edit mode and the brightness and contrast shown while adjusting. The
 * current page and image are looked up from pagesHolder using currentDocumentPosition. The mode
 * flags are derived from currentUIState, so they follow it without being set separately. An adjust
 * gesture arrives as progress calls followed by one finished call, which writes the value into the
 * pages and increments pageUpdateCount.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageImageData

data class SaveConfirmationData(
    val documentTitle: MutableState<String> = mutableStateOf(""),
    val pagesHolder: MutableState<List<Page>> = mutableStateOf(emptyList()),
    val pageUpdateCount: MutableState<Int> = mutableIntStateOf(0),
    val currentDocumentPosition: MutableState<DocumentPosition> =
        mutableStateOf(DocumentPosition()),
    val applyFilterToAllPages: MutableState<Boolean> = mutableStateOf(false),
    val applyAdjustToAllPages: MutableState<Boolean> = mutableStateOf(false),
    val lastCaptureType: State<CropInCapturePageType> = mutableStateOf(CropInCapturePageType.Normal),
    val previousUIState: MutableState<CompletedCaptureUIState> =
        mutableStateOf(CompletedCaptureUIState()),
    val currentUIState: MutableState<CaptureUIState> =
        mutableStateOf(CaptureUIState.Uninitialized),
    val connectedWorkflowType: ScanConfiguration.ConnectedWorkflowType = ScanConfiguration.ConnectedWorkflowType.NONE,
    val showMarkupNewIndicator: State<Boolean> = mutableStateOf(false),
    val showAdjustNewIndicator: State<Boolean> = mutableStateOf(false),
    val showProtectNewIndicator: State<Boolean> = mutableStateOf(false),
    val showPremiumStarForProtect: State<Boolean> = mutableStateOf(false),
    val imageSpinCount: MutableState<Int> = mutableIntStateOf(0),
    val shouldShowPulsatingHint: MutableState<Boolean> = mutableStateOf(false),
    val pulsatingHintDismissed: MutableState<Boolean> = mutableStateOf(false),
    val brightnessToDisplay: MutableState<Float> = mutableFloatStateOf(0.0f),
    val contrastToDisplay: MutableState<Float> = mutableFloatStateOf(0.0f),
    val isDragging: MutableState<Boolean> = mutableStateOf(false),
    val shouldShowUnprotectButton: State<Boolean> = mutableStateOf(false),
    val shouldShowSelectablePageRendering: MutableState<Boolean> = mutableStateOf(false),
) {
    // Returns null instead of throwing when pageIndex is outside the list, which includes an empty
    // list.
    fun currentPage(): Page? = pagesHolder.value.getOrNull(currentDocumentPosition.value.pageIndex)
    // Null when there is no current page or imageIndex is past its images. For example, imageIndex
    // 2 on a page with two images gives null.
    fun currentImage(): PageImageData? = currentPage()?.images?.getOrNull(currentDocumentPosition.value.imageIndex)

    val curPosition
        get() = currentDocumentPosition.value
    val curPageIndex
        get() = currentDocumentPosition.value.pageIndex
    val curImageIndex
        get() = currentDocumentPosition.value.imageIndex

    // derivedStateOf notifies readers only when the Boolean result changes, so moving between two
    // non-crop states does not notify them.
    val cropModeState: State<Boolean> = derivedStateOf {
        currentUIState.value is CaptureUIState.CropMode
    }
    val cropMode
        get() = cropModeState.value

    val filterModeState: State<Boolean> = derivedStateOf {
        currentUIState.value is CaptureUIState.FilterMode
    }
    val filterMode
        get() = filterModeState.value

    val adjustModeState: State<Boolean> = derivedStateOf {
        currentUIState.value is CaptureUIState.AdjustMode
    }
    val adjustMode
        get() = adjustModeState.value

    // Image mode shares the crop mode state.
    val imageModeState: State<Boolean> = cropModeState
    // True exactly when cropMode is true.
    val isImageMode
        get() = imageModeState.value

    /** Shows [progress] as the value of [mode] while the slider moves. */
    fun onAdjustProgressChanged(page: Page?, mode: AdjustMode, progress: Float) {
        // Any mode other than Brightness updates the contrast display.
        if (mode == AdjustMode.Brightness) {
            brightnessToDisplay.value = progress
        } else {
            contrastToDisplay.value = progress
        }
    }

    /**
     * Applies [progress] as the [mode] value of [page], or of every page with apply-to-all on, once
     * the slider is let go.
     */
    fun onAdjustFinished(page: Page?, mode: AdjustMode, progress: Float) {
        // Sets the displayed value first, so it matches the value stored on the pages.
        onAdjustProgressChanged(page, mode, progress)
        // With apply-to-all off and a null page, the list is empty, so no page changes but the
        // counter still increments.
        val pages = if (applyAdjustToAllPages.value) pagesHolder.value else listOfNotNull(page)
        // toInt truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
        val amount = progress.toInt()
        if (mode == AdjustMode.Brightness) {
            pages.forEach { it.brightness = amount }
        } else {
            pages.forEach { it.contrast = amount }
        }
        // Incremented once per finished adjust, whether it touched no pages or every page.
        pageUpdateCount.value++
    }
}
