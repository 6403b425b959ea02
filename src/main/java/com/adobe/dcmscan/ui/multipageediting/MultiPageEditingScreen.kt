/*
 * Shows a document's pages as a grid of thumbnails, lets the user pick pages by tapping or by
 * long-press dragging, and applies rotate, filter, brightness, contrast or delete to the pages
 * they picked. The selection is a set of positions in the page list. The tap handler, the drag
 * modifier, the select-all switch and every edit callback read and write that same set. The drag
 * handler writes an auto-scroll speed, and a coroutine in the screen scrolls the grid at that
 * speed. Edits are written straight onto the Page objects of the view model's document, and the
 * filter and adjust popups are never open together.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.adobe.dcmscan.FilterButtons
import com.adobe.dcmscan.R
import com.adobe.dcmscan.document.Filter
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.ui.AdjustMode
import com.adobe.dcmscan.ui.AdjustOptionsDialog
import com.adobe.dcmscan.ui.AdjustOptionsDialogCallbacks
import com.adobe.dcmscan.ui.FilterOptionsDialog
import com.adobe.dcmscan.ui.FilterOptionsDialogCallbacks
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.RenderedPage
import com.adobe.dcmscan.ui.SeekBarCallbacks
import com.adobe.dcmscan.ui.TopAppBar
import com.adobe.dcmscan.ui.animatedRotation
import com.adobe.dcmscan.ui.coroutines.observeWithLifecycle
import com.adobe.dcmscan.ui.dialog.DeletePageCallbacks
import com.adobe.dcmscan.ui.dialog.DeletePageDialog
import com.adobe.dcmscan.ui.switchColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Maps selected positions to pages, keeping the pages in document order rather than set order, so
 * firstOrNull gives the lowest selected position. Positions outside the list are ignored, and a
 * null list gives an empty result; for example pages [A,B,C] with {2,0,7} give [A,C].
 */
private fun getPages(pageNums: Set<Int>, pages: ArrayList<Page>?): List<Page> {
    return pages?.filterIndexed { index, _ -> pageNums.contains(index) } ?: emptyList()
}

/**
 * Hosts the editing screen. onDone and onCancel run when the view model emits the matching event,
 * and onClick receives the grid position of a tapped page when no pages are selected.
 */
