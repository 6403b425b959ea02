/*
 * Builds the tool areas around the review screen's page content. Above the content sit crop
 * buttons, a page indicator and a collapsible thumbnail carousel. Over it sit filter and adjust
 * panels, and below it a tool bar and a row of keep-scanning, share and save buttons.
 * SaveConfirmationData is the state every part reads, and its crop, filter and adjust mode flags
 * decide which animated panel shows. Carousel visibility is one MutableState kept in step with a
 * swipeable state both ways, and each session's last toggled choice goes into a process-wide map
 * so later compositions for that session start the same way.
 */
package com.adobe.dcmscan.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.adobe.dcmscan.R
import com.adobe.dcmscan.FilterButtons
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.ktx.withStyle
import com.adobe.dcmscan.ui.documentpageindicator.DocumentPageIndicator
import com.adobe.dcmscan.ui.documentpageindicator.pageindicator.PageIndicatorCallbacks
import com.adobe.dcmscan.ui.review.thumbnailcarousel.ThumbnailCarousel
import com.adobe.dcmscan.ui.review.thumbnailcarousel.ThumbnailCarouselAnalytics

import java.util.HashMap

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Width held back for the keep-scanning button when capping the save button in SaveButtons, and
 * also the smallest cap the save button is ever given there.
 */
internal val minDesiredSaveButtonSize = 96.dp
private const val FOCUS_REQUEST_DELAY = 300L
/**
 * Last carousel visibility per session id, kept in memory for the life of the process. It is
 * written only after a real toggle, by the LaunchedEffect in ReviewContentAreaTools, and read by
 * getThumbnailCarouselInitialVisibility.
 */
private val ThumbnailCarouselSessionVisibility = HashMap<String, Boolean>()

/**
 * Stacks, from top to bottom, the crop tools, the page navigation indicator and, when enabled, the
 * swipeable thumbnail carousel. A caret tap toggles showThumbnailCarousel and animates the swipe
 * state to match. A finished swipe copies the swipe state's currentValue back into it. Either path
 * then triggers the effect that logs the toggle and stores it for the session.
 */
