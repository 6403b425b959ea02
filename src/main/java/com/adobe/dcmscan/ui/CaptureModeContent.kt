/*
 * A horizontally scrolling picker for the camera capture mode, in which each mode is a bold text
 * label and the label resting at the first visible index when scrolling stops becomes the chosen
 * mode. CaptureModeContent builds a LazyRow with half-screen padding on both sides and settles
 * flings with rememberHalfSnapFlingBehavior. It renders each entry through CaptureModeItem. A tap
 * reports its mode at once and animates that label to the centre. A LaunchedEffect keyed on scroll
 * progress then re-aligns the first visible item and reports its mode. Selection and the badge
 * flag arrive as State objects, so the values are read inside each item.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.adobe.dcmscan.R
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.util.AccessibilityHelper

import kotlinx.coroutines.launch

/** Capture mode selector height. */
val minCaptureModeHeight = 48.dp

/** Get string resource ID for a capture mode. */
val Page.CaptureMode.titleResId: Int
    get() {
        // The when is exhaustive over the enum, so a new mode will not compile until it gets a
        // title. The ids also serve as LazyRow keys, so every mode needs a distinct string.
        return when (this) {
            Page.CaptureMode.WHITEBOARD ->
                R.string.whiteboard_mode

            Page.CaptureMode.BOOK ->
                R.string.book_mode

            Page.CaptureMode.DOCUMENT ->
                R.string.document_mode

            Page.CaptureMode.ID_CARD ->
                R.string.id_mode

            Page.CaptureMode.BUSINESS_CARD ->
                R.string.business_card_mode
        }
    }

