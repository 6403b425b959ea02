/*
 * Holds the state and callbacks for the markup screen, where the user draws strokes and places
 * shapes on one scanned page. The init block picks the current page, starts the image load and
 * rebuilds earlier marks and recent colours. bindData wraps the Compose state holders into
 * MarkupScreenData, and bindAction wraps this class's handlers into MarkupScreenActions. The UI
 * reads those two objects, so each user action changes state that the page view reads back.
 * One-shot requests such as setSelectedMarkColor, shouldClearSelectedMark and events are set here,
 * and the UI hands them back through a callback that resets them.
 */
package com.adobe.dcmscan.ui.markup

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.adobe.dcmscan.AnnotBaseImageView
import com.adobe.dcmscan.MarkupActivity
import com.adobe.dcmscan.ScanWorkflowManager
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.dependencyinjection.SingletonModule
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageLayout
import com.adobe.dcmscan.ui.MarkupEraserBaseViewModel
import com.adobe.dcmscan.ui.SeekBarCallbacks
import com.adobe.dcmscan.ui.TopAppBarActions
import com.adobe.dcmscan.ui.coloroption.ColorOptionsCallbacks
import com.adobe.dcmscan.ui.coloroption.ColorPickerAction
import com.adobe.dcmscan.ui.coloroption.ColorPickerData
import com.adobe.dcmscan.ui.coloroption.EyedropperAction
import com.adobe.dcmscan.ui.coloroption.EyedropperData
import com.adobe.dcmscan.ui.coloroption.MAIN_VIEW_WIDTH
import com.adobe.dcmscan.ui.coloroption.SizeIndicatorData
import com.adobe.dcmscan.util.AnnotData
import com.adobe.dcmscan.util.AnnotHelper
import com.adobe.dcmscan.util.AnnotOp
import com.adobe.dcmscan.util.ColorHelper
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.MarkData
import com.adobe.dcmscan.util.StampData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.math.min

