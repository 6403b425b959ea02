package com.adobe.scan.sdk

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * Provides UI labels, resources and theme colors for various Adobe Scan SDK features.
 */

interface ScanUIManager
{
    // labels and drawables
    val scanApp: ToolDescription
    val autoDetectCrop: ToolDescription
    val crop: ToolDescription
    val noCrop: ToolDescription
    val rotate: ToolDescription
    val retake: ToolDescription
    val addPagesLabel: ToolLabel
    val saveLabel : ToolLabel
    val savePDFLabel: ToolLabel
    val poweredByAdobeScan: ToolDrawable
    val poweredByAdobeScanIcon: ToolDrawable

    fun getToolDescription(operation: ScanAppConnection.Operation): ToolDescription?
    // fallback string resource ids for labels
    data class FallbackStrings(
        val addPage: Int = 0,
        val adjust: Int = 0,
        val cleanup: Int = 0,
        val crop: Int = 0,
        val filter: Int = 0,
        val markup: Int = 0,
        val resize: Int = 0,
        val retake: Int = 0,
        val rotate: Int = 0,
        val save: Int = 0,
        val savePDF: Int = 0,
        val autoDetectCrop: Int = 0,
        val noCrop: Int = 0
    )
    // Every FallbackStrings field defaults to 0, which is never a valid Android resource id, so a
    // field left at its default carries no fallback string.
    fun setFallbackStrings(fallbackStrings: FallbackStrings)

    // UI themes
    var useTheme: ThemeType
    var lightThemeColors: ThemeColors
    var darkThemeColors: ThemeColors
    val scanAppColor: Color

    enum class ThemeType
    {
        Auto,
        Dark,
        Light
    }

    /**
     * Color structure for Adobe Scan SDK UI
     *
     * @param previewBackground Background color to be used in the preview fragment.
     * @param boundaryDetectorDotInner Inner color for corner dots in the preview ROI
     * @param boundaryDetectorDotOuter Outer color for corner dots in the preview ROI
     * @param cropBoundary Boundary color used in the crop panel
     * @param progressBar Color used for the saving progress indicator
     * @param progressBarTrack Background color for the saving progress indicator
     */
    data class ThemeColors(
        val previewBackground: Color,
        val boundaryDetectorDotInner: Color,
        val boundaryDetectorDotOuter: Color,
        val cropBoundary: Color,
        val progressBar: Color,
        val progressBarTrack: Color
    )

    interface ToolLabel {
        /**
         * The composable overload resolves the label inside a composition; the Context overload
         * serves callers outside Compose, such as View-based code.
         */
        @Composable
        fun getLabel(): String
        fun getLabel(context: Context) : String
    }

    interface ToolDrawable {
        /**
         * Compose code needs a Painter, while View-based code needs a platform Drawable, so each
         * form has its own getter.
         */
        @Composable
        fun getDrawable(): Painter
        fun getDrawable(context: Context) : Drawable
    }

    // A tool description supplies both a label and a drawable in both forms.
    interface ToolDescription : ToolLabel, ToolDrawable {
    }
}
