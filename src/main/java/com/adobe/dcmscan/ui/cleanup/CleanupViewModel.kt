/*
 * Holds the Compose state and callbacks for the cleanup (eraser) screen of one page. On
 * construction it builds the current page: it starts a background bitmap load, then restores
 * earlier marks from the session or from the image. bindData exposes the state holders themselves
 * and bindAction wraps UI callbacks that mutate those same holders, so UI changes flow back into
 * this model. One-shot screen events travel through a state flow that the UI resets with
 * uiEventHandled. Recent colors, stroke size and the size indicator are kept consistent through
 * colorChanged, updateIndicatorSize and updateFromLastMark.
 */
package com.adobe.dcmscan.ui.cleanup

import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Size
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.adobe.dcmscan.EraserActivity
import com.adobe.dcmscan.ScanWorkflowManager
import com.adobe.dcmscan.dependencyinjection.SingletonModule
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageImageData
import com.adobe.dcmscan.ui.MarkupEraserBaseViewModel
import com.adobe.dcmscan.ui.SeekBarCallbacks
import com.adobe.dcmscan.ui.TopAppBarActions
import com.adobe.dcmscan.ui.coloroption.ColorPickerAction
import com.adobe.dcmscan.ui.coloroption.ColorPickerData
import com.adobe.dcmscan.ui.coloroption.EyedropperAction
import com.adobe.dcmscan.ui.coloroption.EyedropperData
import com.adobe.dcmscan.ui.coloroption.SizeIndicatorData
import com.adobe.dcmscan.ui.markup.TwoFingerHintActions
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.ImageEraserOrMarkupCanvas
import com.adobe.dcmscan.util.MarkData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * Starting stroke width in seek-bar units; updateFromLastMark may replace it when a page already
 * has marks.
 */
const val INITIAL_CLEANUP_SIZE = 33.0f