@Composable
fun MultiPageEditingScreen(
    model: MultiPageEditingViewModel = viewModel(),
    onDone: () -> Unit,
    onCancel: () -> Unit,
    onClick: (position: Int) -> Unit
) {
    val data = model.data
    val actions = model.actions

    // Observe events from the view model and call the relevant callback
    data.events.observeWithLifecycle {
        // Idle needs no action; the other two events hand control back to the caller.
        when (it) {
            MultiPageEditingData.Event.Idle -> { }
            MultiPageEditingData.Event.EditingCanceled -> onCancel.invoke()
            MultiPageEditingData.Event.EditingDone -> onDone.invoke()
        }
    }

    // Local copy of the document's pages that drives the grid. It is filled once, and deletions
    // remove pages from both this list and the document.
    val pageList = remember { mutableStateListOf<Page>() }
    val lazyGridState = rememberLazyGridState()
    // Holds grid positions, not page identifiers, so any change to pageList order invalidates it;
    // deletion clears it for this reason.
    val selectedThumbnails = rememberSaveable(init = { mutableStateOf(setOf<Int>()) })
    // Selection mode exists only while at least one position is selected, so removing the last
    // selected page leaves selection mode.
    val inSelectionMode = remember { derivedStateOf { selectedThumbnails.value.isNotEmpty() } }
    // Compares sizes only. This works because the set only ever holds valid positions from 0 until
    // pageList.size.
    val allSelected = remember { derivedStateOf { selectedThumbnails.value.size == pageList.size } }
    var filterOpen by rememberSaveable(init = { mutableStateOf(false) })
    var adjustOpen by rememberSaveable(init = { mutableStateOf(false) })
    var applyFilterToAllPages by rememberSaveable(init = { mutableStateOf(false) })
    var applyAdjustToAllPages by rememberSaveable(init = { mutableStateOf(false) })
    val buttons = remember { FilterButtons() }
    // Values shown on the adjust slider and preview, seeded from the first selected page when the
    // adjust popup opens or the mode changes.
    var brightnessToDisplay by rememberSaveable { mutableFloatStateOf(0f) }
    var contrastToDisplay by rememberSaveable { mutableFloatStateOf(0f) }
    // True while the slider is being dragged; it is passed to every thumbnail and to the large
    // preview.
    var isDragging by rememberSaveable { mutableStateOf(false) }
    val deleteDialog = remember { mutableStateOf(false) }

    // Fills the list only while it is empty, so recompositions do not add the pages a second time.
    if (data.document != null && pageList.size == 0) {
        pageList.addAll(data.document.pages)
    }
    // An empty list after the fill means there are no pages to edit (no document, or every page
    // deleted), so the screen reports done during composition.
    if (pageList.isEmpty()) {
        onDone.invoke()
    }

    // Written by thumbnailDragHandler in pixels per tick; 0 means no auto-scroll.
    val autoScrollSpeed = remember { mutableFloatStateOf(0f) }
    // Keyed on the speed, so each new value cancels the previous loop and starts a new one.
    // Setting 0 ends the scrolling because the new run skips the loop. At speed 110 the grid moves
    // 110 px about every 10 ms until the value changes.
    LaunchedEffect(autoScrollSpeed.floatValue) {
        if (autoScrollSpeed.floatValue != 0f) {
            while (isActive) {
                lazyGridState.scrollBy(autoScrollSpeed.floatValue)
                delay(10)
            }
        }
    }

    fun closeBottomSheetPopups() {
        filterOpen = false
        adjustOpen = false
    }

    // Has no effect while a popup is open. Otherwise, when every position is selected it clears
    // the set; in every other case it adds 0 until size, e.g. {2} with 5 pages becomes
    // {0,1,2,3,4}.
    fun onToggleSelectAllPages() {
        if (!filterOpen && !adjustOpen) {
            if (selectedThumbnails.value.size == pageList.size) {
                selectedThumbnails.value = emptySet()
            } else {
                selectedThumbnails.value = selectedThumbnails.value.plus(0 until pageList.size)
            }
        }
    }

    // Writes the same amount to every selected page; any mode other than Brightness is treated as
    // contrast.
    fun applyAdjusts(adjustMode: AdjustMode, adjustAmount: Int) {
        val pages = getPages(selectedThumbnails.value, data.document?.pages)
        if (adjustMode == AdjustMode.Brightness) {
            pages.forEach { it.brightness = adjustAmount }
        } else {
            pages.forEach { it.contrast = adjustAmount }
        }
    }

    // Bottom bar actions. Filter and Adjust each toggle their own popup and close the other one.
    // Adjust also loads the first selected page's brightness and contrast into the display values,
    // using 0 when nothing is selected. Rotate and Delete close both popups first.
    val callbacks = BottomSheetCallbacks(
        onRotate = {
            closeBottomSheetPopups()
            getPages(selectedThumbnails.value, data.document?.pages).forEach {
                // Each rotate adds 90 to the stored rotation with no wrap, so four taps leave 360.
                it.rotation += 90
            }
        },
        onFilter = {
            filterOpen = !filterOpen
            if (adjustOpen) { adjustOpen = false }
        },
        onAdjust = {
            adjustOpen = !adjustOpen
            if (filterOpen) { filterOpen = false }
            val firstSelected = getPages(selectedThumbnails.value, data.document?.pages).firstOrNull()
            brightnessToDisplay = firstSelected?.brightness?.toFloat() ?: 0f
            contrastToDisplay = firstSelected?.contrast?.toFloat() ?: 0f
        },
        onDelete = {
            closeBottomSheetPopups()
            deleteDialog.value = true
        }
    )

    // Writes the chosen filter to every document page or only the selected ones, depending on the
    // apply-to-all flag. It then marks the document as having used a filter.
    val filterCallbacks = FilterOptionsDialogCallbacks(
        onChangeFilter = { filterButton ->
            val targetPages = if (applyFilterToAllPages) {
                // A null document gives an empty target, so nothing changes.
                data.document?.pages ?: emptyList()
            } else {
                getPages(selectedThumbnails.value, data.document?.pages)
            }
            targetPages.forEach {
                it.filter = filterButton.filterType
            }
            data.document?.filterUsed = true
        },
        onApplyToAllChanged = { applyFilterToAllPages = !applyFilterToAllPages }
    )

    // Flips the flag without reading the value passed in. Page updates in applyAdjusts go only to
    // the selected pages.
    val adjustCallbacks = AdjustOptionsDialogCallbacks(
        onToggleApplyToAllPages = { applyAdjustToAllPages = !applyAdjustToAllPages }
    )

    // The selected pages are collected before any removal, so shifting positions do not affect
    // which pages are deleted. For example, deleting {0,2} from [A,B,C] removes A and C and leaves
    // [B]. The set is then cleared, since position 0 would now mean B.
    val deleteCallbacks = DeletePageCallbacks(
        onDeletePage = {
            closeBottomSheetPopups()
            getPages(selectedThumbnails.value, data.document?.pages).forEach {
                // Removes the page from the document and from the grid list, keeping both in step.
                data.document?.removePage(it)
                pageList.remove(it)
            }
            selectedThumbnails.value = emptySet()
        },
        dismissCallback = { deleteDialog.value = false }
    )

    // Nothing is drawn until the document exists. The empty-list check above has already called
    // onDone when there are no pages.
    if (data.document != null) {
        Scaffold(
                topBar = {
                    Column {
                        // The title switches when the selection becomes non-empty.
                        TopAppBar(
                                title = if (inSelectionMode.value) {
                                    stringResource(R.string.multiselect)
                                } else {
                                    stringResource(R.string.go_to_page)
                                },
                                topAppBarActions = actions.topAppBarActions,
                        )
                        Divider(
                                color = LocalScanThemeColors.current.GRAY_100,
                        )
                    }
                },
                bottomBar = {
                    Column {
                       Divider(
                                color = LocalScanThemeColors.current.GRAY_100,
                        )
                        // The bottom sheet gets the derived state itself, not its value, so it
                        // follows selection changes on its own.
                        MultiPageEditingBottomSheet(
                                enabled = inSelectionMode,
                                callbacks = callbacks,
                        )
                    }
                }
        ) { innerPadding ->
            val interactionSource = remember { MutableInteractionSource() }
            // A tap on the background that no thumbnail consumes closes any open popup. indication
            // = null means no ripple is drawn.
            Column(Modifier.background(LocalScanThemeColors.current.GRAY_300).clickable(
                    indication = null,
                    interactionSource = interactionSource,
                    onClick = { closeBottomSheetPopups() },
            )) {
                // The Boolean from the switch row is ignored; the toggle reads the current
                // selection instead.
                ApplyToAllContainer(
                        onToggle = { onToggleSelectAllPages() },
                        applyToAllChecked = allSelected.value,
                )
                Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier
                                .background(LocalScanThemeColors.current.GRAY_300)
                                .fillMaxSize()
                                .padding(innerPadding),
                ) {
                    val haptic = LocalHapticFeedback.current
                    // The edge zone for auto-scroll. The same pixel value is used as the scroll
                    // step per tick, e.g. 40 dp at density 2.75 gives 110 px.
                    val autoScrollThreshold = with(LocalDensity.current) { 40.dp.toPx() }
                    // Adaptive columns fit as many 180 dp-wide cells as the width allows. User
                    // scrolling is turned off while the adjust popup covers the grid.
                    LazyVerticalGrid(
                            columns = GridCells.Adaptive(180.dp),
                            state = lazyGridState,
                            modifier = Modifier
                                    .thumbnailDragHandler(
                                            lazyGridState = lazyGridState,
                                            haptics = haptic,
                                            selectedIds = selectedThumbnails,
                                            autoScrollSpeed = autoScrollSpeed,
                                            autoScrollThreshold = autoScrollThreshold,
                                    )
                                    .align(Alignment.TopCenter),
                            userScrollEnabled = !adjustOpen,
                    ) {
                        // Each page's identifier is its key. The position is looked up on every item
                        // composition, so selection indices follow the list after deletions.
                        items(
                                items = pageList,
                                key = { p: Page -> p.identifier },
                        ) { p ->
                            val index = pageList.indexOf(p)
                            // Taps are ignored while either popup is open. In selection mode a tap
                            // toggles this position; otherwise it is passed to onClick.
                            Thumbnail(
                                    page = p,
                                    modifier =
                                    Modifier
                                            .padding(start = 12.dp, end = 12.dp, top = 12.dp, bottom = 12.dp)
                                            .clickable(
                                                    indication = null,
                                                    interactionSource = remember { MutableInteractionSource() },
                                                    onClick = {
                                                        if (inSelectionMode.value && !filterOpen && !adjustOpen) {
                                                            // Builds a new set instead of changing the old one,
                                                            // so the state write triggers recomposition and
                                                            // stays saveable.
                                                            selectedThumbnails.value =
                                                                    if (selectedThumbnails.value.contains(index)) {
                                                                        selectedThumbnails.value - index
                                                                    } else {
                                                                        selectedThumbnails.value + index
                                                                    }
                                                        } else if (!filterOpen && !adjustOpen) {
                                                            onClick(index)
                                                        }
                                                    }
                                            ),
                                    inSelectionMode = inSelectionMode.value,
                                    selected = selectedThumbnails.value.contains(index),
                                    adjustMode = adjustOpen,
                                    isDragging = isDragging,
                                    brightness = p.brightness.toFloat(),
                                    contrast = p.contrast.toFloat()
                            )
                        }
                    }
                    // Anchored to the bottom of the box so it overlaps the lower part of the grid.
                    androidx.compose.animation.AnimatedVisibility(
                            visible = filterOpen,
                            modifier = Modifier.align(Alignment.BottomCenter),
                            enter = fadeIn() + expandVertically(),
                            exit = fadeOut() + shrinkVertically(),
                    ) {
                        // Shows the first selected page's filter.
                        val currentPage = getPages(selectedThumbnails.value, data.document?.pages)
                                .firstOrNull()
                        Column(modifier = Modifier.fillMaxWidth()) {
                            // The weighted spacer takes up the free height, pushing the dialog to
                            // the bottom.
                            Spacer(Modifier.weight(1f))
                            // With no page selected, the dialog shows AUTO and receives a null
                            // page.
                            FilterOptionsDialog(
                                    filterButtons = buttons,
                                    onDialogCallbacks = filterCallbacks,
                                    selectedFilter = currentPage?.filter ?: Filter.AUTO,
                                    page = currentPage,
                                    applyFiltersToAllPages = applyFilterToAllPages
                            )
                        }
                    }
                    androidx.compose.animation.AnimatedVisibility(
                            visible = adjustOpen,
                            modifier = Modifier.fillMaxSize(),
                            enter = fadeIn() + expandIn(),
                            exit = fadeOut(),
                    ) {
                        // Lives inside the popup content, so it starts as Brightness each time the
                        // popup enters composition.
                        var adjustMode by rememberSaveable { mutableStateOf(AdjustMode.Brightness) }
                        // Changing mode reloads that mode's value from the first selected page.
                        // The slider then shows the stored value rather than the last one dragged.
                        val onModeButtonClick = { option: AdjustMode ->
                            adjustMode = option
                            if (option == AdjustMode.Brightness) {
                                brightnessToDisplay = getPages(selectedThumbnails.value, data.document?.pages)
                                        .firstOrNull()
                                        ?.brightness
                                        ?.toFloat() ?: 0f
                            } else {
                                contrastToDisplay = getPages(selectedThumbnails.value, data.document?.pages)
                                        .firstOrNull()
                                        ?.contrast
                                        ?.toFloat() ?: 0f
                            }
                        }
                        // Updates the displayed value and writes the same amount to the selected
                        // pages, so the preview and the pages stay in step.
                        val onAdjustAmountChange = {
                            amount: Int ->
                            if (adjustMode == AdjustMode.Brightness) {
                                brightnessToDisplay = amount.toFloat()
                            } else {
                                contrastToDisplay = amount.toFloat()
                            }
                            applyAdjusts(adjustMode, amount)
                        }
                        val onDragChanged = {
                            dragging: Boolean -> isDragging = dragging
                        }
                        // The slider's float progress is truncated to an Int, e.g. 12.7 becomes
                        // 12. Touch start and stop toggle isDragging.
                        val sliderCallbacks = SeekBarCallbacks(
                                onProgressChanged = { onAdjustAmountChange(it.toInt()) },
                                onStartTrackingTouch = { onDragChanged(true) },
                                onStopTrackingTouch = { onDragChanged(false) }
                        )

                        // With no selected page the popup draws nothing.
                        val firstPage = getPages(selectedThumbnails.value, data.document?.pages).firstOrNull()
                                ?: return@AnimatedVisibility
                        val focusRequester = remember { FocusRequester() }
                        // The preview shows the first selected page with the display values. Other
                        // selected pages get the same amounts through applyAdjusts.
                        AdjustPopup(
                                firstPage = firstPage,
                                adjustOpen = adjustOpen,
                                brightnessToDisplay = brightnessToDisplay,
                                contrastToDisplay = contrastToDisplay,
                                selectedAdjustMode = adjustMode,
                                isDragging = isDragging,
                                onModeButtonClick = onModeButtonClick,
                                adjustCallbacks = adjustCallbacks,
                                sliderCallbacks = sliderCallbacks,
                                focusRequester = focusRequester,
                        )
                    }
                    androidx.compose.animation.AnimatedVisibility(
                            visible = deleteDialog.value,
                            enter = fadeIn(),
                            exit = fadeOut()
                    ) {
                        // Its dismiss callback hides this dialog by clearing deleteDialog.
                        DeletePageDialog(callbacks = deleteCallbacks )
                    }
                }
            }
        }
    }
}

