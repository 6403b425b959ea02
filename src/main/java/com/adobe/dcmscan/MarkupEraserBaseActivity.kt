/*
 * Base activity for the page markup and eraser screens. Subclasses supply metadata saving,
 * analytics logging, the done action and a default color. onCreate closes the screen when there is
 * no current page, and otherwise reads an optional mark data file name from the intent to decide
 * whether the page could be modified. finish() always ends by saving page metadata. If the
 * activity is saved before page setup completes, onSaveInstanceState passes on the bundle it was
 * restored from, so that state survives another round trip.
 */
package com.adobe.dcmscan

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils

import com.adobe.dcmscan.util.AnnotHelper
import com.adobe.dcmscan.util.MarkData
import com.adobe.dcmscan.util.ScanCustomFeedbackItem
import com.adobe.dcmscan.util.ScanLog

import java.util.ArrayList
import kotlin.math.abs

abstract class MarkupEraserBaseActivity : BaseSingleDocumentActivity() {
    abstract fun saveCurrentPageMetadata()

    abstract fun logAnalyticsData(
        itemId: Int,
        eraserMarks: ArrayList<MarkData> = ArrayList()
    )

    abstract fun onDoneSelected(itemId: Int)

    abstract val DEFAULT_COLOR: Int

    /**
     * While this is false, onSaveInstanceState replays the bundle kept by onRestoreInstanceState
     * instead of relying on live page data.
     */
    protected var initPageDataCompleted = false

    /**
     * Holds a copy of the last restored state. It is written only in onRestoreInstanceState, so it
     * stays null on a fresh start.
     */
    private var restoreInstanceData: Bundle? = null

    /**
     * Set to true only when onSaveInstanceState copied the whole restored bundle into the outgoing
     * state and returned early.
     */
    protected var instanceStateCopied = false

    /**
     * True only when the intent carried a non-empty mark data file name. Both null and "" leave it
     * false.
     */
    var couldBeModified = false

    var markDataFileName: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing)
            return

        // With no page to edit there is nothing to show. Note that finish() also runs
        // saveCurrentPageMetadata here, so implementations must cope with a missing current page.
        if (currentPage == null) {
            finish()
            return
        }

        markDataFileName = intent.getStringExtra(EXTRA_MARK_DATA_FILE_NAME)
        couldBeModified = TextUtils.isEmpty(markDataFileName).not()
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish() on every call, including the early finish in onCreate.
        saveCurrentPageMetadata()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Once page data is initialized, subclasses are expected to write their own state after
        // this call returns.
        if (!initPageDataCompleted) {
            // The page data may not be initialized yet (initPageDataCompleted = false),
            // so save the previously restored instance data instead.
            val restoreInstanceData = this.restoreInstanceData
            if (restoreInstanceData != null) {
                outState.putAll(restoreInstanceData)
                instanceStateCopied = true
                return
            }
            // This should not happen
            ScanLog.e(javaClass.simpleName, "onSaveInstanceState saving insufficient data")
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The bundle is copied so that later changes to the framework's instance do not alter what
        // gets replayed.
        restoreInstanceData = Bundle(savedInstanceState)
    }

    /**
     * Colors match when their opacities are exactly equal and each RGB channel differs by at most
     * 1. For example, 0xFF102030 and 0xFF111F30 match, but 0xFF102030 and 0xFF122030 do not,
     * because red differs by 2.
     */
    fun isSimilarColor(color1: Int, color2: Int) : Boolean {
        val opacity1 = AnnotHelper.getOpacityFromColor(color1)
        val opacity2 = AnnotHelper.getOpacityFromColor(color2)

        val red1 = Color.red(color1)
        val red2 = Color.red(color2)
        val green1 = Color.green(color1)
        val green2 = Color.green(color2)
        val blue1 = Color.blue(color1)
        val blue2 = Color.blue(color2)

        if ((opacity1 == opacity2)
        && (abs(red1 - red2) <= 1)
        && (abs(green1 - green2) <= 1)
        && (abs(blue1 - blue2) <= 1)) {
            return true
        }

        return false
    }

    override fun Activity.feedback(snackbarItem: ScanCustomFeedbackItem) {
        // not implement
    }

    override fun getBaseViewModel(): FeedbackViewModel? {
        // not use
        return null
    }

    /**
     * Keys for intent extras and saved state. Only EXTRA_MARK_DATA_FILE_NAME is read in this
     * class, in onCreate.
     */
    companion object {
        const val EXTRA_MARK_DATA_FILE_NAME = "MarkDataFileName"
        val RECENT_COLORS = "RecentColors"
        val MARKUP_MODE = "MarkupMode"
        val EYEDROPPER_SHOWN_COUNT = "EyedropperShownCount"
        val UNDO_TAPPED_COUNT = "UndoTappedCount"
        val REDO_TAPPED_COUNT = "RedoTappedCount"
        val COLOR_CHANGED_FROM_COLOR_PICKER_COUNT = "ColorChangedFromColorPickerCount"
        val COLOR_CHANGED_FROM_EYEDROPPER_COUNT = "ColorChangedFromEyedropperCount"
        val COLOR_CHANGED_FROM_RECENT_COLORS_COUNT = "ColorChangedFromRecentColorsCount"
    }
}
