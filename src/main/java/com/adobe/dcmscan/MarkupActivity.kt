/*
 * Runs the markup (drawing and stickers) editor for the current scanned page by hosting the
 * Compose MarkupScreen and wiring its callbacks to this activity. onCreate passes the launch
 * screen and the modification check into MarkupViewModel, records a drawing-started event only on
 * a fresh start, and sets the UI. Picking "see all shapes" opens MarkupShapesActivity, and a
 * returned shape id is handed back to the view model as a pending shape. Done writes the
 * annotation list to the page and document metadata when something changed, then logs analytics,
 * clears the operation stacks and finishes. Cancel logs the analytics and finishes without saving.
 */
package com.adobe.dcmscan

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.markup.MarkupScreen
import com.adobe.dcmscan.ui.markup.MarkupViewModel
import com.adobe.dcmscan.ui.resize.util.DiscardConfirmationDialogUtil
import com.adobe.dcmscan.util.MarkData
import com.adobe.dcmscan.util.ScanCustomFeedbackItem
import com.adobe.dcmscan.util.StampData
import com.adobe.magic_clean.DocClassificationUtils

class MarkupActivity : MarkupEraserBaseActivity() {
    /**
     * Intent extra keys and editor defaults shared with the screens that launch or render markup.
     */
    companion object {
        const val EXTRA_MARK_DATA_FILE_NAME = "MarkDataFileName"
        const val EXTRA_FROM_SCREEN = "FromScreen"
        private const val USE_PROXY_IMAGE = true

        /**
         * Stroke size bounds: the starting size of 12 lies inside the allowed range of 1 to 36.
         */
        val INITIAL_STROKE_SIZE = 12
        val MIN_STROKE_SIZE = 1
        val MAX_STROKE_SIZE = 36
        private const val INITIAL_OPACITY = 255

        /**
         * Sixteen shapes, each pairing a drawable with its accessibility label. The order here
         * matches the order of the per-shape counts in getStickersTypeAndCount, which follow the
         * total.
         */
        val shapesList = listOf(
            ShapesInfo(
                R.drawable.ic_s_shapes_triangle_80_no_fill,
                R.string.triangle_shape_accessibility_label
            ),
            ShapesInfo(
                R.drawable.ic_s_shapes_circle_80_no_fill,
                R.string.circle_shape_accessibility_label
            ),
            ShapesInfo(
                R.drawable.ic_s_shapes_square_80_no_fill,
                R.string.square_shape_accessibility_label
            ),
            ShapesInfo(
                R.drawable.ic_s_shapes_rounded_square_80_no_fill,
                R.string.rounded_square_shape_accessibility_label
            ),
            ShapesInfo(
                R.drawable.ic_s_shapes_hexagon_80_no_fill,
                R.string.hexagon_shape_accessibility_label
            ),
            ShapesInfo(
                R.drawable.ic_s_shapes_star_80_no_fill,
                R.string.star_shape_accessibility_label
            ),
            ShapesInfo(R.drawable.ic_s_shapes_line_80_fill, R.string.line_shape_accessibility_label),
            ShapesInfo(
                R.drawable.ic_s_shapes_plus_80_fill,
                R.string.plus_sign_shape_accessibility_label
            ),
            ShapesInfo(
                R.drawable.ic_s_shapes_division_80_fill,
                R.string.divide_sign_shape_accessibility_label
            ),
            ShapesInfo(
                R.drawable.ic_s_shapes_equal_80_fill,
                R.string.equal_sign_shape_accessibility_label
            ),
            ShapesInfo(
                R.drawable.ic_s_shapes_checkmark_80_fill,
                R.string.checkmark_shape_accessibility_label
            ),
            ShapesInfo(
                R.drawable.ic_s_shapes_multiply_80_fill,
                R.string.x_shape_accessibility_label
            ),
            ShapesInfo(
                R.drawable.ic_s_shapes_arrow_left_80_fill,
                R.string.left_arrow_shape_accessibility_label
            ),
            ShapesInfo(
                R.drawable.ic_s_shapes_arrow_right_80_fill,
                R.string.right_arrow_shape_accessibility_label
            ),
            ShapesInfo(
                R.drawable.ic_s_shapes_arrow_up_80_fill,
                R.string.up_arrow_shape_accessibility_label
            ),
            ShapesInfo(
                R.drawable.ic_s_shapes_arrow_down_80_fill,
                R.string.down_arrow_shape_accessibility_label
            )
        )
    }