/**
 * Long-press then drag selects the range of positions between the pressed item and the item under
 * the pointer. Near the top or bottom edge it also sets the auto-scroll speed. Because
 * pointerInput is keyed on Unit, the gesture keeps the arguments it first received; it reads and
 * writes the states through .value, so it always sees their current contents.
 */
fun Modifier.thumbnailDragHandler(
        lazyGridState: LazyGridState,
        haptics: HapticFeedback,
        selectedIds: MutableState<Set<Int>>,
        autoScrollSpeed: MutableState<Float>,
        autoScrollThreshold: Float
) = pointerInput(Unit) {
    // Index of the visible grid item that contains the given position, if any
    fun gridItemKeyAtPosition(lazyGridState: LazyGridState, position: Offset): Int? {
        // Strict comparisons mean a pointer exactly on an item's edge matches nothing. The result
        // is the item's list position, which matches pageList order.
        return lazyGridState.layoutInfo.visibleItemsInfo.find { itemInfo ->
            position.x > itemInfo.offset.x && position.x < itemInfo.offset.x + itemInfo.size.width &&
                    position.y > itemInfo.offset.y && position.y < itemInfo.offset.y + itemInfo.size.height
        }?.index
    }

    // The anchor of the current drag. It stays null when the press lands on a selected item, and
    // then onDrag does nothing.
    var initialIndex: Int? = null
    // The item the range last reached, used to undo that range before applying the new one.
    var currentIndex: Int? = null
    detectDragGesturesAfterLongPress(
            onDragStart = { offset ->
                gridItemKeyAtPosition(lazyGridState, offset)?.let {
                    // A long press on an item that is already selected does not start a range
                    // selection.
                    if (it !in selectedIds.value) {
                        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                        initialIndex = it
                        currentIndex = it
                        selectedIds.value = selectedIds.value + it
                    }
                }
            },
            onDragEnd = {
                initialIndex = null
                autoScrollSpeed.value = 0f
            },
            onDragCancel = {
                initialIndex = null
                autoScrollSpeed.value = 0f
            },
            onDrag = { change, _ ->
                initialIndex?.let { initial ->
                    val viewportHeight = lazyGridState.layoutInfo.viewportSize.height
                    // Scroll while the pointer is near the top or bottom edge of the grid
                    autoScrollSpeed.value = when {
                        // Within the threshold of the bottom edge, the grid scrolls forward by the
                        // threshold distance per tick.
                        change.position.y > viewportHeight - autoScrollThreshold -> autoScrollThreshold
                        // Near the top edge the speed is negative, so the grid scrolls back.
                        change.position.y < autoScrollThreshold -> -autoScrollThreshold
                        else -> 0f
                    }
                    // Pointer positions over gaps or off the grid leave the selection unchanged.
                    currentIndex?.let { previous ->
                        gridItemKeyAtPosition(lazyGridState, change.position)?.let { index ->
                            if (previous != index) {
                                // Drops the old range and then adds the new one. For example,
                                // anchor 3 and previous 6 moving to 4 remove 3..6 and add 3..4.
                                // Positions in the old range that were selected before the drag
                                // are dropped too, while positions outside it are kept.
                                selectedIds.value = selectedIds.value
                                        .minus(minOf(initial, previous)..maxOf(initial, previous))
                                        .plus(minOf(initial, index)..maxOf(initial, index))
                                currentIndex = index
                            }
                        }
                    }
                }
            }
    )
}

