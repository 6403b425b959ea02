/*
 * Keeps one pending size and scale choice for each document page in Compose state, and writes the
 * changes back to the pages only on Done. Each PageState owns the state objects that its PageData
 * points to, so changing a value redraws that page without rebuilding the list. Every edit acts on
 * the current page: it changes the state, calls update to recompute the layout, then calls
 * refreshChoices to rebuild the size row and the label. Exits are posted as one-shot values on the
 * events flow, which the screen resets through uiEventHandled.
 */
package com.adobe.dcmscan.ui.resize

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.adobe.dcmscan.ScanWorkflowManager
import com.adobe.dcmscan.dependencyinjection.SingletonModule
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageLayout
import com.adobe.dcmscan.document.PageSize
import com.adobe.dcmscan.screens.reorder.base.BaseViewModel
import com.adobe.dcmscan.ui.TopAppBarActions
import com.adobe.dcmscan.ui.documentpageindicator.pageindicator.PageIndicatorCallbacks
import com.adobe.dcmscan.ui.resize.util.PageSizeLabelUtil
import com.adobe.dcmscan.ui.resize.util.PageSizeUtil
import com.adobe.dcmscan.ui.skiptopage.SkipToPageCallbacks
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The resize screen: for each page of the document a paper size (or fit to paper) and the scale of
 * the image on it. Choices stay pending until Done writes them to the pages; Back with pending
 * choices asks before discarding them.
 */