    /**
     * Maps modes to tab indices and back: DRAWING is 0 and STICKERS is 1. getByIndex treats any
     * index other than 1 (for example -1 or 5) as DRAWING, so a stale or out-of-range index still
     * yields a valid mode.
     */
    enum class MarkupMode {
        DRAWING, STICKERS;

        companion object {
            fun getIndex(markupMode: MarkupMode) = when (markupMode) {
                STICKERS -> 1
                else -> 0
            }

            fun getByIndex(index: Int) = when (index) {
                1 -> STICKERS
                else -> DRAWING
            }
        }
    }

    // count of page view operation performed
    data class ImageViewOpCount(
        var strokeOnSessionCount: Int = 0,
        var currentMarkSizeWithoutShapes: Int = 0,
        var strokeSizeChanges: ArrayList<Float> = arrayListOf(),
        var fillWithColorCount: Int = 0,
        var immediateUndoZoomCount: Int = 0
    )

    // Shapes operations done
    data class ShapesOperationDone(
        var rotated: Boolean = false,
        var resized: Boolean = false,
        var deleted: Boolean = false,
        var placementChanged: Boolean = false,
        var fillColorChanged: Boolean = false,
        var fillColorCheckedOn: Boolean = false,
        var fillColorCheckedOff: Boolean = false,
        var strokeColorChanged: Boolean = false,
        var strokeColorCheckedOn: Boolean = false,
        var strokeColorCheckedOff: Boolean = false,
        var opacityChanged: Boolean = false
    )

    private val LOG_TAG = MarkupActivity.javaClass.simpleName

    /**
     * Lazy, so the dialog helper is built on first use, after the activity instance it receives
     * exists.
     */
    private val discardConfirmationDialogUtil by lazy {
        DiscardConfirmationDialogUtil(this)
    }

    private lateinit var viewModel: FeedbackViewModel
    override fun getBaseViewModel(): FeedbackViewModel {
        return viewModel
    }

    /**
     * Scoped to the activity through viewModels, so annotation state outlives configuration
     * changes; onRestoreInstanceState only asks it to reload the page.
     */
    private val markupViewModel: MarkupViewModel by viewModels { MarkupViewModel.Factory() }
    private var fromScreen: String? = null

    /**
     * Opaque red is the default ink colour for this editor.
     */
    override val DEFAULT_COLOR = Color.argb(255, 254, 0, 0)

    /**
     * Registered as a property initializer, which places registration before the activity starts,
     * as the result API requires.
     */
    private val getShapeResult: ActivityResultLauncher<Intent> =
        registerForActivityResult { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // getInt yields 0 when the key is missing, so the positive check below ignores
                // results that carry no shape id.
                result.data?.extras?.getInt("shapeResId")
                    ?.let {
                        if (it > 0) {
                            // The screen reads pendingShape to place the chosen shape; nothing is
                            // set on cancel or when no id came back.
                            markupViewModel.pendingShape.value = it
                        }
                    }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromScreen = intent.getStringExtra(EXTRA_FROM_SCREEN)
        // The view model keeps the launch screen so the analytics below can use it for the
        // from_screen value.
        markupViewModel.fromScreen = fromScreen
        markupViewModel.couldBeModified = couldBeModified
        supportActionBar?.hide()

        // A non-null bundle means the activity is being recreated, so the drawing-started event is
        // sent once per editing session rather than on every rotation.
        if (savedInstanceState == null) {
            // Falls back to 0 pages when there is no document and to "Quick Save" when no launch
            // screen was passed.
            val customDimension = hashMapOf<String, Any>(
                Pair(
                    "adb.event.context.pages",
                    document?.numPages ?: 0
                ),
                Pair(
                    "adb.event.context.from_screen",
                    markupViewModel.fromScreen ?: "Quick Save"
                )
            )
            DCMScanAnalytics.getInstance().trackWorkflowDrawingStarted(customDimension)
        }

        setContent {
            ScanComponentTheme {
                MarkupScreen(
                    markupViewModel,
                    discardConfirmationDialogUtil,
                    onSeeAllShapesClicked = {
                        dispatchSeeAllShapesIntent()
                    },
                    onDone = {
                        onDoneSelected(R.id.done_button)
                    },
                    onCancel = {
                        cancelMarkup()
                    }
                )
            }
        }
    }