/**
 * A 250 dp-high page thumbnail with animated rotation, showing a border only when the page is
 * selected in selection mode.
 */
@Composable
fun Thumbnail(
        modifier: Modifier = Modifier,
        page: Page,
        inSelectionMode: Boolean,
        selected: Boolean,
        adjustMode: Boolean,
        isDragging: Boolean,
        brightness: Float,
        contrast: Float,
) {
    Box(
            contentAlignment = Alignment.TopStart,
            modifier = modifier.height(250.dp)
    ) {
        val pageRotation = animatedRotation(page, page.composeRotation.value)
        // Contrast maps to a factor of 1 + contrast/120, so 0 gives 1.0, 60 gives 1.5 and -60
        // gives 0.5. Brightness is passed through unchanged.
        RenderedPage(
                page = page,
                brightnessValue = brightness,
                contrastValue = 1f + contrast/120.0f,
                rotation = pageRotation.asState(),
                isLoading = { },
                isAdjustMode = adjustMode,
                isDragging = isDragging,
                border = inSelectionMode && selected,
        )
    }
}

/**
 * Stacks a large preview of firstPage above the adjust controls. The caller owns all values and
 * callbacks, so this composable holds no state of its own.
 */
@Composable
fun AdjustPopup(
        firstPage: Page,
        adjustOpen: Boolean = false,
        brightnessToDisplay: Float = 0f,
        contrastToDisplay: Float = 0f,
        selectedAdjustMode: AdjustMode = AdjustMode.Brightness,
        isDragging: Boolean = false,
        onModeButtonClick: (option: AdjustMode) -> Unit = { },
        adjustCallbacks: AdjustOptionsDialogCallbacks,
        sliderCallbacks: SeekBarCallbacks,
        focusRequester: FocusRequester,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The weight gives the preview all the height the controls leave. The background is the
        // review colour at 75% opacity.
        AdjustPage(
                modifier = Modifier
                        .weight(1f)
                        .background(LocalScanThemeColors.current.reviewBackground.copy(alpha = 0.75f)),
                visible = adjustOpen,
                page = firstPage,
                brightness = brightnessToDisplay,
                contrast = contrastToDisplay,
                adjustMode = adjustOpen,
                isDragging = isDragging,
        )
        // The slider shows the value of whichever mode is selected.
        val adjustAmountToDisplay =
                if (selectedAdjustMode == AdjustMode.Brightness) {
                    brightnessToDisplay
                } else {
                    contrastToDisplay
                }
        // Always shown while this popup is composed, because the caller's AnimatedVisibility
        // controls visibility.
        AdjustOptionsDialog(
                selectedAdjustMode = selectedAdjustMode,
                isShowing = true,
                pageCount = 0,
                callbacks = adjustCallbacks,
                applyToAllChecked = false,
                progress = adjustAmountToDisplay,
                onModeButtonClick = onModeButtonClick,
                adjustValueCallbacks = sliderCallbacks,
                focusRequester = focusRequester
        )
    }
}