@OptIn(ExperimentalMaterialApi::class)
@Suppress("LongMethod")
@Composable
fun ReviewContentAreaTools(
    modifier: Modifier = Modifier,
    saveData: SaveConfirmationData,
    callbacks: SaveConfirmationCallbacks,
    documentState: DocumentState,
    documentPagerState: DocumentPagerState,
    documentScrollScope: CoroutineScope,
    showPulsatingHint: Boolean,
    showThumbnailCarouselInReview: Boolean,
    sessionId: String,
    thumbnailCarouselAnalytics: ThumbnailCarouselAnalytics,
    imageRequestProvider: (Int) -> ImageRequester = { defaultRequester }
) {
    Column(modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // Thumbnail carousel visibility
        val showThumbnailCarousel = remember(sessionId) {
            // Keyed on sessionId, so a new session recomputes its starting visibility from the
            // page count and the stored map instead of keeping the previous session's value.
            mutableStateOf(
                getThumbnailCarouselInitialVisibility(saveData.pagesHolder, sessionId)
            )
        }
        // True only until the visibility effect has run once, so entering the screen is not logged
        // or stored as a user toggle.
        val isDefaultToggleValue = remember { mutableStateOf(true) }
        // Anchors set below map offset 0 to true (shown) and the carousel height in pixels to
        // false (hidden). The initial value is only read on first composition.
        val swipeableState = rememberSwipeableState(showThumbnailCarousel.value)
        // The carousel and its caret need the feature turned on for review and at least two pages.
        // With one page this stays false, and the caret path falls back to the skip-to-page
        // callback.
        val enableThumbnailCarousel = remember {
            derivedStateOf {
                // When thumbnail carousel not shown in review, don't show caret
                showThumbnailCarouselInReview && saveData.pagesHolder.value.size > 1
            }
        }

        // Scope for the swipe animation started from a caret tap. It belongs to this composition,
        // unlike documentScrollScope.
        val coroutineScope = rememberCoroutineScope()
        // Default caret action: flip visibility first, then animate the swipe state to the new
        // value. When the swipe settles, its currentValue already equals the flipped value, so the
        // sync effect below changes nothing. Tapping also dismisses the pulsating hint for good if
        // it was showing.
        var skipToPage: () -> Unit = {
            showThumbnailCarousel.value = !showThumbnailCarousel.value
            coroutineScope.launch { swipeableState.animateTo(showThumbnailCarousel.value) }
            if (saveData.shouldShowPulsatingHint.value) {
                saveData.pulsatingHintDismissed.value = true
            }
        }

        // Log analytics for thumbnail carousel visibility is toggled, save last ui state
        LaunchedEffect(showThumbnailCarousel.value) {
            // Runs once on first composition with the starting value and again on each change,
            // whether from a tap or a swipe. Only the runs after the first count as toggles.
            if (isDefaultToggleValue.value) {
                isDefaultToggleValue.value = false
            } else {
                thumbnailCarouselAnalytics.visibilityToggled(sessionId)
                // Stored per session so getThumbnailCarouselInitialVisibility restores this choice
                // when the composable is created again for the same session.
                ThumbnailCarouselSessionVisibility[sessionId] = showThumbnailCarousel.value
            }
        }

        // Placed first so the crop button bar appears above the page indicator in crop mode.
        CropTools(saveData, callbacks)

        // If thumbnail carousel not shown in review skip to page carousel
        if (!enableThumbnailCarousel.value) {
            // Reassigned on every composition. A tap on the indicator then opens the skip-to-page
            // UI instead of toggling a carousel that is not composed.
            skipToPage = callbacks.onShowSkipToPage
        }
        // Passed as State so the indicator's caret can show the expanded direction while the
        // carousel is visible.
        val pageUpDownCaretExpanded =
            remember { derivedStateOf { showThumbnailCarousel.value } }
        DocumentNavigation(saveData,
            documentState,
            documentPagerState,
            documentScrollScope,
            showPulsatingHint,
            skipToPage,
            enableThumbnailCarousel,
            pageUpDownCaretExpanded,
        )

        // Swipe-to-state direction of the sync. Once a drag settles past the threshold, the
        // visibility state follows, which makes AnimatedVisibility run its exit.
        LaunchedEffect(swipeableState.currentValue) {
            showThumbnailCarousel.value = swipeableState.currentValue
        }
        if (enableThumbnailCarousel.value) {
            // Carousel height. It is also the swipe distance between the shown and hidden anchors.
            val size = 122.dp

            val density = LocalDensity.current

            // Anchors are in pixels. For example, at density 2.0 the 122dp height gives 244px, and
            // with the 0.5 fractional threshold a drag released past about 122px settles to
            // hidden.
            val sizePx = with(density) { size.toPx() }
            AnimatedVisibility(showThumbnailCarousel.value,
                enter = expandVertically(expandFrom = Alignment.Top) + slideInVertically { -it },
                exit = shrinkVertically(shrinkTowards = Alignment.Bottom) + slideOutVertically { -it }) {
                // Moves the carousel down with the drag so it follows the finger before the swipe
                // settles. The offset is 0 when it rests at the shown anchor.
                ThumbnailCarousel(modifier = Modifier.offset {
                    IntOffset(0, swipeableState.offset.value.roundToInt())
                }
                    .fillMaxWidth()
                    .height(size)
                    .swipeable(state = swipeableState,
                        anchors = mapOf(0f to true, sizePx to false),
                        orientation = Orientation.Vertical,
                        thresholds = { _, _ -> FractionalThreshold(0.5f) }),
                    pagesState = saveData.pagesHolder,
                    documentState = documentState,
                    documentPagerState = documentPagerState,
                    documentScrollScope = documentScrollScope,
                    sessionId = sessionId,
                    thumbnailCarouselAnalytics = thumbnailCarouselAnalytics,
                    imageRequestProvider = imageRequestProvider)
            }
        }
    }

}

/**
 * Fewer than three pages always start collapsed, whatever was stored. Otherwise the session's
 * stored choice is used, defaulting to shown. For example, 2 pages gives false, 5 pages with no
 * entry gives true, and 5 pages with a stored false gives false.
 */
private fun getThumbnailCarouselInitialVisibility(
    pages: MutableState<List<Page>>,
    sessionId: String
): Boolean {
    return if (pages.value.size < 3) {
        false
    } else ThumbnailCarouselSessionVisibility.getOrDefault(sessionId, true)
}

