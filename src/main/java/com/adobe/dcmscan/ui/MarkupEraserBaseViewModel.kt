/*
 * Base state and behaviour shared by the markup and eraser view models, held mostly in Compose
 * state so the UI can read it. Undo and redo work as a request and acknowledgement pair:
 * undoClicked or redoClicked raises a flag and counts the tap, and onUndo or onRedo lowers it and
 * refreshes the button state from annotOpManager. Back and Done both only raise
 * shouldExtractAnalyticsData. The color, eyedropper, coachmark, hint and sizer fields hold
 * visibility, offsets and bounds for those overlays.
 */
package com.adobe.dcmscan.ui

import android.graphics.RectF
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import com.adobe.dcmscan.ScanWorkflowManager
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.screens.reorder.base.BaseViewModel
import com.adobe.dcmscan.util.AnnotOpManager
import com.adobe.dcmscan.util.AnnotOpSerializer
import com.adobe.dcmscan.util.CoreHelper

/**
 * Shared base for the markup and eraser view models.
 *
 * Holds the page, undo/redo, color, eyedropper, coachmark and sizer state
 * and the methods that behave identically in both tools.
 */
abstract class MarkupEraserBaseViewModel(
    scanWorkflowManager: ScanWorkflowManager = ScanWorkflowManager,
) : BaseViewModel(scanWorkflowManager) {

    /**
     * The manager sits in Compose state so swapping in a new instance is observable; the getter
     * below reads the current value on each access, so every method here works on whichever
     * manager is current.
     */
    val annotOpManagerState: MutableState<AnnotOpManager> = mutableStateOf(AnnotOpManager())
    val annotOpManager: AnnotOpManager get() = annotOpManagerState.value

    /**
     * This flag and the couldBeModified() function share a name; the function also checks the
     * manager's dirty state.
     */
    var couldBeModified = false


    // -------------------------------------------------------------------------
    // Shared toolbar / page state
    // -------------------------------------------------------------------------
    protected val canUndo: MutableState<Boolean> = mutableStateOf(false)
    protected val canRedo: MutableState<Boolean> = mutableStateOf(false)
    protected val isImageLoading: MutableState<Boolean> = mutableStateOf(true)
    protected val pageInitialized: MutableState<Boolean> = mutableStateOf(false)
    var undoTappedCount: Int = 0
    var redoTappedCount: Int = 0
    var currentPage: Page? = null

    /**
     * Only clears the initialized flag; nothing in this class sets it back to true.
     */
    fun reloadPage() {
        pageInitialized.value = false
    }

    // The undo-redo buttons aren't interactable if there's nothing to undo/redo
    fun updateUndoRedoButtons() {
        // Both values are taken from the current manager, so this must run after anything that
        // changes its history, as onUndo and onRedo do.
        canUndo.value = annotOpManager.canUndo()
        canRedo.value = annotOpManager.canRedo()
    }

    open fun onBackClicked() {
        // Subclasses that override this keep the analytics request only if they call super.
        extractAnalyticsData()
    }

    /**
     * True if either source reports a change; for example, with the flag false and the manager
     * dirty, the result is true.
     */
    fun couldBeModified(): Boolean = couldBeModified || annotOpManager.isDirty()

    protected fun deserializeData() {
        // Reads into the current manager from whatever markDataFileName holds at call time, so a
        // subclass has to assign the name before calling this.
        AnnotOpSerializer.deserializeOperationData(markDataFileName, annotOpManager)
    }

    open fun onDoneClicked() {
        extractAnalyticsData()
    }

    protected open val recentColorList: SnapshotStateList<Color> = mutableStateListOf(Color.White)
    abstract val currentColorPickerColor: MutableState<Color>
    abstract fun onDiscardConfirmation()

    abstract val strokeIndicatorSize: MutableIntState

    // Edit progress flags + serializer filename.
    protected var shouldCommitColor = false
    protected var markDataFileName: String = ""

    protected val shouldUndo: MutableState<Boolean> = mutableStateOf(false)
    protected val shouldRedo: MutableState<Boolean> = mutableStateOf(false)
    protected val shouldExtractAnalyticsData: MutableState<Boolean> = mutableStateOf(false)

    var colorChangedFromColorPickerCount: Int = 0
    var colorChangedFromRecentColorsCount: Int = 0
    var colorChangedFromEyedropperCount: Int = 0
    var eyedropperShownCount: Int = 0
    var strokeOnPageCount: Int = 0

    /**
     * Starts as a pair of nulls; each side is a nullable Boolean.
     */
    val checkForStrokeCheckpoints: MutableState<Pair<Boolean?, Boolean?>> =
        mutableStateOf(null to null)

    // Shared color picker / eyedropper / coachmark / sizer flags.
    protected val colorPickerVisibility: MutableState<Boolean> = mutableStateOf(false)
    protected val eyedropperVisibility: MutableState<Boolean> = mutableStateOf(false)
    protected val coachmarkVisibility: MutableState<Boolean> = mutableStateOf(false)
    protected val strokeSizeIndicatorVisibility: MutableState<Boolean> = mutableStateOf(false)

    protected val mainViewOffsetX: MutableFloatState = mutableFloatStateOf(0F)
    protected val mainViewOffsetY: MutableFloatState = mutableFloatStateOf(0F)
    protected val sideViewOffsetX: MutableFloatState = mutableFloatStateOf(0F)
    protected val sideViewOffsetY: MutableFloatState = mutableFloatStateOf(0F)

    protected val eyedropperOffsetX: MutableFloatState = mutableFloatStateOf(0F)
    protected val eyedropperOffsetY: MutableFloatState = mutableFloatStateOf(0F)
    protected val eyeDropperColor: MutableState<Color> = mutableStateOf(Color.White)
    protected val twoFingerHintVisibility: MutableState<Boolean> = mutableStateOf(false)
    protected var imageBound : MutableState<RectF> = mutableStateOf(RectF())

    // Child page view displayed image scale value
    protected var imageScale : MutableFloatState = mutableFloatStateOf(1F)

    protected val eyeDropperInitialPosition: MutableState<Boolean> = mutableStateOf(true)

    // Overlay bounds, set by onOverlayBoundsAcquired; 0 until the overlay is laid out.
    protected val availableWidth: MutableIntState = mutableIntStateOf(0)
    protected val availableHeight: MutableIntState = mutableIntStateOf(0)

    // Sizer row bottom margin in pixels.
    protected var sizerBottomMargin: Int = CoreHelper.convertDpToPixel(24)

    protected fun dismissEyedropper() {
        eyedropperVisibility.value = false
    }

    protected fun dismissHint() {
        twoFingerHintVisibility.value = false
    }

    protected fun dismissCoachmark() {
        coachmarkVisibility.value = false
    }

    abstract fun dismissColorPicker()

    protected fun onOverlayBoundsAcquired(width: Int, height: Int) {
        availableWidth.intValue = width
        availableHeight.intValue = height
    }

    protected fun updateEyeDropperColorFromImage(color: Int) {
        eyeDropperColor.value = Color(color)
    }

    /**
     * Closes the coachmark, color picker and eyedropper first, so the hint never shows at the same
     * time as those overlays.
     */
    protected fun showTwoFingerHint() {
        dismissCoachmark()
        dismissColorPicker()
        dismissEyedropper()
        twoFingerHintVisibility.value = true
    }

    fun undoClicked() {
        // The count goes up on every tap, even when a request is already pending; two taps before
        // onUndo leave the count at 2 and a single true flag.
        shouldUndo.value = true
        undoTappedCount++
    }

    fun onUndo() {
        // Lowers the request and recomputes both buttons, so a second undo can only be requested
        // after this acknowledgement.
        shouldUndo.value = false
        updateUndoRedoButtons()
    }

    fun redoClicked() {
        // Works the same way as undoClicked: each tap is counted, and the flag stays true until
        // onRedo runs.
        shouldRedo.value = true
        redoTappedCount++
    }

    fun onRedo() {
        shouldRedo.value = false
        updateUndoRedoButtons()
    }

    private fun extractAnalyticsData() {
        // Only raises the flag; nothing in this class lowers it again.
        shouldExtractAnalyticsData.value = true
    }
}