/**
 * Renders the page only when visible, using the same contrast factor as Thumbnail (contrast/120 +
 * 1) but with no selection border.
 */
@Composable
fun AdjustPage(
        modifier: Modifier,
        visible: Boolean,
        page: Page,
        brightness: Float,
        contrast: Float,
        adjustMode: Boolean,
        isDragging: Boolean,
) {
    if (visible) {
        Box(
                contentAlignment = Alignment.TopStart,
                modifier = modifier
        ) {
            val pageRotation = animatedRotation(page, page.composeRotation.value)
            RenderedPage(
                    page = page,
                    brightnessValue = brightness,
                    contrastValue = contrast/120.0f + 1f,
                    rotation = pageRotation.asState(),
                    isLoading = { },
                    isAdjustMode = adjustMode,
                    isDragging = isDragging,
            )
        }
    }
}

/**
 * A row with a switch that drives select-all. The whole row is clickable and passes the negated
 * checked value to onToggle.
 */
@Composable
fun ApplyToAllContainer(onToggle: (Boolean) -> Unit, applyToAllChecked: Boolean) {
    // The accessibility state labels are read during composition, because the semantics block
    // cannot call stringResource.
    val selectAllOn = stringResource(R.string.switch_on_accessibility_label)
    val selectAllOff = stringResource(R.string.switch_off_accessibility_label)
    Row (
            modifier = Modifier
                    .wrapContentSize()
                    .clickable(
                            onClick = { onToggle(!applyToAllChecked) },
                    )
                    .padding(start = 16.dp, top = 8.dp, bottom = 8.dp)
                    .semantics {
                        // Screen readers announce on or off from applyToAllChecked, which the
                        // caller derives from whether every page is selected.
                        stateDescription = if (applyToAllChecked) selectAllOn else selectAllOff
                    },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null onCheckedChange leaves the switch as display only, so the row's click handler
        // takes every tap.
        Switch(
                checked = applyToAllChecked,
                onCheckedChange = null,
                colors = switchColors(),
        )
        Text(
                text = stringResource(id = R.string.select_all),
                modifier = Modifier.padding(horizontal = 6.dp),
                color = LocalScanThemeColors.current.applyToAllPages,
                fontSize = 16.sp
        )
    }
}