@Composable
fun CaptureModeItem(
    mode: Page.CaptureMode,
    selected: State<Boolean>,
    showNewIndicator: State<Boolean>,
    onClick: () -> Unit = {}
) {
    // Both colours come from the theme composition local, so they follow whatever
    // ScanComponentTheme supplies.
    val selectedColor = LocalScanThemeColors.current.BLUE_500
    val unselectedColor = LocalScanThemeColors.current.cameraControlContent

    val titleResId = remember(mode) { mode.titleResId }
    Row(
        modifier = Modifier
            .heightIn(min = minCaptureModeHeight)
            .clickable(
                onClick = onClick
            )
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The badge fades in and out as showNewIndicator changes. Because the State is read here,
        // only this item recomposes when the flag flips.
        AnimatedVisibility(
            visible = showNewIndicator.value
        ) {
            NewIndicator()
        }
        // The 2 dp gap stays in place even while the badge is hidden.
        Spacer(Modifier.width(2.dp))
        Text(
            text = stringResource(titleResId),
            color = if (selected.value) {
                selectedColor
            } else {
                unselectedColor
            },
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontWeight = FontWeight.Bold,
                fontFamily = adobeCleanFontFamily
            )
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun rememberHalfSnapFlingBehavior(
    lazyListState: LazyListState
): FlingBehavior {
    // The snap target is moved back by half an item, so an item's midpoint, not its leading edge,
    // lands on the snap point. For a 90 px item the position is -45.
    val itemSnappingLayout = remember(lazyListState) {
        SnapLayoutInfoProvider(lazyListState, object : SnapPosition {
            override fun position(layoutSize: Int, itemSize: Int, beforeContentPadding: Int, afterContentPadding: Int, itemIndex: Int, itemCount: Int) =
                -itemSize / 2
        })
    }
    return rememberSnapFlingBehavior(itemSnappingLayout)
}

/**
 * Capture Mode Switch
 */
@Composable
fun CaptureModeContent(
    modes: StableValue<List<Page.CaptureMode>> = Page.CaptureMode.entries.asStableValue(),
    selectedMode: State<Page.CaptureMode> = remember { mutableStateOf(Page.CaptureMode.DOCUMENT) },
    showBookModeIndicator: State<Boolean> = remember { mutableStateOf(true) },
    onModeChanged: (Page.CaptureMode) -> Unit = {}
) {
    BoxWithConstraints(
        modifier = Modifier
            .layoutId("CaptureTypeSelector")
            .heightIn(
                min = minCaptureModeHeight
            )
            .fillMaxWidth()
    ) {
        val screenWidth = maxWidth.value
        // indexOf gives -1 when the selected mode is absent from the list, and the coercion falls
        // back to index 0. This is keyed only on modes, so later selection changes do not alter
        // the initial index.
        val selectedItemIndex = remember(modes) {
            modes.value.indexOf(selectedMode.value).coerceAtLeast(0)
        }
        // 45 dp is converted to pixels once with the current density and becomes the initial
        // scroll offset of the selected item.
        val centerOfItem = with(LocalDensity.current) { remember { 45.dp.roundToPx() } }
        val lazyListState = rememberLazyListState(selectedItemIndex, centerOfItem)
        val flingBehavior = rememberHalfSnapFlingBehavior(lazyListState)
        val coroutineScope = rememberCoroutineScope()
        val captureModeRootTestTag = stringResource(R.string.capture_mode_selector_root_test_tag)
        LazyRow(
            modifier = Modifier
                .semantics {
                    this.testTag = captureModeRootTestTag
                },
            state = lazyListState,
            contentPadding = PaddingValues(horizontal = (screenWidth / 2).dp),
            flingBehavior = flingBehavior,
        ) {
            items(
                count = modes.value.size,
                key = { itemIndex ->
                    modes.value[itemIndex].titleResId
                }
            ) { itemIndex ->
                val mode = remember(modes, itemIndex) {
                    modes.value[itemIndex]
                }
                // derivedStateOf limits recomposition to items whose own selected status actually
                // changes.
                val isSelected = remember(mode) { derivedStateOf { mode == selectedMode.value } }
                val showNewIndicator = remember(mode, showBookModeIndicator) {
                    derivedStateOf {
                        mode == Page.CaptureMode.BOOK && showBookModeIndicator.value
                    }
                }
                // Remembered so the lambda is rebuilt only when the item's mode, index, list state
                // or scope change.
                val onClick: () -> Unit = remember(mode, itemIndex, lazyListState, coroutineScope) {
                    {
                        onModeChanged(mode)

                        // The scroll only happens if the tapped item is currently laid out. The
                        // mode is reported either way.
                        lazyListState.layoutInfo.visibleItemsInfo
                            .find { it.index == itemIndex }
                            ?.let { latestItemInfo ->
                                coroutineScope.launch {
                                    // An offset of half the item's size aligns the item's middle
                                    // with the snap point, matching the fling behaviour.
                                    lazyListState.animateScrollToItem(latestItemInfo.index, latestItemInfo.size / 2)
                                }
                            }
                    }
                }
                CaptureModeItem(
                    mode = mode,
                    selected = isSelected,
                    showNewIndicator = showNewIndicator,
                    onClick = onClick
                )
            }
        }
        // The effect restarts whenever scrolling starts or stops, but does work only once motion
        // has stopped and TalkBack is off.
        LaunchedEffect(lazyListState.isScrollInProgress) {
            if (!lazyListState.isScrollInProgress && !AccessibilityHelper.isTalkBackTurnedOn) {
                val snappedItemIndex = lazyListState.firstVisibleItemIndex
                val snappedItemOffset = lazyListState.firstVisibleItemScrollOffset
                // The effect exits without reporting when the first visible item has no layout
                // info.
                val latestItemInfo = lazyListState.layoutInfo.visibleItemsInfo.find {
                    it.index == snappedItemIndex
                } ?: return@LaunchedEffect
                val mode = modes.value[snappedItemIndex]
                val itemMiddle = latestItemInfo.size / 2
                // Take a 120 px item resting at offset 40: it differs from 60, so the row animates
                // to offset 60 and then reports. At offset 60 the mode is reported immediately.
                if (snappedItemOffset != itemMiddle) {
                    coroutineScope.launch {
                        lazyListState.animateScrollToItem(snappedItemIndex, itemMiddle)
                        // The mode is reported only after the re-centring animation finishes.
                        onModeChanged(mode)
                    }
                } else {
                    onModeChanged(mode)
                }
            }
        }
    }
}

@Preview
@Composable
fun CaptureModeItemPreview() {
    ScanComponentTheme {
        // Fixed true states show the selected colour and the new badge together in the preview.
        val selected = remember { derivedStateOf { true } }
        val showBookModeIndicator = remember { derivedStateOf { true } }
        CaptureModeItem(
            mode = Page.CaptureMode.DOCUMENT,
            selected = selected,
            showNewIndicator = showBookModeIndicator
        )
    }
}