/**
 * Overlays the filter and adjust panels at the bottom centre of the enclosing Box. Each panel
 * animates in and out on its own mode flag. The FocusRequester made here is passed only to
 * AdjustOptions, where it is attached to the adjust dialog and focused when adjust mode opens.
 */
@Composable
fun BoxScope.ReviewContentOverlayTools(saveData: SaveConfirmationData,
    filterButtons: FilterButtons,
    filterCallbacks: FilterOptionsDialogCallbacks = FilterOptionsDialogCallbacks(),
    adjustCallbacks: AdjustOptionsDialogCallbacks = AdjustOptionsDialogCallbacks()) {
    val filterRequester = remember { FocusRequester() }
    Filters(saveData,
        filterButtons,
        filterCallbacks,
        Modifier.align(Alignment.BottomCenter))
    AdjustOptions(saveData,
        adjustCallbacks,
        Modifier.align(Alignment.BottomCenter),
        filterRequester)
}


/**
 * Toolbar above the save row on the review toolbar background, with a 140dp minimum height so the
 * area keeps its size whatever the buttons measure.
 */
@Composable
fun ReviewLayoutBelowContentTools(scanConfiguration: ScanConfiguration,
    saveData: SaveConfirmationData,
    toolbarCallbacks: ReviewLayoutToolbarCallbacks,
    saveButtonsCallbacks: SaveButtonsCallbacks) {
    Column(modifier = Modifier
        .wrapContentHeight(Alignment.Top)
        .sizeIn(minHeight = 140.dp)
        .background(LocalScanThemeColors.current.reviewToolbarBackground)
        .padding(top = 4.dp, bottom = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {

        ToolButtons(scanConfiguration, saveData, toolbarCallbacks)

        SaveButtons(scanConfiguration, saveData, saveButtonsCallbacks)
    }
}

@Composable
private fun DocumentNavigation(
    saveData: SaveConfirmationData,
    documentState: DocumentState,
    documentPagerState: DocumentPagerState,
    documentScrollScope: CoroutineScope,
    showPulsatingHint: Boolean,
    showSkipToPage: () -> Unit,
    showUpDownCaret: State<Boolean> = remember { mutableStateOf(false) },
    upDownCaretExpanded: State<Boolean> = remember { mutableStateOf(false) },
) {
    // Rebuilt only when the pager state changes. Previous and next launch in documentScrollScope
    // because page navigation suspends while it scrolls.
    val pageCallbacks = remember(documentPagerState) {
        PageIndicatorCallbacks(
            onPreviousItem = {
                documentScrollScope.launch {
                    navigateToPreviousPage(documentState, documentPagerState)
                }
            },
            onNextItem = {
                documentScrollScope.launch {
                    navigateToNextPage(documentState, documentPagerState)
                }
            },
            onIndicatorClick = showSkipToPage,
        )
    }
    // Recomputed on each composition from the current image mode. An arrow is enabled only when
    // the pager reports a neighbouring item.
    val prevEnabled =
        rememberUpdatedState(documentPagerState.previousItem(documentState.imageMode.value) != null)
    val nextEnabled =
        rememberUpdatedState(documentPagerState.nextItem(documentState.imageMode.value) != null)
    // Null means no indicator should be shown, as with a single page outside crop mode.
    val indicatorStringEvaluation = pageIndicatorText(saveData.cropMode,
        documentPagerState.lookup,
        saveData.currentDocumentPosition.value)
    // Holds the last non-null text. During the exit animation the evaluation is already null, and
    // the indicator keeps showing its old text instead of going blank.
    val indicatorStringPrevious = remember { mutableStateOf(indicatorStringEvaluation ?: "") }
    if (indicatorStringEvaluation != null) {
        indicatorStringPrevious.value = indicatorStringEvaluation
    }
    // Written during composition, so the hint flag tracks the current page count. For example,
    // with 2 pages the hint is off even when requested. Once dismissed by a caret tap, it stays
    // off.
    saveData.shouldShowPulsatingHint.value = showPulsatingHint
                && documentPagerState.lookup.numPages >= 3
                && !saveData.pulsatingHintDismissed.value
    // Shown and hidden with the same expand and slide transitions as the carousel.
    AnimatedVisibility(indicatorStringEvaluation != null,
        enter = expandVertically(expandFrom = Alignment.Top) + slideInVertically { -it },
        exit = shrinkVertically(shrinkTowards = Alignment.Bottom) + slideOutVertically { -it }) {
        DocumentPageIndicator(modifier = Modifier.padding(bottom = 10.dp),
            indicatorText = indicatorStringPrevious.value,
            showPulsatingHint = saveData.shouldShowPulsatingHint.value,
            prevEnabled = prevEnabled.value,
            nextEnabled = nextEnabled.value,
            callbacks = pageCallbacks,
            showUpDownCaret = showUpDownCaret,
            upDownCaretExpanded = upDownCaretExpanded)
    }
}

/**
 * In crop mode with more than one image, an image at imageIndex 1 gets the back pattern. An image
 * whose next image lies on the same page gets the front pattern. Any other image gets the
 * page-of-pages pattern. For example, page index 1 holding two images: image 0 gives the front
 * pattern with 2, and image 1 gives the back pattern with 2. Outside crop mode, text appears only
 * for more than one page.
 */
@Composable
fun pageIndicatorText(
    cropMode: Boolean,
    lookup: PageImageLookup,
    documentPosition: DocumentPosition
): String? {
    return if (cropMode && lookup.numImages > 1) {
        if (documentPosition.imageIndex == 1) stringResource(R.string.crop_screen_selected_id_back_pattern, documentPosition.pageIndex + 1)
        else {
            val nextImagePosition =
                lookup.imageIndexToPosition(lookup.toImageIndex(documentPosition) + 1)
            if (nextImagePosition != null
                && documentPosition.pageIndex == nextImagePosition.pageIndex) {
                stringResource(R.string.crop_screen_selected_id_front_pattern, documentPosition.pageIndex + 1)
            } else {
                stringResource(R.string.review_selected_image_pattern, documentPosition.pageIndex + 1, lookup.numPages)
            }
        }
    } else if (!cropMode && lookup.numPages > 1) {
        stringResource(R.string.review_selected_image_pattern, documentPosition.pageIndex + 1, lookup.numPages)
    }  else {
        // A single page needs no indicator
        null
    }
}

/**
 * Horizontally scrollable bar with the auto-detect and no-crop buttons, visible only in crop mode.
 * The current image decides which button shows as selected.
 */
@Composable
private fun CropTools(
    saveData: SaveConfirmationData,
    callbacks: SaveConfirmationCallbacks,
) {
    return AnimatedVisibility(saveData.cropMode,
        enter = expandVertically(expandFrom = Alignment.Top) + slideInVertically { -it } + fadeIn(),
        exit = shrinkVertically(shrinkTowards = Alignment.Top) + slideOutVertically { -it } + fadeOut()) {
        val colors = LocalScanThemeColors.current
        Row(modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .background(colors.GRAY_300)
            .padding(start = 10.dp, end = 10.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, alignment = Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically) {
            // May be null, and then neither button is selected.
            val currentPage = saveData.currentImage()
            // Auto-detect counts as selected only when the applied crop equals mcCrop and is not
            // the unity (full image) crop. If both are unity, no-crop is selected instead.
            val autoDetectSelected = rememberUpdatedState(currentPage != null
                    && (currentPage.imageState.crop == currentPage.mcCrop)
                    && !currentPage.imageState.crop.isUnity)
            val noCropSelected = rememberUpdatedState(currentPage?.imageState?.crop?.isUnity ?: false)
            // list of the buttons in the crop button bar
            val buttonList = remember {
                // Built once. The selected flags are rememberUpdatedState holders, so the buttons
                // see new values without the list being rebuilt. The click callbacks are those
                // from the first composition.
                listOf(
                    ToolButtonState(toolDescription = ToolDescription.autoDetectCrop,
                        enabled = saveData.cropModeState,
                        selected = autoDetectSelected,
                        onClick = callbacks.onAutoDetectClick),
                    ToolButtonState(toolDescription = ToolDescription.noCrop,
                        enabled = saveData.cropModeState,
                        selected = noCropSelected,
                        onClick = callbacks.onNoCropClick))
            }
            val cropButtonColors = defaultSelectableButtonColors(
                enabledContent = colors.cropButtonsContent,
                selectedContent = colors.cropButtonsSelected,
                selectedBackground = colors.cropButtonsSelectedBackground,
            )
            buttonList.forEach { buttonState ->
                HorizontalSelectableToolButton(buttonState, cropButtonColors)
            }
        }
    }
}

/**
 * Shows the filter options dialog in filter mode for the current page, and reports the page count
 * and the apply-to-all choice to the dialog.
 */
@Composable
private fun Filters(
    saveData: SaveConfirmationData,
    filterButtons: FilterButtons,
    dialogCallbacks: FilterOptionsDialogCallbacks,
    modifier: Modifier = Modifier,
) {
    return AnimatedVisibility(modifier = modifier,
        visible = saveData.filterMode,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically()) {
        val currentPage = saveData.currentPage()
        val currentFilter = currentPage?.lastImage?.imageState?.filter
        // A missing filter or -1 falls back to filter 1. For example, a page whose filter is -1
        // shows filter 1 as selected.
        val selectedFilter =
            if (currentFilter != null && currentFilter != -1) currentFilter else 1

        FilterOptionsDialog(
            filterButtons = filterButtons,
            onDialogCallbacks = dialogCallbacks,
            displayPage = true,
            selectedFilter = selectedFilter,
            numPages = saveData.pagesHolder.value.size,
            page = currentPage,
            minSize = filtersMinSize,
            applyFiltersToAllPages = saveData.applyFilterToAllPages.value,
        )
    }
}

/**
 * Shows the brightness and contrast panel in adjust mode. Slider moves and releases are sent to
 * saveData along with the page and the mode that was current when the panel was composed.
 */
@Composable
private fun AdjustOptions(
    saveData: SaveConfirmationData,
    adjustOptionsDialogCallbacks: AdjustOptionsDialogCallbacks,
    modifier: Modifier = Modifier,
    adjustFocusRequester: FocusRequester,
) {
    // Once the adjust controls are shown, move focus to them after the next frame
    LaunchedEffect(saveData.adjustMode) {
        // The effect also runs when adjust mode turns off, and returns at once in that case.
        if (!saveData.adjustMode) return@LaunchedEffect

        // Waits one frame so the panel content, which holds the focus target, is composed and
        // attached before focus is requested.
        withFrameNanos { }
        try {
            // requestFocus can throw when the requester is not yet attached to a focus target. The
            // exception is caught so a missed focus does not crash the screen.
            adjustFocusRequester.requestFocus()
        } catch (e: Exception) {
            // Focus request failures are ignored
        }
    }

    return AnimatedVisibility(modifier = modifier,
        visible = saveData.adjustMode,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically()) {
        // Remembered inside the animated content, which leaves composition after the exit
        // animation. Each time the panel opens again, it starts on Brightness.
        val adjustMode = remember { mutableStateOf<AdjustMode>(AdjustMode.Brightness) }
        // Captured by the slider callbacks below, so progress goes to the page that was current
        // when this content was composed.
        val currentPage = saveData.currentPage()
        // The slider shows brightness or contrast, depending on the selected mode.
        AdjustOptionsDialog(adjustMode.value,
            true,
            saveData.pagesHolder.value.size,
            adjustOptionsDialogCallbacks,
            saveData.applyAdjustToAllPages.value,
            progress = if (adjustMode.value == AdjustMode.Brightness) saveData.brightnessToDisplay.value else saveData.contrastToDisplay.value,
            onModeButtonClick = { mode ->
                adjustMode.value = mode
            },
            adjustValueCallbacks = SeekBarCallbacks(onProgressChanged = { progress ->
                saveData.onAdjustProgressChanged(currentPage, adjustMode.value, progress)
            }, onStopTrackingTouch = { progress ->
                saveData.onAdjustFinished(currentPage, adjustMode.value, progress)
            }),
            focusRequester = adjustFocusRequester,
        )
    }
}

@Composable
private fun ToolButtons(
    configuration: ScanConfiguration,
    saveConfirmationData: SaveConfirmationData,
    reviewLayoutToolbarCallbacks: ReviewLayoutToolbarCallbacks,
) {
    /*
        The toolbar adapts based on the number of pages and on the adjust and protect configuration.
    */
    // if more than one page, add reorder button
    val isMultipagePdf: Boolean = saveConfirmationData.pagesHolder.value.size >= 2

    // listOfNotNull drops adjust when it is disabled in the configuration, reorder for a single
    // page, and protect or unprotect when protect is not shown in review. The visibilityPriority
    // values do not follow list order; rotate is listed before filter but has priority 4 against
    // filter's 3.
    fun initToolList(): List<ToolButtonState> {
        return listOfNotNull(ToolButtonState(toolDescription = ToolDescription.retake,
            selected = saveConfirmationData.shouldShowSelectablePageRendering,
            onClick = reviewLayoutToolbarCallbacks.onRetake,
            onLongClick = reviewLayoutToolbarCallbacks.onToolLongPress,
            visibilityPriority = 1),
            ToolButtonState(toolDescription = ToolDescription.crop,
                selected = saveConfirmationData.cropModeState,
                onClick = reviewLayoutToolbarCallbacks.onCrop,
                onLongClick = reviewLayoutToolbarCallbacks.onToolLongPress,
                visibilityPriority = 2,
                closeOverflowOnClick = false),
            ToolButtonState(toolDescription = ToolDescription.rotate,
                onClick = reviewLayoutToolbarCallbacks.onRotate,
                onLongClick = reviewLayoutToolbarCallbacks.onToolLongPress,
                visibilityPriority = 4),
            ToolButtonState(toolDescription = ToolDescription.filter,
                selected = saveConfirmationData.filterModeState,
                onClick = reviewLayoutToolbarCallbacks.onFilter,
                onLongClick = reviewLayoutToolbarCallbacks.onToolLongPress,
                visibilityPriority = 3,
                closeOverflowOnClick = false),
            if (configuration.adjustEnabled) ToolButtonState(
                toolDescription = ToolDescription.adjust,
                selected = saveConfirmationData.adjustModeState,
                showNewIndicator = saveConfirmationData.showAdjustNewIndicator,
                onClick = reviewLayoutToolbarCallbacks.onAdjust,
                onLongClick = reviewLayoutToolbarCallbacks.onToolLongPress,
                visibilityPriority = 5,
                closeOverflowOnClick = false) else null,
            ToolButtonState(toolDescription = ToolDescription.eraser,
                onClick = reviewLayoutToolbarCallbacks.onCleanup,
                onLongClick = reviewLayoutToolbarCallbacks.onToolLongPress,
                visibilityPriority = 6),
            ToolButtonState(toolDescription = ToolDescription.markup,
                showNewIndicator = saveConfirmationData.showMarkupNewIndicator,
                onClick = reviewLayoutToolbarCallbacks.onMarkup,
                onLongClick = reviewLayoutToolbarCallbacks.onToolLongPress,
                visibilityPriority = 7),
            ToolButtonState(toolDescription = ToolDescription.resize,
                onClick = reviewLayoutToolbarCallbacks.onResize,
                onLongClick = reviewLayoutToolbarCallbacks.onToolLongPress,
                visibilityPriority = 8),
            if (isMultipagePdf) ToolButtonState(toolDescription = ToolDescription.reorder,
                onClick = reviewLayoutToolbarCallbacks.onReorder,
                onLongClick = reviewLayoutToolbarCallbacks.onToolLongPress,
                visibilityPriority = 9) else null,
            if (configuration.showProtectInReview) {
                // Comparing with true means any value other than true picks the protect button.
                if (saveConfirmationData.shouldShowUnprotectButton.value == true) {
                    ToolButtonState(toolDescription = ToolDescription.unprotect,
                        showNewIndicator = saveConfirmationData.showProtectNewIndicator,
                        showPremiumStar = saveConfirmationData.showPremiumStarForProtect,
                        onClick = reviewLayoutToolbarCallbacks.onUnprotect,
                        onLongClick = reviewLayoutToolbarCallbacks.onToolLongPress,
                        visibilityPriority = 10)
                } else {
                    ToolButtonState(toolDescription = ToolDescription.protect,
                        showNewIndicator = saveConfirmationData.showProtectNewIndicator,
                        showPremiumStar = saveConfirmationData.showPremiumStarForProtect,
                        onClick = reviewLayoutToolbarCallbacks.onProtect,
                        onLongClick = reviewLayoutToolbarCallbacks.onToolLongPress,
                        visibilityPriority = 10)
                }
            } else null,
            ToolButtonState(toolDescription = ToolDescription.delete,
                onClick = reviewLayoutToolbarCallbacks.onDelete,
                onLongClick = reviewLayoutToolbarCallbacks.onToolLongPress,
                visibilityPriority = 11))
    }

    // Used cached toolList if one exists
    val toolList = remember(isMultipagePdf, saveConfirmationData.shouldShowUnprotectButton.value) {
        // Rebuilt only when the page count crosses the two-page mark or the unprotect flag flips.
        // Other inputs, such as configuration and callbacks, are taken from the last build.
        initToolList()
    }
    // With the overflow button allowed, 4 is passed as minVisibleButtons. Otherwise Int.MAX_VALUE
    // is passed.
    val maxVisibleButtons = if (configuration.allowReviewOverflowButton) 4 else Int.MAX_VALUE

    ToolbarWithOverflow(buttons = toolList,
        minVisibleButtons = maxVisibleButtons,
        overflowCallbacks = reviewLayoutToolbarCallbacks.overflowButtonCallbacks)
}

/**
 * Right-aligned row of keep scanning, optional share and the filled save button. The keep-scanning
 * button takes leftover space without being forced to fill it. The save button's width is capped
 * from what remains.
 */
@Composable
private fun SaveButtons(
    configuration: ScanConfiguration,
    saveConfirmationData: SaveConfirmationData,
    saveButtonCallbacks: SaveButtonsCallbacks,
) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 0.dp, top = 16.dp, end = 24.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically) {
        // Plain scans get the save_pdf label. Any connected workflow gets finish_scan.
        val pdfButtonText =
            if (ScanConfiguration.ConnectedWorkflowType.NONE == saveConfirmationData.connectedWorkflowType) R.string.save_pdf else R.string.finish_scan

        // Keep Scanning button
        val keepScanningStringId = remember(configuration) {
            // Recomputed only when the configuration object changes.
            if (configuration.isSdk) R.string.add_page else R.string.quick_actions_continue
        }
        // Right after capturing the first page of an ID card, the label switches to next_page
        // whatever the configuration says.
        val keepScanningString =
            rememberUpdatedState(if (saveConfirmationData.lastCaptureType.value == CropInCapturePageType.IDCardFirstPage) R.string.next_page else keepScanningStringId)

        // Set to true by KeepScanningButton when its text overflows while share is shown. Nothing
        // here sets it back, so the icon form stays for as long as this state is kept.
        val iconInsteadOfTextRequested = remember {
            mutableStateOf(false)
        }
        // Share is hidden after an ID card first-page capture, even when it is enabled in the
        // configuration.
        val shouldShowShareInQuickSave =
            configuration.shareInQuickSaveEnabled && saveConfirmationData.lastCaptureType.value != CropInCapturePageType.IDCardFirstPage
        // Outline when share is shown, in the light theme, or for the next_page label. Otherwise
        // the button is plain text.
        val keepScanningButtonStyle =
            if (shouldShowShareInQuickSave || LocalScanThemeColors.current.isLightTheme || keepScanningString.value == R.string.next_page) RoundedButtonStyle.Outline else RoundedButtonStyle.Text


        KeepScanningButton(
            text = stringResource(keepScanningString.value),
            buttonStyle = keepScanningButtonStyle,
            onClick = saveButtonCallbacks.onKeepScanning,
            // Take the remaining space without forcing the button to fill it
            extraModifiers = { modifier ->
                modifier.weight(1f, false)
            },
            shouldShowShareInQuickSave = shouldShowShareInQuickSave,
            shouldShowIconInstead = iconInsteadOfTextRequested.value,
            showIconCallback = {
                iconInsteadOfTextRequested.value = true
            },
        )

        // Gap of 8dp with share, 16dp for an outlined button and 4dp for a text button. With
        // share, it is also used between the share icon and save.
        val paddingBetweenSaveAndKeepScanning =
            if (shouldShowShareInQuickSave) 8.dp else if (keepScanningButtonStyle == RoundedButtonStyle.Outline) 16.dp else 4.dp
        Spacer(Modifier.width(paddingBetweenSaveAndKeepScanning))

        if (shouldShowShareInQuickSave) {
            Icon(painter = painterResource(
                id = R.drawable.s_shareandroidlight_22),
                contentDescription = "",
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .border(BorderStroke(2.dp, Color(0xffc8c8c8)),
                        shape = CircleShape)
                    .padding(9.dp)
                    .clickable(
                        onClick = remember(saveButtonCallbacks) {
                            {
                                // Wrapped in a remembered lambda so the click handler changes only
                                // when the callbacks object changes.
                                saveButtonCallbacks.onShare()
                            }
                        }
                    ),
                tint = Color(0xffefefef))

            // Spacing between quicksave button and confirm button
            Spacer(Modifier.width(paddingBetweenSaveAndKeepScanning))
        }
        // Gives the save button the width left after the keep-scanning button and share icon are
        // measured.
        BoxWithConstraints(modifier = Modifier.wrapContentWidth()) {
            // No limit when keep scanning shows as an icon, otherwise leave room for the keep scanning button
            val maxSize = if (shouldShowShareInQuickSave && iconInsteadOfTextRequested.value) {
                // When share is shown and keep scanning has collapsed to an icon, the save button
                // may take all remaining width.
                maxWidth
            } else if (maxWidth - minDesiredSaveButtonSize > minDesiredSaveButtonSize) {
                // For example, 300dp available minus 96dp gives a 204dp cap. For 180dp, 180 − 96 =
                // 84 is not more than 96, so the cap falls to 96dp.
                maxWidth - minDesiredSaveButtonSize
            } else {
                minDesiredSaveButtonSize
            }

            RoundedButton(text = stringResource(pdfButtonText),
                buttonStyle = RoundedButtonStyle.Filled,
                onClick = saveButtonCallbacks.onConfirm,
                extraModifiers = { widthIn(max = maxSize) })
        }
    }
}

/**
 * Draws keep scanning either as a rounded text button or, once asked to, as a circular icon button
 * with the same click handling. The caller's modifier hook wraps the clickable base, and padding
 * and minimum height are added outside it.
 */
@Composable
fun KeepScanningButton(
    text: String,
    clickable: Boolean = true,
    buttonStyle: RoundedButtonStyle = RoundedButtonStyle.Text,
    clickLabel: String? = null,
    onClick: () -> Unit = {},
    extraModifiers: @Composable (Modifier) -> Modifier = { modifier -> modifier },
    shouldShowShareInQuickSave: Boolean = false,
    shouldShowIconInstead: Boolean = false,
    showIconCallback: () -> Unit = {},
) {
    if (!shouldShowIconInstead) {
        // extraModifiers receives the clipped, clickable, styled chain, so a caller's weight
        // applies to the whole button.
        Box(modifier = extraModifiers(Modifier
            .clip(twentyDpRoundedCorner)
            .clickable(enabled = clickable, onClickLabel = clickLabel, onClick = onClick)
            .semantics(mergeDescendants = true) {
                // Merged semantics with the Button role make the box and its text read as one
                // button.
                role = Role.Button
            }
            .withStyle(buttonStyle))
            .padding(horizontal = 17.dp)
            .sizeIn(minHeight = 40.dp),
            contentAlignment = Alignment.Center) {

            val colors = LocalScanThemeColors.current
            Text(
                text = text,
                color = colors.clickableText,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                maxLines = 1,
                onTextLayout = remember(shouldShowShareInQuickSave, showIconCallback) {
                    {
                        // Overflow switches the button to the icon only while share is shown.
                        // Otherwise the text simply ends with an ellipsis.
                        if (it.hasVisualOverflow && shouldShowShareInQuickSave) {
                            showIconCallback()
                        }
                    }
                },
            )
        }
    } else {
        // The label becomes the icon's content description, so the button keeps its spoken name
        // after losing its text.
        Icon(painter = painterResource(
            id = R.drawable.s_keep_scanning_22),
            contentDescription = text,
            modifier = Modifier
                .width(40.dp)
                .height(40.dp)
                .border(BorderStroke(2.dp, Color(0xffc8c8c8)),
                    shape = CircleShape)
                .padding(9.dp)
                .clickable(enabled = clickable, onClickLabel = clickLabel, onClick = onClick),
            tint = Color(0xffefefef))
    }
}