class MarkupViewModel(
    private val scanWorkflowManager: ScanWorkflowManager
) : MarkupEraserBaseViewModel(scanWorkflowManager) {

    /**
     * Loads a page's bitmaps, layout and perspectives off the main thread and delivers them
     * through callback.
     */
    inner class ImageLoadTask(
        val page: Page,
        val callback: (
            List<Page.BitmapInfo>,
            PageLayout,
            List<AnnotBaseImageView.ImagePerspective>
        ) -> Unit
    ) {
        /**
         * Handle to the launched coroutine. It is kept only for this task and is not read in this
         * class.
         */
        private var job: Job? = null

        /**
         * Launches the load in viewModelScope on the IO dispatcher, so the work is cancelled when
         * the view model is cleared.
         */
        fun start() {
            job = viewModelScope.launch(Dispatchers.IO) { loadPerspectives(this@MarkupViewModel) }
        }
    }

    /**
     * Screen name sent in analytics context data; selectMarkupMode sends "Quick Save" when this is
     * null.
     */
    var fromScreen: String? = null

    /**
     * Marks loaded for the current page, either from the restored session or from the page itself;
     * createPage fills it.
     */
    private var markData: List<AnnotData> = emptyList()

    /**
     * Has no backing field: the opacity lives in the alpha channel of drawStrokeColor. Reading it
     * extracts that alpha and writing it rebuilds drawStrokeColor with the new alpha, leaving the
     * RGB channels as they were.
     */
    var currentOpacity: Int
        get() = AnnotHelper.getOpacityFromColor(drawStrokeColor.value.toArgb())
        set(currentOpacity) {
            drawStrokeColor.value = Color(
                AnnotHelper.applyOpacityToColor(
                    drawStrokeColor.value.toArgb(),
                    currentOpacity
                )
            )
        }

    private val bitmapInfoList = mutableStateOf<List<Page.BitmapInfo>>(emptyList())
    private val perspectives = mutableStateOf<List<AnnotBaseImageView.ImagePerspective>>(
        emptyList()
    )
    private val pageLayout = mutableStateOf(PageLayout())

    /**
     * Current tool mode. setSelectedMark and selectMarkupMode change it through setStampMode, and
     * it decides whether PageData gets a stamp-mode flag.
     */
    private var markupMode = mutableStateOf(
        MarkupActivity.MarkupMode.DRAWING
    )

    private val showNewFeatures: Boolean = scanConfiguration.newAnnotationFeaturesEnabled
    private val shouldLockScaleToAspectRatio: Boolean = scanConfiguration.lockMarkupAspectRatio

    /**
     * Stays 0 unless createPage falls back to the page's own markup data, in which case it becomes
     * that list's size.
     */
    private var currentMarkPosition = 0
    private var strokeWidth = mutableIntStateOf(MarkupActivity.INITIAL_STROKE_SIZE)
    private var selectedAnnot = mutableStateOf<AnnotData?>(null)

    var shapesOperationsInSession = MarkupActivity.ShapesOperationDone()
    var imageViewOpCount = MarkupActivity.ImageViewOpCount()
    var oldShapes: List<StampData> = emptyList()
    /**
     * Id of a shape chosen in the sticker sheet that has not been placed yet; onStampAdded sets it
     * back to null.
     */
    val pendingShape = mutableStateOf<Int?>(null)
    /**
     * Tells which colour of a selected annotation, stroke or fill, the next colour or visibility
     * request applies to.
     */
    private val currentColorType = mutableStateOf<AnnotOp.ColorType>(AnnotOp.ColorType.STROKE)
    /**
     * One-shot request holding the colour to apply to the selected mark; the page view resets it
     * to null through onSelectedMarkColorSet.
     */
    private val setSelectedMarkColor = mutableStateOf<Int?>(null)
    /**
     * One-shot request to show or hide the selected mark's stroke or fill;
     * onSelectedMarkVisibilitySet resets it to null.
     */
    private val setSelectedMarkVisibility = mutableStateOf<Boolean?>(null)
    /**
     * Set to true to ask the page view to drop its selection; onSelectedMarkCleared sets it back
     * to false.
     */
    private val shouldClearSelectedMark = mutableStateOf(false)

    override val currentColorPickerColor = mutableStateOf(Color.White)
    override val strokeIndicatorSize = mutableIntStateOf(MarkupActivity.INITIAL_STROKE_SIZE)
    /**
     * Declared before recentColorList because that list is seeded with this value, and Kotlin
     * initializes properties in declaration order.
     */
    private val drawStrokeColor = mutableStateOf(Color.Red)
    /**
     * Recent colours with the newest last. Each add is preceded by a remove of the same colour, so
     * a colour appears once and moves to the end when used again.
     */
    override val recentColorList = mutableStateListOf(drawStrokeColor.value)
    /**
     * Multiplier passed to the page view; updateMarkupIndicatorSize also uses it to scale the
     * stroke size preview.
     */
    internal val canvasScale = 3f

    private var showShapesNewIndicator = mutableStateOf(Helper.shouldShowShapesIndicator())

    private val events = MutableStateFlow<MarkupScreenData.Event>(MarkupScreenData.Event.Idle)

    /**
     * Keeps the markup coachmark to one showing per view model, even when imageInitialized runs
     * more than once.
     */
    private var coachmarkShownInSession = false

    /**
     * These come after all the state they wrap, so bindData and bindAction see initialized fields;
     * they also run before init loads the page.
     */
    val data = bindData()
    val actions = bindAction()


    /**
     * Does nothing when there is no document or no page at currentPageIndex, which leaves the
     * screen with empty state.
     */
    init {
        document?.getPage(currentPageIndex)?.let { page ->
            buildUiModel(page)
        }
    }


    private fun buildUiModel(page: Page) {
        currentPage = page
        createPage(page)
    }

    /**
     * Starts the asynchronous image load, then rebuilds marks right away without waiting for it.
     * The session file path is stored first, so deserializeData can restore annotations saved for
     * this page.
     */
    private fun createPage(page: Page) {
        markDataFileName = page.markupSessionPath ?: ""
        // When the load completes, clearing isImageLoading together with the three results lets
        // the page view draw once the data is available.
        ImageLoadTask(page) { newBitmapInfoList,
                              newPageLayout,
                              newPerspectives ->
            isImageLoading.value = false
            bitmapInfoList.value = newBitmapInfoList
            perspectives.value = newPerspectives
            pageLayout.value = newPageLayout
        }.start()

        deserializeData()
        markData = annotOpManager.annotDataList


        // An empty restored session falls back to the marks stored on the page itself.
        if (markData.isEmpty()) {
            markData = page.getMarkupData()
            currentMarkPosition = markData.size
        }
        // Keeps the shapes present at load in oldShapes, then replays each stroke colour into the
        // recent list in mark order. Example: with [Red] and mark colours Blue then Red, Blue is
        // appended, giving [Red, Blue]; then Red is removed and re-added, giving [Blue, Red].
        if (markData.isNotEmpty()) {
            oldShapes = markData.filterIsInstance<StampData>()

            for (i in markData.indices) {
                val mark = markData[i]
                if (mark is MarkData) {
                    val color = mark.getColor1()
                    recentColorList.remove(Color(color))
                    recentColorList.add(Color(color))
                }
            }
            strokeOnPageCount = markData.size
        }
    }

    override fun onDiscardConfirmation() {
        cancelMarkup()
    }

    /**
     * Asks for confirmation only when couldBeModified reports possible changes; otherwise it
     * cancels at once.
     */
    override fun onBackClicked() {
        super.onBackClicked()
        if (couldBeModified())
            events.value = MarkupScreenData.Event.ShowDiscardConfirmation
        else
            cancelMarkup()
    }

    override fun onDoneClicked() {
        super.onDoneClicked()
        events.value = MarkupScreenData.Event.MarkupDone
    }

    /**
     * Only emits an event; the screen that collects events decides what cancelling means.
     */
    private fun cancelMarkup() {
        events.value = MarkupScreenData.Event.MarkupCanceled
    }


    /**
     * Does nothing if the picker is already hidden. Otherwise the colour last shown in the picker
     * moves to the end of the recent list and counts as a picker colour change.
     */
    override fun dismissColorPicker() {
        if (colorPickerVisibility.value == true) {
            colorPickerVisibility.value = false
            recentColorList.remove(currentColorPickerColor.value)
            recentColorList.add(currentColorPickerColor.value)
            colorChangedFromColorPickerCount++
        }
    }

    /**
     * Resets events to Idle after the UI handles one. MutableStateFlow ignores a value equal to
     * its current one, so without this reset the same event could not be sent twice in a row.
     */
    internal fun uiEventHandled() {
        events.value = MarkupScreenData.Event.Idle
    }

    /**
     * Passes state holders rather than values, so the UI sees later changes without calling
     * bindData again.
     */
    private fun bindData(): MarkupScreenData {
        val colorPickerData = ColorPickerData(
            mainViewOffsetX = mainViewOffsetX,
            mainViewOffsetY = mainViewOffsetY,
            sideViewOffsetX = sideViewOffsetX,
            sideViewOffsetY = sideViewOffsetY,
            recentColorList = recentColorList
        )
        val eyedropperData = EyedropperData(
            offsetX = eyedropperOffsetX,
            offsetY = eyedropperOffsetY,
            color = eyeDropperColor,
            imageBounds = imageBound,
            initialPosition = eyeDropperInitialPosition
        )
        val sizeIndicatorData = SizeIndicatorData(
            indicatorSize = strokeIndicatorSize,
        )

        // derivedStateOf records the state values read inside it. Because markupMode.value is read
        // here, a mode change produces a new PageData with a fresh stampMode state.
        val pageContainerData = PageContainerData(
            pageData = derivedStateOf {
                PageData(
                    annotOpManager = annotOpManagerState,
                    isImageLoading = isImageLoading,
                    bitmapInfoList = bitmapInfoList,
                    pageLayoutData = pageLayout,
                    perspectives = perspectives,
                    strokeWidth = strokeWidth,
                    strokeColor = drawStrokeColor,
                    showNewFeatures = showNewFeatures,
                    shouldLockScaleToAspectRatio = shouldLockScaleToAspectRatio,
                    pageInitialized = pageInitialized,
                    markupData = markData,
                    currentMarkPosition = currentMarkPosition,
                    pendingStamp = pendingShape,
                    currentColorType = currentColorType,
                    setSelectedMarkColor = setSelectedMarkColor,
                    setSelectedMarkVisibility = setSelectedMarkVisibility,
                    eyeDropperVisibility = eyedropperVisibility,
                    eyeDropperX = eyedropperOffsetX,
                    eyeDropperY = eyedropperOffsetY,
                    stampMode = mutableStateOf(markupMode.value == MarkupActivity.MarkupMode.STICKERS),
                    canvasScale = canvasScale,
                    shouldClearSelectedMark = shouldClearSelectedMark,
                    shouldUndo = shouldUndo,
                    shouldRedo = shouldRedo,
                    checkForStrokeCheckpoints = checkForStrokeCheckpoints
                )
            },
            coachmarkVisibility = coachmarkVisibility,
            twoFingerHintVisibility = twoFingerHintVisibility,
            colorPickerVisibility = colorPickerVisibility,
            eyedropperVisibility = eyedropperVisibility,
            markupSizeIndicatorVisibility = strokeSizeIndicatorVisibility,
            colorPickerData = colorPickerData,
            eyedropperData = eyedropperData,
            sizeIndicatorData = sizeIndicatorData
        )
        val markupModeSelectorData = MarkupModeSelectorData(
            selectedMode = markupMode,
            showShapesNewIndicator = showShapesNewIndicator,
            featureEnabled = showNewFeatures,
        )
        val markupBottomSheetData = MarkupBottomSheetData(
            selectedMode = markupMode,
            selectedAnnot = selectedAnnot,
            currentStrokeColor = drawStrokeColor,
            strokeWidth = strokeWidth
        )
        return MarkupScreenData(
            pageContainerData = pageContainerData,
            canUndo = canUndo,
            canRedo = canRedo,
            markupSelectorData = markupModeSelectorData,
            markupBottomSheetData = markupBottomSheetData,
            events = events,
        )
    }

    private fun bindAction(): MarkupScreenActions {


        // Wires the top bar to undo and redo and to the back and done handlers above.
        val topAppBarActions = TopAppBarActions(
            onUndoClicked = ::undoClicked,
            onRedoClicked = ::redoClicked,
            onBackClicked = ::onBackClicked,
            onDoneClicked = ::onDoneClicked,
        )
        // colorSelected arms shouldCommitColor, and the next updateCurrentColor applies its colour
        // as final and disarms it. Drag updates that come without colorSelected stay non-final, so
        // they change the preview but not the selected mark.
        val colorPickerActions = ColorPickerAction(
            updateMainViewOffsetX = { mainViewOffsetX.floatValue = it },
            updateMainViewOffsetY = { mainViewOffsetY.floatValue = it },
            updateSideViewOffsetX = { sideViewOffsetX.floatValue = it },
            updateSideViewOffsetY = { sideViewOffsetY.floatValue = it },
            updateCurrentColor = {
                colorChanged(
                    color = it,
                    isFinal = shouldCommitColor,
                    replaceOpacity = false
                )
                shouldCommitColor = false
            },
            colorSelected = {
                shouldCommitColor = true
            },
            onRecentColorSelected = {
                colorPickerVisibility.value = false
                colorChanged(
                    color = it,
                    isFinal = true,
                    replaceOpacity = true
                )
                colorChangedFromRecentColorsCount++
            }
        )
        // Done hides the eyedropper and applies the sampled colour as final, including that
        // colour's alpha.
        val eyedropperActions = EyedropperAction(
            updateOffsetX = { eyedropperOffsetX.floatValue = it },
            updateOffsetY = { eyedropperOffsetY.floatValue = it },
            onDoneButtonClicked = {
                dismissEyedropper()
                colorChanged(eyeDropperColor.value, true, true)
                colorChangedFromEyedropperCount++
            },
            onInitialPositionSet = { eyeDropperInitialPosition.value = false },
        )
        val twoFingerHintActions = TwoFingerHintActions(
            onAnimationStart = { },
            onAnimationEnd = { twoFingerHintVisibility.value = false },
        )
        // Routes page view callbacks to this class. Several lambdas only reset one-shot requests,
        // so each request is applied once.
        val pageActions = PageContainerActions(
            pageActions = PageActions(
                pageInitialized = ::imageInitialized,
                onEyedropperColorAcquired = ::updateEyeDropperColorFromImage,
                onImageBoundsRectAcquired = { imageBound.value = it },
                updateImageScale = { imageScale.floatValue = it },
                onSelectedMarkCleared = ::onSelectedMarkCleared,
                onSelectedMarkVisibilitySet = { setSelectedMarkVisibility.value = null },
                onSelectedMarkColorSet = { setSelectedMarkColor.value = null },
                onMarkSelected = ::setSelectedMark,
                showTwoFingerHintIfNeeded = ::showTwoFingerHintIfNeeded,
                onMarkCreated = {
                },
                onUndo = ::onUndo,
                onRedo = ::onRedo,
                onCheckForStrokeCheckpoints = {
                    checkForStrokeCheckpoints.value = Pair(null, null)
                },
                onStampAdded = ::onStampAdded,
                getAnalyticsData = ::storeImageViewAnalyticsData,
            ),
            colorPickerActions = colorPickerActions,
            eyedropperActions = eyedropperActions,
            twoFingerHintActions = twoFingerHintActions,
            overlayTapped = ::onOverlayTapped,
            overlayBoundsAcquired = ::onOverlayBoundsAcquired,
        )
        val markupModeSelectorAction = MarkupModeSelectorAction(
            onMarkupModeSelected = ::selectMarkupMode,
        )
        // The current-colour button opens the picker on the selected annotation's stroke colour,
        // or on the drawing colour when nothing is selected.
        val strokeColorCallbacks = ColorOptionsCallbacks(
            onColorSelected = ::strokeColorSelected,
            onEyedropperClicked = { onEyedropperClicked(AnnotOp.ColorType.STROKE) },
            onCurrentColorClicked = {
                val color =
                    selectedAnnot.value?.strokeColor?.value ?: drawStrokeColor.value.toArgb()
                onColorPickerClicked(color, AnnotOp.ColorType.STROKE)
            }
        )
        // For fill, the picker opens on the selected annotation's fill colour and falls back to
        // the drawing stroke colour.
        val fillColorCallbacks = ColorOptionsCallbacks(
            onColorSelected = ::fillColorSelected,
            onEyedropperClicked = { onEyedropperClicked(AnnotOp.ColorType.FILL) },
            onCurrentColorClicked = {
                val color =
                    selectedAnnot.value?.fillColor?.value ?: drawStrokeColor.value.toArgb()
                onColorPickerClicked(color, AnnotOp.ColorType.FILL)
            }
        )
        // Dragging the size slider closes the other overlays and shows the size preview until the
        // finger lifts.
        val strokeSeekbarCallbacks = SeekBarCallbacks(
            onProgressChanged = ::strokeSeekbarProgressChange,
            onStartTrackingTouch = {
                dismissColorPicker()
                dismissCoachmark()
                dismissEyedropper()
                dismissHint()
                strokeSizeIndicatorVisibility.value = true
            },
            onStopTrackingTouch = { strokeSizeIndicatorVisibility.value = false }
        )

        // Like the size slider, but with no preview. On release the 0–100 progress maps to 0–255
        // (50 gives 127.5). With no selection, the release commits the alpha already stored in
        // drawStrokeColor by the progress callbacks, and the computed value is not used.
        val opacitySeekbarCallbacks = SeekBarCallbacks(
            onProgressChanged = ::opacitySeekbarProgressChange,
            onStartTrackingTouch = {
                dismissColorPicker()
                dismissCoachmark()
                dismissEyedropper()
                dismissHint()
            },
            onStopTrackingTouch = {
                val opacity = it / 100f * 255
                if (selectedAnnot.value == null)
                    colorOpacityChanged(
                        color = drawStrokeColor.value.toArgb(),
                        opacity = currentOpacity.toFloat(),
                        isFinal = true
                    )
                else
                    setAnnotColor(selectedAnnot.value!!, opacity, isFinal = true)
            }
        )
        val stickerItemSelectedCallback = StickerItemSelectedCallback(
            onStickerSelected = ::setPendingShape,
            onSeeAllSelected = ::dispatchSeeAllShapesIntent,
        )
        val markupBottomSheetAction = MarkupBottomSheetAction(
            strokeColorOptionsCallbacks = strokeColorCallbacks,
            fillColorOptionsCallbacks = fillColorCallbacks,
            strokeSeekBarCallbacks = strokeSeekbarCallbacks,
            opacitySeekBarCallbacks = opacitySeekbarCallbacks,
            stickerCallback = stickerItemSelectedCallback
        )
        return MarkupScreenActions(
            uiEventHandled = ::uiEventHandled,
            onDiscardConfirmation = ::onDiscardConfirmation,
            topAppBarActions = topAppBarActions,
            pageContainerActions = pageActions,
            markupModeSelectorAction = markupModeSelectorAction,
            markupBottomSheetActions = markupBottomSheetAction
        )
    }

    /**
     * Called by the page view once its image is ready; only then can the coachmark appear.
     */
    internal fun imageInitialized() {
        pageInitialized.value = true
        showMarkupCoachmarkIfNecessary()
    }

    /**
     * Copies the page view's per-session counts into the analytics holders, then clears
     * shouldExtractAnalyticsData so the request is not served again.
     */
    private fun storeImageViewAnalyticsData(
        rotated: Boolean,
        resized: Boolean,
        deleted: Boolean,
        shapePlacementChanged: Boolean,
        strokeOnSessionCount: Int,
        currentMarkSizeWithoutShapes: Int,
        strokeSizeChanges: ArrayList<Float>,
        fillWithColorCount: Int,
        immediateUndoZoomCount: Int
    ) {
        shapesOperationsInSession.rotated = rotated
        shapesOperationsInSession.resized = resized
        shapesOperationsInSession.deleted = deleted
        shapesOperationsInSession.placementChanged = shapePlacementChanged
        imageViewOpCount.strokeOnSessionCount = strokeOnSessionCount
        imageViewOpCount.currentMarkSizeWithoutShapes = currentMarkSizeWithoutShapes
        imageViewOpCount.strokeSizeChanges = strokeSizeChanges
        imageViewOpCount.fillWithColorCount = fillWithColorCount
        imageViewOpCount.immediateUndoZoomCount = immediateUndoZoomCount
        shouldExtractAnalyticsData.value = false
    }

    /**
     * Going from a selection to none asks the view to clear it. Selecting a stroke switches to
     * drawing mode and selecting a shape switches to stickers mode; other annotation types leave
     * the mode as it is.
     */
    private fun setSelectedMark(mark: AnnotData?) {
        if (selectedAnnot.value != null && mark == null) {
            shouldClearSelectedMark.value = true
        }
        selectedAnnot.value = mark
        if (mark != null) {
            if (mark is MarkData)
                setStampMode(MarkupActivity.MarkupMode.DRAWING)
            else if (mark is StampData)
                setStampMode(MarkupActivity.MarkupMode.STICKERS)
        }
    }


    /**
     * Always drops the current selection, even when the same mode is picked again. The start event
     * is tracked only when the mode actually changes.
     */
    private fun selectMarkupMode(markupMode: MarkupActivity.MarkupMode) {
        selectedAnnot.value = null
        shouldClearSelectedMark.value = true
        var isNewOptionSelected = true
        dismissCoachmark()
        if (markupMode == this.markupMode.value)
            isNewOptionSelected = false
        setStampMode(markupMode)

        val contextData = hashMapOf<String, Any>()

        currentPage?.let { DCMScanAnalytics.addCaptureTypeContextData(contextData, it) }
        contextData["adb.event.context.pages"] = document?.numPages ?: 0
        contextData["adb.event.context.from_screen"] = fromScreen ?: "Quick Save"
        // The first visit to stickers mode turns off the stored "new" flag for shapes, then
        // re-reads the preference to update the indicator.
        if (this.markupMode.value == MarkupActivity.MarkupMode.STICKERS &&
            showShapesNewIndicator.value
        ) {
            Helper.setShouldShowShapesIndicatorPref(false)
            showShapesNewIndicator.value = Helper.shouldShowShapesIndicator()
        }

        if (isNewOptionSelected) {
            if (this.markupMode.value == MarkupActivity.MarkupMode.STICKERS)
                DCMScanAnalytics.getInstance().trackWorkflowShapesStarted(contextData)
            else DCMScanAnalytics.getInstance().trackWorkflowDrawingStarted(contextData)
        }

    }

    /**
     * Clears the flag after setSelectedMark, which may have set it to true, so the one-shot
     * request ends as false.
     */
    private fun onSelectedMarkCleared() {
        setSelectedMark(null)
        shouldClearSelectedMark.value = false
    }

    /**
     * Records the toggle for analytics in every case. The visibility request is sent only when an
     * annotation is selected, and targets its stroke.
     */
    private fun strokeColorSelected(isChecked: Boolean) {
        if (isChecked) shapesOperationsInSession.strokeColorCheckedOn = true
        else shapesOperationsInSession.strokeColorCheckedOff = true
        if (selectedAnnot.value != null) {
            currentColorType.value = AnnotOp.ColorType.STROKE
            setSelectedMarkVisibility.value = isChecked
        }
    }

    /**
     * Same as strokeColorSelected, but the request targets the fill of the selected annotation.
     */
    private fun fillColorSelected(isChecked: Boolean) {
        if (isChecked) shapesOperationsInSession.fillColorCheckedOn = true
        else shapesOperationsInSession.fillColorCheckedOff = true
        if (selectedAnnot.value != null) {
            currentColorType.value = AnnotOp.ColorType.FILL
            setSelectedMarkVisibility.value = isChecked
        }
    }

    /**
     * Toggles the picker. When opening, it positions both selectors from colorToShow and closes
     * the eyedropper, coachmark and hint. When drawing with nothing selected, the picker colour's
     * alpha also becomes the drawing opacity.
     */
    private fun onColorPickerClicked(colorToShow: Int, colorType: AnnotOp.ColorType) {
        val colorPickerSize = CoreHelper.convertDpToPixel(MAIN_VIEW_WIDTH)
        if (!colorPickerVisibility.value) {
            colorPickerVisibility.value = true
            currentColorType.value = colorType
            currentColorPickerColor.value = Color(colorToShow)
            // White and black are skipped because their RGB-to-HSL conversion gives no meaningful
            // hue, so the hue bubble keeps its previous place.
            if (colorToShow != Color.White.toArgb() && colorToShow != Color.Black.toArgb()) {
                sideViewOffsetY.floatValue =
                    colorPickerSize * getHueBubblePositionAsPercent(colorToShow)
            }
            if (markupMode.value == MarkupActivity.MarkupMode.DRAWING &&
                selectedAnnot.value == null
            ) {
                currentOpacity = AnnotHelper.getOpacityFromColor(colorToShow)
            }

            // Saturation and value, as fractions, place the main selector within a square picker
            // colorPickerSize pixels wide.
            val colorHSV = ColorHelper.colorToHSV(colorToShow)
            mainViewOffsetX.floatValue = colorPickerSize * colorHSV.widthPercent()
            mainViewOffsetY.floatValue = colorPickerSize * colorHSV.heightPercent()
            dismissEyedropper()
            dismissCoachmark()
            dismissHint()
        } else {
            dismissColorPicker()
        }
    }

    /**
     * Uses only the RGB channels and ignores alpha. Hue comes back in degrees from 0 to 360 and is
     * returned as a fraction; for example, pure blue has hue 240, giving about 0.667 of the bar.
     */
    private fun getHueBubblePositionAsPercent(color: Int): Float {
        val red = (color and 0xff0000) shr 16
        val green = (color and 0x00ff00) shr 8
        val blue = color and 0x0000ff
        val hsl = FloatArray(3)
        ColorUtils.RGBToHSL(red, green, blue, hsl)
        ColorUtils.HSLToColor(hsl)
        return hsl[0] / 360f
    }

    /**
     * Toggles the eyedropper. The target colour type is recorded only when it opens, and it is
     * counted only in drawing mode. The picker, coachmark and hint always close.
     */
    private fun onEyedropperClicked(colorType: AnnotOp.ColorType) {
        eyedropperVisibility.value = !eyedropperVisibility.value
        if (eyedropperVisibility.value) {
            currentColorType.value = colorType
            if (markupMode.value == MarkupActivity.MarkupMode.DRAWING) eyedropperShownCount++
        }
        dismissColorPicker()
        dismissCoachmark()
        dismissHint()
    }

    /**
     * The preview size is computed from the fractional progress, while the stroke width keeps only
     * the truncated integer part.
     */
    private fun strokeSeekbarProgressChange(progress: Float) {
        updateMarkupIndicatorSize(progress)
        strokeWidth.intValue = progress.toInt()
    }

    /**
     * Maps slider progress 0–100 to alpha 0–255, so 40 gives 102. These changes are non-final, so
     * they update the preview or the selected mark's colour request without counting a change.
     */
    private fun opacitySeekbarProgressChange(progress: Float) {
        val opacity = progress / 100f * 255
        if (selectedAnnot.value == null)
            colorOpacityChanged(
                color = drawStrokeColor.value.toArgb(),
                opacity = opacity,
                isFinal = false
            )
        else setAnnotColor(selectedAnnot.value!!, opacity, false)
    }

    /**
     * Unless replaceOpacity is set, the new colour keeps the current alpha: the selected
     * annotation's opacity, or the drawing opacity otherwise. Example: opacity 128 and opaque blue
     * 0xFF0000FF give 0x800000FF. The drawing colour changes only when nothing is selected.
     */
    private fun colorChanged(color: Color, isFinal: Boolean, replaceOpacity: Boolean) {
        val opacity = selectedAnnot.value?.opacity ?: currentOpacity
        val colorToSet = if (!replaceOpacity)
            ColorUtils.setAlphaComponent(color.toArgb(), opacity)
        else color.toArgb()
        currentColorPickerColor.value = color
        if (selectedAnnot.value == null)
            drawStrokeColor.value = Color(colorToSet)
        setSelectedMarkColor(colorToSet, isFinal)
    }

    /**
     * Writes the state property of the same name, and only for final changes with a selection. For
     * shapes, the current colour type decides which analytics flag is set.
     */
    private fun setSelectedMarkColor(color: Int, isFinal: Boolean) {
        if (selectedAnnot.value != null && isFinal) {
            setSelectedMarkColor.value = color
            if (selectedAnnot.value is StampData) {
                if (currentColorType.value == AnnotOp.ColorType.FILL)
                    shapesOperationsInSession.fillColorChanged = true
                else if (currentColorType.value == AnnotOp.ColorType.STROKE)
                    shapesOperationsInSession.strokeColorChanged = true
            }
            if (markupMode.value == MarkupActivity.MarkupMode.DRAWING)
                colorChangedFromColorPickerCount++
        }
    }

    /**
     * Truncates the opacity and then clamps it to 0–255, so 300.0 becomes 255 and -5.0 becomes 0.
     */
    private fun colorOpacityChanged(color: Int, opacity: Float, isFinal: Boolean) {
        val colorWithOpacity = ColorUtils.setAlphaComponent(color, opacity.toInt().coerceIn(0, 255))
        if (selectedAnnot.value == null)
            drawStrokeColor.value = Color(colorWithOpacity)
        setSelectedMarkColor(colorWithOpacity, isFinal)
    }

    /**
     * Skips the update while imageScale is 0, before the image has reported its scale. The size is
     * imageScale × clamped progress × canvasScale, but never less than 4 dp in pixels; for
     * example, 0.5 × 20 × 3 = 30 px.
     */
    private fun updateMarkupIndicatorSize(seekBarProgress: Float) {
        val clampedProgress = seekBarProgress.coerceIn(
            MarkupActivity.MIN_STROKE_SIZE.toFloat(),
            MarkupActivity.MAX_STROKE_SIZE.toFloat()
        )
        if (imageScale.floatValue != 0f) {
            var indicatorSize = Math.max(
                CoreHelper.convertDpToPixel(4),
                (imageScale.floatValue * clampedProgress * canvasScale).toInt()
            )

            // Caps the preview so it fits in the free area above the sizer. The cap is used only
            // when it is positive and smaller than the computed size.
            val maxIndicatorSize = min(
                availableWidth.intValue,
                availableHeight.intValue - sizerBottomMargin
            )
            if (maxIndicatorSize in 1..<indicatorSize) indicatorSize = maxIndicatorSize
            strokeIndicatorSize.intValue = indicatorSize
        }
    }

    /**
     * Both branches apply the opacity to the annotation's stroke colour and target the stroke.
     * Only shapes record a final opacity change for analytics.
     */
    private fun setAnnotColor(annot: AnnotData, opacity: Float, isFinal: Boolean) {
        when (annot) {
            is MarkData -> {
                val colorWithOpacity = AnnotHelper.applyOpacityToColor(
                    annot.strokeColor.value!!,
                    opacity.toInt()
                )
                currentColorType.value = AnnotOp.ColorType.STROKE
                setSelectedMarkColor.value = colorWithOpacity
            }

            is StampData -> {
                val colorWithOpacity = AnnotHelper.applyOpacityToColor(
                    annot.strokeColor.value!!,
                    opacity.toInt()
                )
                currentColorType.value = AnnotOp.ColorType.STROKE
                setSelectedMarkColor.value = colorWithOpacity
                if (isFinal)
                    shapesOperationsInSession.opacityChanged = true
            }

        }
    }

    private fun setStampMode(stampMode: MarkupActivity.MarkupMode) {
        markupMode.value = stampMode
    }

    /**
     * Placing the pending shape ends the pending state and refreshes undo and redo, since the
     * placement added an operation.
     */
    internal fun onStampAdded() {
        pendingShape.value = null
        updateUndoRedoButtons()
    }

    /**
     * Each tap handles one thing, in this order: picker, coachmark, two-finger hint, then
     * deselecting the current mark.
     */
    internal fun onOverlayTapped() {
        if (colorPickerVisibility.value) {
            dismissColorPicker()
        } else if (coachmarkVisibility.value) {
            dismissCoachmark()
        } else if (twoFingerHintVisibility.value) {
            dismissHint()
        } else {
            setSelectedMark(null)
        }
    }

    private fun dispatchSeeAllShapesIntent() {
        events.value = MarkupScreenData.Event.SeeAllShapesClicked
    }

    /**
     * Also marks the document as having used shapes, as soon as one is picked and before it is
     * placed.
     */
    private fun setPendingShape(id: Int) {
        pendingShape.value = id
        document?.shapesUsed = true
    }


    /**
     * Shows the coachmark only if the stored preference allows it, it has not been shown in this
     * session, and neither colour tool is open. Each showing increments the stored count.
     */
    private fun showMarkupCoachmarkIfNecessary() {
        if (Helper.shouldShowMarkupToolCoachmark() &&
            !coachmarkShownInSession &&
            !colorPickerVisibility.value &&
            !eyedropperVisibility.value
        ) {
            coachmarkVisibility.value = true
            coachmarkShownInSession = true
            Helper.incrementCoachmarkShowCount(Helper.CoachmarkEnum.MARKUP_TOOL)
        }
    }

    /**
     * Acts only when the current workflow still allows the hint in this markup session. A
     * zoomed-in state shows the hint and returns true. The after-undo case also shows the hint but
     * returns false, and every other path returns false.
     */
    private fun showTwoFingerHintIfNeeded(
        afterImmediateUndo: Boolean,
        isZoomedIn: Boolean
    ): Boolean {
        scanWorkflowManager.currentScanWorkflow?.let {
            if (it.shouldShowTwoFingerScrollHintOnSessionMarkup()) {
                if (Helper.shouldShowTwoFingerScrollHintMarkup() &&
                    isZoomedIn
                ) {
                    //Show imageview hint
                    Helper.incrementTwoFingerScrollHintCountMarkup()
                    setupTwoFingerScrollHint()
                    return true
                } else if (afterImmediateUndo &&
                    Helper.shouldShowTwoFingerScrollImmediateUndoHintMarkup() &&
                    isZoomedIn
                ) {
                    //Show imageview hint
                    Helper.incrementTwoFingerScrollImmediateUndoHintCountMarkup()
                    setupTwoFingerScrollHint()
                }
            }
        }
        return false
    }

    /**
     * Records on the workflow that the hint was shown, so
     * shouldShowTwoFingerScrollHintOnSessionMarkup can stop further showings in this session.
     */
    private fun setupTwoFingerScrollHint() {
        showTwoFingerHint()
        scanWorkflowManager.currentScanWorkflow?.setTwoFingerScrollHintShownOnSessionMarkup(true)
    }


    /**
     * Ignores modelClass and always builds a MarkupViewModel with the workflow manager from
     * SingletonModule, cast to the requested type without a check.
     */
    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MarkupViewModel(scanWorkflowManager = SingletonModule.provide()) as T
        }
    }
}