    /**
     * Builds the shapes summary string for analytics: the total count followed by one count per
     * known shape. For example, [triangle, triangle, star] gives
     * "Count=3:Triangle=2:Circle=0:...:Star=1:..." with every other shape at 0. Ids outside the
     * sixteen shapes add to Count only.
     */
    private fun getStickersTypeAndCount(shapesList: List<Int>): String {
        return String.format(
            "Count=%d:Triangle=%d:Circle=%d:Square=%d:RoundedRectangle=%d:Hexagon=%d:Star=%d:Line=%d:PlusSign=%d:DivideSign=%d:EqualSign=%d:CheckMark=%d:X=%d:ArrowLeft=%d:ArrowRight=%d:ArrowUp=%d:ArrowDown=%d",
            shapesList.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_triangle_80_no_fill }.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_circle_80_no_fill }.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_square_80_no_fill }.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_rounded_square_80_no_fill }.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_hexagon_80_no_fill }.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_star_80_no_fill }.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_line_80_fill }.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_plus_80_fill }.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_division_80_fill }.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_equal_80_fill }.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_checkmark_80_fill }.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_multiply_80_fill }.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_arrow_left_80_fill }.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_arrow_right_80_fill }.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_arrow_up_80_fill }.size,
            shapesList.filter { it == R.drawable.ic_s_shapes_arrow_down_80_fill }.size,
        )
    }

    /**
     * Launches the full shape picker through getShapeResult, so its answer arrives in that
     * callback, and records that the picker was opened.
     */
    fun dispatchSeeAllShapesIntent() {
        val intent = Intent(this, MarkupShapesActivity::class.java)
        prepareIntent(intent)
        launchActivityForResult(getShapeResult, intent)
        DCMScanAnalytics.getInstance().trackOperationShapesSeeAllTapped(null)
    }

    override fun onDoneSelected(itemId: Int) {
        // Posts the same checkpoint pair as cancelMarkup before the modification check runs.
        markupViewModel.checkForStrokeCheckpoints.value = Pair(false, true)
        // Page data and metadata are written only when the view model reports a change; otherwise
        // only analytics are logged and no result is set.
        if (markupViewModel.couldBeModified()) {
            // if user has made any changes, then save them
            currentPage?.let {
                // Drops each mark's cached drawing so that only the mark data is handed to the
                // page.
                for (markData in markupViewModel.annotOpManager.annotDataList) {
                    markData.annotDrawing = null
                }
                // The in-progress session path is cleared because the session's marks are now
                // stored as the page's markup data.
                it.markupSessionPath = null
                // Blocking write: the data is stored before the metadata save and before finish()
                // runs.
                it.setMarkupData_BLOCKING(markupViewModel.annotOpManager.annotDataList)
                Document.saveMetadata(document, true)
            }
            setResult(RESULT_OK)
            logAnalyticsData(itemId)
        } else {
            logAnalyticsData(itemId)
        }
        // Runs on both branches, so the annotation and operation stacks are always empty when the
        // activity finishes.
        markupViewModel.annotOpManager.clearAllAnnotAndOpStack()
        finish()
    }

    fun cancelMarkup() {
        markupViewModel.checkForStrokeCheckpoints.value = Pair(false, true)
        // Passing android.R.id.home makes logAnalyticsData mark the session as cancelled and still
        // include the shape summaries.
        logAnalyticsData(android.R.id.home)
        // Returns RESULT_CANCELED with an empty Intent, so the caller gets a non-null data Intent.
        setResult(RESULT_CANCELED, Intent())
        finish()
    }


    /**
     * Clears a leftover session path and saves the metadata only when a path was actually set,
     * which avoids a metadata write when there is nothing to clear.
     */
    override fun saveCurrentPageMetadata() {
        currentPage?.let {
            if (!TextUtils.isEmpty(it.markupSessionPath)) {
                it.markupSessionPath = null
                Document.saveMetadata(document, false)
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Rebuilds the page view from the retained view model after the activity is recreated.
        markupViewModel.reloadPage()
    }

    override fun logAnalyticsData(
        itemId: Int,
        eraserMarks: ArrayList<MarkData>
    ) {
        currentPage?.let {
            // Only the home id counts as a cancel. Any other id, including the done button, is
            // reported as not cancelled.
            val cancel: Boolean = itemId == android.R.id.home
            val docClass: DocClassificationUtils.DocClassification? = it.docClassification?.mDocClassification
            val customDimension =
                hashMapOf<String, Any>()

            // The shape dimensions are added only for done or cancel; other item ids send an empty
            // dimension map.
            if (itemId == R.id.done_button || cancel) {
                val stickers = markupViewModel.annotOpManager.annotDataList.filterIsInstance<StampData>()
                // A sticker counts as added in this session when it is not in oldShapes. For
                // example, 3 stamps on the page with 1 of them in oldShapes gives 2 added
                // stickers.
                val stickersAddedInSession = stickers.filterNot { markupViewModel.oldShapes.contains(it) }
                val stickersAddedInsession = stickersAddedInSession.map { it.drawableId }

                // types and count of stickers
                customDimension["adb.event.context.shapes_types_and_count"] =
                    getStickersTypeAndCount(stickersAddedInsession)

                // operations done on shapes inside session
                val ops = markupViewModel.shapesOperationsInSession
                // Each shape operation flag from the session is reported as Yes or No, in a fixed
                // order that the analytics string depends on.
                customDimension["adb.event.context.shapes_operations_done"] = String.format(
                    "Resized=%s:Rotated=%s:Deleted=%s:Placement Changed=%s:Fill Color Changed=%s:Fill Color Checked On=%s:Fill Color Checked Off=%s:Stroke Color Changed=%s:Stroke Color Checked On=%s:Stroke Color Checked Off=%s:Opacity Changed=%s",
                    if (ops.resized) "Yes" else "No",
                    if (ops.rotated) "Yes" else "No",
                    if (ops.deleted) "Yes" else "No",
                    if (ops.placementChanged) "Yes" else "No",
                    if (ops.fillColorChanged) "Yes" else "No",
                    if (ops.fillColorCheckedOn) "Yes" else "No",
                    if (ops.fillColorCheckedOff) "Yes" else "No",
                    if (ops.strokeColorChanged) "Yes" else "No",
                    if (ops.strokeColorCheckedOn) "Yes" else "No",
                    if (ops.strokeColorCheckedOff) "Yes" else "No",
                    if (ops.opacityChanged) "Yes" else "No"
                )
            }

            // Reads the filter from the page's first image, so the page must hold at least one
            // image when this runs.
            DCMScanAnalytics.getInstance().saveMarkupAnalytics(
                customDimension,
                markupViewModel.imageViewOpCount, markupViewModel.eyedropperShownCount,
                markupViewModel.strokeOnPageCount, markupViewModel.undoTappedCount,
                markupViewModel.redoTappedCount, markupViewModel.colorChangedFromColorPickerCount,
                markupViewModel.colorChangedFromEyedropperCount, markupViewModel.colorChangedFromRecentColorsCount,
                it.captureMode, it.isImageImported, it.images[0].filter, cancel, docClass,
                it.brightness, it.contrast, it.createdWithHss)
        }
    }

    /**
     * Snackbar feedback requests are accepted and ignored in this activity.
     */
    override fun Activity.feedback(snackbarItem: ScanCustomFeedbackItem) {
    }
}