class ResizeViewModel(
    scanWorkflowManager: ScanWorkflowManager,
    private val pageSizeUtil: PageSizeUtil = PageSizeUtil(),
    private val pageSizeLabelUtil: PageSizeLabelUtil = PageSizeLabelUtil(),
    private val analytics: ResizeAnalytics = ResizeAnalytics(),
) : BaseViewModel(scanWorkflowManager) {

    /**
     * Copied into a list at creation, so later changes to the document's page list are not seen
     * here. With no document, the screen has no pages.
     */
    private val pages: List<Page> = document?.pages?.toList() ?: emptyList()

    /** The pending choice of one page and what its preview shows. */
    private inner class PageState(val page: Page) {
        // Both choices start from the page's committed values, and changed compares against those
        // same values.
        val pageSizeType = mutableStateOf<PageSize.Type?>(page.pageSize)
        val pageScale = mutableFloatStateOf(page.imageScale)
        val isImageLoading = mutableStateOf(true)
        val bitmapInfoList = mutableStateOf<List<Page.BitmapInfo>>(emptyList())
        val pageLayout = mutableStateOf(PageLayout())
        val enableScaling = mutableStateOf(false)
        val frameAspectRatio = mutableFloatStateOf(0f)
        val pageBackgroundColor = mutableStateOf(pageSizeUtil.getPageBackgroundColor(page.pageSize))

        val data = PageData(
            isImageLoading = isImageLoading,
            enableScaling = enableScaling,
            pageLayoutData = pageLayout,
            pageSizeType = pageSizeType,
            pageScale = pageScale,
            bitmapInfoList = bitmapInfoList,
            frameAspectRatio = frameAspectRatio,
            pageBackgroundColor = pageBackgroundColor,
        )

        // Setting the size and scale back to the page's values makes this false again.
        val changed: Boolean
            get() = pageSizeType.value != page.pageSize || pageScale.floatValue != page.imageScale

        fun update() {
            // A null type is laid out as fit to paper.
            val type = pageSizeType.value ?: PageSize.Type.FIT_TO_PAPER
            // Fit to paper and business card have fixed scaling, so pinching and the measurement
            // label are turned off for them.
            enableScaling.value = type != PageSize.Type.FIT_TO_PAPER && type != PageSize.Type.BUSINESS_CARD
            frameAspectRatio.floatValue = pageSizeUtil.getFrameAspectRatio(type)
            pageBackgroundColor.value = pageSizeUtil.getPageBackgroundColor(type)
            val images = bitmapInfoList.value
            // Until the bitmaps arrive, the page computes its bounds on its own; after they load,
            // the loaded images are passed in.
            pageLayout.value = if (images.isEmpty()) {
                page.calculateLayoutBounds(layoutPageSize = type, layoutScale = pageScale.floatValue)
            } else {
                page.calculateLayoutBounds(
                    layoutPageSize = type,
                    layoutScale = pageScale.floatValue,
                    inputImages = images.map { it.toInputImage() }
                )
            }
        }
    }

    /**
     * One state per page, in page order, so pager index i stands for pages[i].
     */
    private val pageStates = pages.map { PageState(it) }

    /**
     * The saved index is clamped into range. With no pages the upper bound becomes 0, so the index
     * is 0 even though no page exists.
     */
    private val currentPage = mutableIntStateOf(currentPageIndex.coerceIn(0, (pages.size - 1).coerceAtLeast(0)))
    private val pageSizeLabelData = mutableStateOf<PageSizeLabelData>(PageSizeLabelData.Hide)
    private val showSkipToPageDialog = mutableStateOf(false)
    /**
     * Set once at creation, so navigation is on only when there are two or more pages.
     */
    private val navigationEnabled = mutableStateOf(pages.size > 1)
    private val showPrevious = mutableStateOf(false)
    private val showNext = mutableStateOf(false)
    private val shownPageNumber = mutableIntStateOf(0)
    private val totalPages = mutableIntStateOf(pages.size)
    /**
     * As a StateFlow, a new event replaces one that has not been handled, and posting the same
     * event twice in a row emits it only once unless the screen resets it to Idle in between.
     */
    private val events = MutableStateFlow<ResizeScreenData.Event>(ResizeScreenData.Event.Idle)

    /**
     * The screen data holds references to the state objects above, so most updates flow through
     * them; only the size list is swapped in by copying data.
     */
    internal var data: ResizeScreenData by mutableStateOf(
        ResizeScreenData(
            pageContainerData = PageContainerData(
                pageSizeLabelData = pageSizeLabelData,
                pageDataList = mutableStateOf(pageStates.map { it.data }),
                currentPage = currentPage,
                pageNavigationRowData = PageNavigationRowData(
                    enabled = navigationEnabled,
                    showPrevious = showPrevious,
                    showNext = showNext,
                    currentPage = shownPageNumber,
                    totalPages = totalPages,
                ),
                showSkipToPageDialog = showSkipToPageDialog,
            ),
            events = events,
        )
    )
        private set

    /**
     * onResizing drops the old scale and applies the new one just as onResize does. goToPage
     * receives a 1-based number, hence the minus one.
     */
    internal val actions = ResizeScreenActions(
        uiEventHandled = { events.value = ResizeScreenData.Event.Idle },
        onDiscardConfirmation = { events.value = ResizeScreenData.Event.ResizeCanceled },
        topAppBarActions = TopAppBarActions(
            onBackClicked = ::onBack,
            onDoneClicked = ::onDone,
        ),
        pageContainerActions = PageContainerActions(
            newPageSelected = ::selectPage,
            pageActions = PageActions(
                onResize = ::setScale,
                onResizing = { scale, _ -> setScale(scale) },
            ),
            pageNavigationRowActions = PageIndicatorCallbacks(
                onPreviousItem = { selectPage(currentPage.intValue - 1) },
                onNextItem = { selectPage(currentPage.intValue + 1) },
                onIndicatorClick = {
                    analytics.trackSkipToPage()
                    showSkipToPageDialog.value = true
                },
            ),
            skipToPageActions = SkipToPageCallbacks(
                dismissDialog = { showSkipToPageDialog.value = false },
                goToPage = { pageNumber ->
                    analytics.trackSkipToPageDone()
                    selectPage(pageNumber - 1)
                },
            ),
        ),
        pageSizesRowActions = PageSizesRowActions { pageSizeData -> setPageSize(pageSizeData.type) },
    )

    /**
     * Each page is first laid out from its own data. Its bitmaps then load in a separate
     * coroutine, and when they arrive the spinner clears and the layout is recomputed with the
     * images. selectPage runs last so that navigation and choices match the starting page.
     */
    init {
        pageStates.forEach { state ->
            state.update()
            viewModelScope.launch {
                // These loads run on viewModelScope, so any still pending are cancelled when the
                // view model is cleared.
                state.bitmapInfoList.value = state.page.getIndividualProcessedScreenResBitmapWithEraser(true)
                state.isImageLoading.value = false
                state.update()
            }
        }
        selectPage(currentPage.intValue)
    }

    private fun current(): PageState? = pageStates.getOrNull(currentPage.intValue)

    private fun selectPage(index: Int) {
        // Indexes out of range are ignored, which covers an empty document and skip-to-page
        // numbers past the end.
        if (index !in pageStates.indices) return
        currentPage.intValue = index
        // The index is also stored in the base view model's currentPageIndex, which seeded
        // currentPage above.
        currentPageIndex = index
        // For example, index 0 of 3 pages shows page 1, hides Previous and shows Next.
        shownPageNumber.intValue = index + 1
        showPrevious.value = index > 0
        showNext.value = index < pageStates.lastIndex
        refreshChoices()
    }

    private fun setPageSize(type: PageSize.Type) {
        val state = current() ?: return
        state.pageSizeType.value = type
        // A new paper size starts with the image filling it.
        state.pageScale.floatValue = 1f
        // The layout and scaling flag must be recomputed before refreshChoices reads
        // enableScaling.
        state.update()
        refreshChoices()
    }

    private fun setScale(scale: Float) {
        val state = current() ?: return
        // When the current type has fixed scaling, scale requests change nothing.
        if (!state.enableScaling.value) return
        // The scale is clamped between 0.1 and the layout's maximum, which is raised to 0.1 if it
        // is lower. For example, 3.0 against a maximum of 2.0 becomes 2.0, and 0.05 becomes 0.1.
        state.pageScale.floatValue = scale.coerceIn(MIN_SCALE, state.pageLayout.value.getMaxScale().coerceAtLeast(MIN_SCALE))
        state.update()
        refreshChoices()
    }

    /** The paper-size row and the measurements label follow the current page. */
    private fun refreshChoices() {
        val state = current() ?: return
        val type = state.pageSizeType.value ?: PageSize.Type.FIT_TO_PAPER
        // The size list lives directly in data rather than in a state object, so data is replaced
        // by a copy to make the screen redraw.
        data = data.copy(pageSizeDataList = pageSizeUtil.generateItems(type, disableFitPage = false))
        pageSizeLabelData.value = if (state.enableScaling.value) {
            val scale = state.pageScale.floatValue
            pageSizeLabelUtil.getLabelData(type, scale, scale)
        } else {
            PageSizeLabelData.Hide
        }
    }

    private fun onBack() {
        // If any page has a pending change, the screen asks before discarding; otherwise Back
        // cancels at once.
        events.value = if (pageStates.any { it.changed }) {
            ResizeScreenData.Event.ShowDiscardConfirmation
        } else {
            ResizeScreenData.Event.ResizeCanceled
        }
    }

    private fun onDone() {
        // Only changed pages are committed, so untouched pages keep their values.
        val changed = pageStates.filter { it.changed }
        changed.forEach { it.page.commitPageSizeAndScale(it.pageSizeType.value, it.pageScale.floatValue) }
        val first = changed.firstOrNull()
        val currentPageOfDocument = current()?.page
        // Analytics fires only when something changed, reporting the count, the first changed
        // page's type, and the page on screen.
        if (first != null && currentPageOfDocument != null) {
            analytics.trackResized(changed.size, first.pageSizeType.value ?: PageSize.Type.FIT_TO_PAPER, currentPageOfDocument)
        }
        // Done is posted even when nothing changed.
        events.value = ResizeScreenData.Event.ResizeDone
    }

    /**
     * Builds the view model with the shared workflow manager and default helpers, whichever class
     * is requested.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ResizeViewModel(scanWorkflowManager = SingletonModule.provide()) as T
    }

    companion object {
        private const val MIN_SCALE = 0.1f
    }
}