class CleanupViewModel(
    private val scanWorkflowManager: ScanWorkflowManager = ScanWorkflowManager,
) : MarkupEraserBaseViewModel(scanWorkflowManager) {
    /**
     * Index into the current page's images. When it falls outside that list, getCurrentImage
     * returns null and createPage loads nothing.
     */
    var imageIndex = mutableIntStateOf(0)
    /**
     * Null until ImageLoadTask delivers a bitmap; createPage resets it to null for every page it
     * builds.
     */
    private val bitmap = mutableStateOf<Bitmap?>(null)
    private val perspective = mutableStateOf(Matrix())
    /**
     * Set to the number of marks taken from the image, only when no session marks were found.
     */
    private var currentMarkPosition = 0
    /**
     * Sum of the page and image rotations, computed in createPage.
     */
    private var rotation: Int = 0
    /**
     * Analytics counters, overwritten by storeImageViewAnalyticsData whenever the page reports
     * them.
     */
    var eraserViewOpCount = EraserActivity.EraserViewOpCount()
    /**
     * Marks shown on the canvas, taken from the session if there are any and otherwise from the
     * image.
     */
    private var eraserData = mutableStateOf(listOf<MarkData>())
    private var strokeWidth = mutableFloatStateOf(INITIAL_CLEANUP_SIZE)
    /**
     * Factor reported by the page. updateIndicatorSize multiplies by it and updateFromLastMark
     * divides by it. It stays 1 until the page reports a value.
     */
    private var strokeMultiplier = 1f
    /**
     * Pixel size drawn by the size indicator; only updateIndicatorSize changes it.
     */
    override val strokeIndicatorSize = mutableIntStateOf(33)
    // Color modes: 0 = original, 1 = black/custom color, 2 = erase
    private val cleanupColorMode = mutableIntStateOf(ImageEraserOrMarkupCanvas.AUTO_BACKGROUND)
    /**
     * Starts in scribble mode and changes only through onToolModeSelected from the bottom sheet.
     */
    private val toolMode = mutableIntStateOf(ImageEraserOrMarkupCanvas.SCRIBBLE)
    /**
     * Current fill color. colorChanged sets it, and when the change is final it also moves the
     * color to the end of recentColorList.
     */
    override val currentColorPickerColor = mutableStateOf(Color.White)
    private val canvasScale = 1f
    /**
     * Limits the coachmark to one showing per view model, even if imageInitialized runs again.
     */
    private var coachmarkShownInSession = false
    /**
     * Set when a page starts with marks. It is cleared once the last mark's settings are restored,
     * which has to wait for a positive stroke multiplier.
     */
    private var shouldUpdateFromLastMark = false

    /**
     * Each new event overwrites the previous one, so an event not yet handled is replaced. The UI
     * calls uiEventHandled to return to Idle.
     */
    private val events = MutableStateFlow<CleanupScreenData.Event>(CleanupScreenData.Event.Idle)

    // Initialized before the init block so both are available once the first page is built
    val data = bindData()
    val action = bindAction()

    /**
     * With currentPage null the image count is treated as 0, so any index yields null.
     */
    private fun getCurrentImage() = if (imageIndex.intValue >= 0 && imageIndex.intValue < (currentPage?.images?.size ?: 0))
        currentPage?.images?.get(imageIndex.intValue)
    else null

    /**
     * The page is built only when the document has a page at currentPageIndex; otherwise all state
     * keeps its defaults.
     */
    init {
        document?.getPage(this.currentPageIndex)?.let {
            buildUiModel(it)
        }
    }

    private fun buildUiModel(currentPage: Page) {
        this.currentPage = currentPage
        createPage(currentPage)
    }

    /**
     * The order matters here: the page is marked uninitialized and the old bitmap cleared before
     * the new load starts, so the previous page's image is not shown. An empty path is used when
     * the page has no markup session path.
     */
    fun createPage(page: Page) {
        pageInitialized.value = false
        bitmap.value = null
        markDataFileName = page.markupSessionPath ?: ""

        // The bitmap load runs asynchronously while marks are restored right after it starts, so
        // the marks can be ready before the bitmap.
        getCurrentImage()?.let { currentImage ->
            ImageLoadTask(currentImage) { newBitmap, newPerspective ->
                isImageLoading.value = false
                bitmap.value = newBitmap
                perspective.value = newPerspective
            }.start()

            // MarkData entries in annotOpManager after deserializeData take priority. The image's
            // stored marks are used only if there are none, and only then is currentMarkPosition
            // set. For example, 0 session marks and 4 image marks give currentMarkPosition 4.
            deserializeData()
            eraserData.value = annotOpManager.annotDataList.filterIsInstance<MarkData>()
            if (eraserData.value.isEmpty()) {
                eraserData.value = currentImage.eraserData
                currentMarkPosition = eraserData.value.size
            }
            if(eraserData.value.isNotEmpty()) {
                // Walking the marks in order moves each mark's color to the end of recentColorList
                // without duplicating it. For example, a list [X] with mark colors A, B, A becomes
                // [X, B, A], so the last mark's color ends up last.
                for (i in eraserData.value.indices) {
                    val presetColor = Color(eraserData.value[i].getColor1())
                    // Remove the preset color from the color list and add it to the end of the list
                    recentColorList.remove(presetColor)
                    recentColorList.add(presetColor)
                }
                // Restoring the last mark's settings is deferred until setStrokeMultiplier
                // receives a positive multiplier.
                strokeOnPageCount = eraserData.value.size
                shouldUpdateFromLastMark = true
            }
        }

        // A missing page or image counts as 0 rotation. For example, a page at 90 and an image at
        // 180 give 270.
        rotation =  (currentPage?.rotation ?: 0 ) + (getCurrentImage()?.rotation ?: 0)

        updateUndoRedoButtons()

        // Raised on every page build, replacing any pending event.
        events.value = CleanupScreenData.Event.ShowOriginalSnackbar
    }

    /**
     * If the page could have been modified, a discard confirmation is requested; otherwise the
     * screen is canceled at once. Confirming goes through onDiscardConfirmation to the same cancel
     * event.
     */
    override fun onBackClicked() {
        super.onBackClicked()
        if(couldBeModified()) { events.value = CleanupScreenData.Event.ShowDiscardConfirmation }
        else { cancelCleanup() }
    }

    override fun onDoneClicked() {
        super.onDoneClicked()
        events.value = CleanupScreenData.Event.CleanupDone
    }

    private fun cancelCleanup() { events.value = CleanupScreenData.Event.CleanupCanceled }

    override fun onDiscardConfirmation() { cancelCleanup() }

    /**
     * Does nothing unless the picker is visible, so callers can call it unconditionally.
     */
    override fun dismissColorPicker() {
        if (colorPickerVisibility.value) {
            colorPickerVisibility.value = false
            // Keep the picked color among the recent colors, at most six of them
            if (!recentColorList.contains(currentColorPickerColor.value)) {
                recentColorList.add(currentColorPickerColor.value)
                // The list is capped at six. Adding a seventh color drops the oldest at index 0,
                // so [a..f] plus g becomes [b..g].
                if (recentColorList.size > 6) {
                    recentColorList.removeAt(0)
                }
            }
        }
    }

    fun uiEventHandled() { events.value = CleanupScreenData.Event.Idle }

    /**
     * PageData receives the state objects, so the UI observes their later changes. imageRotation,
     * currentMarkPosition and canvasScale, however, are plain values copied when PageData is
     * built. This runs during construction, before init.
     */
    private fun bindData(): CleanupScreenData {
        val pageContainerData = PageContainerData(
            pageData = derivedStateOf {
                PageData(
                    annotOpManager = annotOpManagerState,
                    isImageLoading = isImageLoading,
                    bitmap = bitmap,
                    perspective = perspective,
                    imageRotation = rotation,
                    strokeWidth = strokeWidth,
                    strokeColor = currentColorPickerColor,
                    colorMode = cleanupColorMode,
                    toolMode = toolMode,
                    pageInitialized = pageInitialized,
                    eraserData = eraserData,
                    currentMarkPosition = currentMarkPosition,
                    eyeDropperVisibility = eyedropperVisibility,
                    eyeDropperX = eyedropperOffsetX,
                    eyeDropperY = eyedropperOffsetY,
                    canvasScale = canvasScale,
                    shouldUndo = shouldUndo,
                    shouldRedo = shouldRedo,
                    checkForStrokeCheckpoints = checkForStrokeCheckpoints,
                )
            },
            coachmarkVisibility = coachmarkVisibility,
            twoFingerHintVisibility = twoFingerHintVisibility,
            colorPickerVisibility = colorPickerVisibility,
            eyedropperVisibility = eyedropperVisibility,
            cleanupSizeIndicatorVisibility = strokeSizeIndicatorVisibility,
            colorPickerData = ColorPickerData(
                mainViewOffsetX = mainViewOffsetX,
                mainViewOffsetY = mainViewOffsetY,
                sideViewOffsetX = sideViewOffsetX,
                sideViewOffsetY = sideViewOffsetY,
                recentColorList = recentColorList
            ),
            eyedropperData = EyedropperData(
                offsetX = eyedropperOffsetX,
                offsetY = eyedropperOffsetY,
                color = eyeDropperColor,
                imageBounds = imageBound,
                initialPosition = eyeDropperInitialPosition,
            ),
            cleanupSizeIndicatorData = SizeIndicatorData(
                indicatorSize = strokeIndicatorSize
            ),
        )
        // showExtraTools is read from scanConfiguration once, at bind time.
        val cleanupBottomSheetData = CleanupBottomSheetData(
            showExtraTools = scanConfiguration.eraserExtraToolsEnabled,
            toolMode = toolMode,
            cleanupColorMode = cleanupColorMode,
            currentColor = currentColorPickerColor,
            cleanupSize = strokeWidth,
        )
        return CleanupScreenData(
            pageContainerData = pageContainerData,
            canUndo = canUndo,
            canRedo = canRedo,
            cleanupBottomSheetData = cleanupBottomSheetData,
            events = events,
        )
    }

    /**
     * Every lambda here writes to the same state holders that bindData exposed, which closes the
     * loop between the UI and this model.
     */
    private fun bindAction(): CleanupScreenAction {
        val topAppBarActions = TopAppBarActions(
            onBackClicked = this::onBackClicked,
            onDoneClicked = this::onDoneClicked,
            onRedoClicked = this::redoClicked,
            onUndoClicked = this::undoClicked,
        )
        // Dragging the picker reports colors continuously, but only the update right after
        // colorSelected is committed to recentColorList. shouldCommitColor is true for exactly
        // that one update.
        val colorPickerAction = ColorPickerAction(
            updateMainViewOffsetX = { mainViewOffsetX.floatValue = it },
            updateMainViewOffsetY = { mainViewOffsetY.floatValue = it },
            updateSideViewOffsetX = { sideViewOffsetX.floatValue = it },
            updateSideViewOffsetY = { sideViewOffsetY.floatValue = it },
            updateCurrentColor = { newColor ->
                newColor.colorChanged(shouldCommitColor)
                shouldCommitColor = false
            },
            colorSelected = { shouldCommitColor = true},
            onRecentColorSelected = { newColor ->
                colorPickerVisibility.value = false
                newColor.colorChanged(true)
                colorChangedFromRecentColorsCount++
            },
        )
        // Done closes the eyedropper, commits the sampled color as final and counts the use.
        val eyedropperViewAction = EyedropperAction(
            updateOffsetX = { eyedropperOffsetX.floatValue = it },
            updateOffsetY = { eyedropperOffsetY.floatValue = it },
            onDoneButtonClicked = {
                dismissEyedropper()
                eyeDropperColor.value.colorChanged(true)
                colorChangedFromEyedropperCount++ },
            onInitialPositionSet = { eyeDropperInitialPosition.value = false },
        )
        val twoFingerHintActions = TwoFingerHintActions(
            onAnimationStart = {},
            onAnimationEnd = { twoFingerHintVisibility.value = false }
        )
        // onCheckForStrokeCheckpoints resets the checkpoint pair to two nulls. The analytics
        // lambda forwards the page's counters to storeImageViewAnalyticsData.
        val pageContainerActions = PageContainerActions(
            pageActions = PageActions(
                onEyedropperColorAcquired = { updateEyeDropperColorFromImage(it) },
                onImageBoundsRectAcquired = { imageBound.value = it },
                updateImageScale = { imageScale.floatValue = it },
                updateStrokeMultiplier = { setStrokeMultiplier(it) },
                pageInitialized = this::imageInitialized,
                onMarkCreated = this::updateUndoRedoButtons,
                showTwoFingerHintIfNeeded = { first, second -> showTwoFingerHintIfNeeded(first, second) },
                onUndo = this::onUndo,
                onRedo = this::onRedo,
                onCheckForStrokeCheckpoints = { checkForStrokeCheckpoints.value = null to null },
                getAnalyticsData = { sessionCount, currentMarkSize, strokeSizeChanges,
                   fillWithColorCount, fillWithSurroundingCount, immediateUndoZoomCount ->
                        storeImageViewAnalyticsData(sessionCount, currentMarkSize, strokeSizeChanges,
                            fillWithColorCount, fillWithSurroundingCount, immediateUndoZoomCount) },
            ),
            colorPickerActions = colorPickerAction,
            eyedropperActions = eyedropperViewAction,
            twoFingerHintActions = twoFingerHintActions,
            overlayTapped = { onOverlayTapped() },
            overlayBoundsAcquired = { left, right -> onOverlayBoundsAcquired(left, right) },
        )
        // Starting a drag closes the picker, coachmark, eyedropper and hint and shows the size
        // indicator; stopping the drag hides the indicator again.
        val sizeSeekbarCallbacks = SeekBarCallbacks(
            onProgressChanged = { strokeSeekbarProgressChange(it) },
            onStartTrackingTouch = {
                dismissColorPicker()
                dismissCoachmark()
                dismissEyedropper()
                dismissHint()
                strokeSizeIndicatorVisibility.value = true
            },
            onStopTrackingTouch = {
                strokeSizeIndicatorVisibility.value = false
            },
        )
        // The original and auto-background modes close both panels. The picker and eyedropper
        // buttons switch to color fill and toggle their own panel, closing the other panel, the
        // coachmark and the hint when opening.
        val markupBottomSheetAction = CleanupBottomSheetAction(
            originalImageSelected = {
                cleanupColorMode.intValue = ImageEraserOrMarkupCanvas.ORIGINAL_IMAGE
                dismissColorPicker()
                dismissEyedropper()
            },
            autoBackgroundSelected = {
                cleanupColorMode.intValue = ImageEraserOrMarkupCanvas.AUTO_BACKGROUND
                dismissColorPicker()
                dismissEyedropper()
            },
            selectedColorSelected = { cleanupColorMode.intValue = ImageEraserOrMarkupCanvas.COLOR_FILL },
            onColorPickerClicked = {
                cleanupColorMode.intValue = ImageEraserOrMarkupCanvas.COLOR_FILL
                dismissEyedropper()
                if (colorPickerVisibility.value) {
                    dismissColorPicker()
                } else {
                    dismissCoachmark()
                    dismissHint()
                    colorPickerVisibility.value = true
                }
            },
            onBackgroundClicked = {
                dismissEyedropper()
                dismissColorPicker()
            },
            onEyedropperClicked = {
                dismissColorPicker()
                cleanupColorMode.intValue = ImageEraserOrMarkupCanvas.COLOR_FILL
                if (eyedropperVisibility.value) {
                    dismissEyedropper()
                } else {
                    dismissCoachmark()
                    dismissHint()
                    eyedropperVisibility.value = true
                }
            },
            sizeSeekBarCallbacks = sizeSeekbarCallbacks,
            onToolModeSelected = { toolMode.intValue = it },
        )

        return CleanupScreenAction(
            uiEventHandled = this::uiEventHandled,
            onDiscardConfirmation = this::onDiscardConfirmation,
            topAppBarActions = topAppBarActions,
            pageContainerActions = pageContainerActions,
            cleanupBottomSheetAction = markupBottomSheetAction,
        )
    }

    /**
     * Called by the page once its image is ready, then checks whether the coachmark should appear.
     */
    private fun imageInitialized() {
        pageInitialized.value = true
        showCoachMarkIfNecessary()
    }

    /**
     * The last mark is applied only once, and only for a positive multiplier, because
     * updateFromLastMark divides by it. A zero report keeps the flag set for a later call.
     */
    private fun setStrokeMultiplier(multiplier: Float) {
        strokeMultiplier = multiplier
        if (eraserData.value.isNotEmpty() && shouldUpdateFromLastMark) {
            if (multiplier > 0f) {
                updateFromLastMark(eraserData.value[eraserData.value.size - 1])
                shouldUpdateFromLastMark = false
            }
        }
    }

    /**
     * Clearing shouldExtractAnalyticsData marks the counters as received, so the request is
     * answered once.
     */
    private fun storeImageViewAnalyticsData(
        strokeOnSessionCount: Int,
        currentMarkSize: Int,
        strokeSizeChanges: ArrayList<Float>,
        fillWithColorCount: Int,
        fillWithSurroundingColorCount: Int,
        immediateUndoZoomCount: Int,
    ) {
        eraserViewOpCount.strokeOnSessionCount = strokeOnSessionCount
        eraserViewOpCount.currentMarkSize = currentMarkSize
        eraserViewOpCount.strokeSizeChanges = strokeSizeChanges
        eraserViewOpCount.fillWithColorCount = fillWithColorCount
        eraserViewOpCount.fillWithSurroundingColorCount = fillWithSurroundingColorCount
        eraserViewOpCount.immediateUndoZoomCount = immediateUndoZoomCount
        shouldExtractAnalyticsData.value = false
    }

    /**
     * The coachmark appears only if the helper allows it, it has not been shown by this view
     * model, and neither the picker nor the eyedropper is open; each showing increments the stored
     * count.
     */
    private fun showCoachMarkIfNecessary() {
        if (Helper.shouldShowEraserToolCoachmark() && !coachmarkShownInSession &&
            !colorPickerVisibility.value && !eyedropperVisibility.value
        ) {
            coachmarkVisibility.value = true
            coachmarkShownInSession = true
            Helper.incrementCoachmarkShowCount(Helper.CoachmarkEnum.ERASER_TOOL)
        }
    }

    /**
     * Removing and then adding keeps a final color once in recentColorList, at its end.
     */
    private fun Color.colorChanged(isFinal: Boolean) {
        currentColorPickerColor.value = this
        if (isFinal) {
            recentColorList.remove(this)
            recentColorList.add(this)
        }
    }

    /**
     * The indicator is sized before the stroke width changes.
     */
    private fun strokeSeekbarProgressChange(progress: Float) {
        updateIndicatorSize(progress)
        strokeWidth.floatValue = progress
    }

    /**
     * Progress below MIN_ERASER_PERCENT is raised to it. Width = imageScale × progress ×
     * strokeMultiplier, truncated, then raised to at least 6 dp in pixels and capped at the
     * smaller of available width and available height minus sizerBottomMargin. For example, scale
     * 2, progress 33 and multiplier 1.5 give 99 px; with a width of 1080, a height of 600 and a
     * margin of 200 the cap is 400, so the size stays 99.
     */
    private fun updateIndicatorSize(seekBarProgress: Float) {
        val safeWidth = seekBarProgress.coerceAtLeast(EraserActivity.MIN_ERASER_PERCENT)

        var widthInInt: Int
        if (imageScale.floatValue == 0f) {
            // imageScale not valid yet so don't do anything.
        } else {
            val minEraserSizeInPixels: Int =
                CoreHelper.convertDpToPixel(6)
            widthInInt =
                (imageScale.floatValue * safeWidth * strokeMultiplier).toInt()
            if (widthInInt < minEraserSizeInPixels) {
                widthInInt = minEraserSizeInPixels
            }

            val maxEraserSizeInPixels =
                min(availableWidth.intValue, availableHeight.intValue - sizerBottomMargin)
            // A cap below 1 is ignored, leaving the width uncapped.
            if (maxEraserSizeInPixels >= 1 && maxEraserSizeInPixels < widthInInt) {
                widthInInt = maxEraserSizeInPixels
            }
            strokeIndicatorSize.intValue = widthInInt
        }
    }

    /**
     * Each tap closes only one overlay, checked in order: picker, then coachmark, then hint.
     */
    private fun onOverlayTapped() {
        if (colorPickerVisibility.value) {
            dismissColorPicker()
        } else if (coachmarkVisibility.value) {
            dismissCoachmark()
        } else if (twoFingerHintVisibility.value) {
            dismissHint()
        }
    }

    /**
     * Both branches need the workflow's permission and a zoomed-in view. Only the first branch
     * returns true; the immediate-undo branch shows the hint but still returns false.
     */
    private fun showTwoFingerHintIfNeeded(
        afterImmediateUndo: Boolean,
        isZoomedIn: Boolean,
    ): Boolean {
        if (scanWorkflowManager.currentScanWorkflow?.shouldShowTwoFingerScrollHintOnSessionEraser() == true) {
            if (Helper.shouldShowTwoFingerScrollHintEraser() && isZoomedIn) {
                Helper.incrementTwoFingerScrollHintCountEraser()
                setupTwoFingerScrollHint()
                return true
            } else if (afterImmediateUndo && Helper.shouldShowTwoFingerScrollImmediateUndoHintEraser() && isZoomedIn) {
                Helper.incrementTwoFingerScrollImmediateUndoHintCountEraser()
                setupTwoFingerScrollHint()
            }
        }
        return false
    }

    private fun setupTwoFingerScrollHint() {
        showTwoFingerHint()
        // Records on the current workflow that the hint was shown in this eraser session.
        scanWorkflowManager.currentScanWorkflow?.setTwoFingerScrollHintShownOnSessionEraser(true)
    }

    /**
     * Restores the color mode and the stroke width in seek-bar units by dividing by
     * strokeMultiplier. For example, a mark width of 66 with multiplier 2 gives 33. The mark's
     * color is committed as final.
     */
    private fun updateFromLastMark(data: MarkData?) {
        if (data == null) return
        cleanupColorMode.intValue = data.colorMode
        if (strokeMultiplier != 0f) {
            strokeWidth.floatValue = data.strokeWidth / strokeMultiplier
        }
        // The mark's color becomes the current color.
        Color(data.getColor1()).colorChanged(true)
    }

    /**
     * Takes ScanWorkflowManager from SingletonModule; the unchecked cast returns a
     * CleanupViewModel whatever class is requested.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = CleanupViewModel(
            scanWorkflowManager = SingletonModule.provide<ScanWorkflowManager>()
        ) as T
    }

    /**
     * Loads the processed screen-resolution bitmap of an image on the IO dispatcher and
     * reports it together with the image's perspective matrix.
     */
    inner class ImageLoadTask(val image: PageImageData, val callback: (Bitmap, Matrix) -> Unit) {
        private var job: Job? = null

        /**
         * Runs in viewModelScope on the IO dispatcher, so the load ends with the view model. The
         * callback runs only for a non-null bitmap, so a failed load leaves the bitmap null.
         */
        fun start() {
            job = viewModelScope.launch(Dispatchers.IO) {
                image.getProcessedScreenResBitmap { bitmap ->
                    bitmap?.let {
                        // The perspective is computed for the bitmap's actual width and height.
                        callback(bitmap, image.calculatePerspective(Size(bitmap.width, bitmap.height)))
                    }
                }
            }
        }
    }
}
