/*
 * Builds the visible text and the accessibility description for a page-size label, in inches with
 * one decimal for North America and in whole millimetres elsewhere. getLabelData looks up the base
 * width and height of the chosen type in points (72 per inch), converts them to the region's unit
 * and scales them by the passed factors. It then formats both values with one HALF_UP
 * DecimalFormat into a localized pattern. The region flag comes from ResizeUtil and is read again
 * on every access.
 */
package com.adobe.dcmscan.ui.resize.util

import android.content.Context

import com.adobe.dcmscan.R
import com.adobe.dcmscan.dependencyinjection.ApplicationModule
import com.adobe.dcmscan.document.PageSize
import com.adobe.dcmscan.document.PageSize.Type.*
import com.adobe.dcmscan.ui.resize.PageSizeLabelData

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Util class to create the needed label data for displaying the proper measurements of the
 * selected page size.
 */
class PageSizeLabelUtil(
    private val context: Context = ApplicationModule.provide(),
    private val resizeUtil: ResizeUtil =  ResizeUtil(),
) {

    companion object {
        /**
         * Points per inch; PX_TO_MM is points per millimetre, 72 / 25.4 ≈ 2.835.
         */
        private const val PX_TO_INCHES = 72f
        private const val PX_TO_MM = 72 / 25.4f
    }

    /**
     * A getter rather than a stored value, so each read in getLabelData asks ResizeUtil again.
     */
    private val isNorthAmerica get() = resizeUtil.isNorthAmerica

    /**
     * Get the LabelData for the specified page size type and digest dimensions.
     */
    fun getLabelData(pageSizeType: PageSize.Type, width: Float, height: Float): PageSizeLabelData.Show {
        // width and height act as multipliers on the base size, e.g. LETTER_PORTRAIT in North
        // America gives 612 / 72 = 8.5 inches, so a width of 1.0 yields 8.5.
        val pageWidth = getPageWidth(pageSizeType, isNorthAmerica) * width
        val pageHeight = getPageHeight(pageSizeType, isNorthAmerica) * height


        val labelPattern = context.getString(
            if (isNorthAmerica) R.string.measurements_pattern_na else R.string.measurements_pattern
        )
        // '#.#' keeps at most one decimal and drops a trailing zero, so 11.0 shows as 11; '#'
        // rounds to whole millimetres, e.g. 595.2756 / 2.835 ≈ 210.0 shows as 210.
        val decimalFormat = if (isNorthAmerica) DecimalFormat("#.#") else DecimalFormat("#")

        // HALF_UP replaces DecimalFormat's default HALF_EVEN, so 8.25 becomes 8.3 rather than 8.2.
        decimalFormat.roundingMode = RoundingMode.HALF_UP

        val labelContentDescription =
            context.getString(
                if (isNorthAmerica) R.string.page_resized_inches_accessibility_label
                else R.string.page_resized_mm_accessibility_label,
                decimalFormat.format(pageWidth).toString(),
                decimalFormat.format(pageHeight).toString()
            )

        val labelText = String.format(
            labelPattern,
            decimalFormat.format(pageWidth).toString(),
            decimalFormat.format(pageHeight).toString()
        )

        return PageSizeLabelData.Show(labelText, labelContentDescription)
    }

    private fun getPageWidth(pageSizeType: PageSize.Type, isNorthAmerica: Boolean): Float {
        val pxToDenomination = if (isNorthAmerica) PX_TO_INCHES else PX_TO_MM
        return when (pageSizeType) {
            LETTER_LANDSCAPE -> 792 / pxToDenomination
            LETTER_PORTRAIT, LEGAL_PORTRAIT -> 612 / pxToDenomination
            LEGAL_LANDSCAPE -> 1008 / pxToDenomination
            A4_PORTRAIT, A5_LANDSCAPE -> 595.2756f / pxToDenomination
            A4_LANDSCAPE, A3_PORTRAIT -> 841.88983f / pxToDenomination
            A3_LANDSCAPE -> 1190.5511f / pxToDenomination
            A5_PORTRAIT -> 419.52756f / pxToDenomination
            // Types without a fixed paper size return 0, so their label reads 0 by 0 whatever
            // scale is passed.
            FIT_TO_PAPER, BUSINESS_CARD -> 0f
        }
    }

    private fun getPageHeight(pageSizeType: PageSize.Type, isNorthAmerica: Boolean): Float {
        val pxToDenomination = if (isNorthAmerica) PX_TO_INCHES else PX_TO_MM
        return when (pageSizeType) {
            // Heights mirror widths, since a portrait height equals the same paper's landscape
            // width, e.g. A4_PORTRAIT gives 841.88983 / 2.835 ≈ 297 mm.
            LETTER_PORTRAIT -> 792 / pxToDenomination
            LETTER_LANDSCAPE, LEGAL_LANDSCAPE -> 612 / pxToDenomination
            LEGAL_PORTRAIT -> 1008 / pxToDenomination
            A4_LANDSCAPE, A5_PORTRAIT -> 595.2756f / pxToDenomination
            A3_LANDSCAPE, A4_PORTRAIT -> 841.88983f / pxToDenomination
            A3_PORTRAIT -> 1190.5511f / pxToDenomination
            A5_LANDSCAPE -> 419.52756f / pxToDenomination
            FIT_TO_PAPER, BUSINESS_CARD -> 0f
        }
    }
}
