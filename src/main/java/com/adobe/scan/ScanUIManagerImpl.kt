/*
 * Holds the Scan SDK's UI setup in one process-wide object: which theme to use, dark and light
 * color sets that a host app can override, branding assets, and the label and icon description for
 * each editing tool. The theme fields are Compose snapshot state, so ScanSDKTheme reads them and
 * recomposes whenever a host assigns new values. ScanSDKTheme lays the chosen ThemeColors over the
 * base scan palettes and passes both palettes to ScanCoreTheme. Tool descriptions are built once.
 * getToolDescription maps operations onto them, and setFallbackStrings changes their fallback
 * labels in place, so every holder of a description sees the new text.
 */
package com.adobe.scan

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import com.adobe.dcmscan.ui.ScanCoreTheme
import com.adobe.dcmscan.ui.scanDarkColors
import com.adobe.dcmscan.ui.scanLightColors
import com.adobe.scan.core.R
import com.adobe.scan.sdk.ScanAppConnection
import com.adobe.scan.sdk.ScanUIManager
import com.adobe.scan.sdk.ScanUIManager.ThemeType
import com.adobe.scan.sdk.ScanUIManager.ToolDescription

object ScanUIManagerImpl : ScanUIManager {
    /**
     * Backed by snapshot state, so changing it, say from Auto to Dark, recomposes any ScanSDKTheme
     * on screen.
     */
    override var useTheme: ThemeType by mutableStateOf(ThemeType.Auto)
    /**
     * The arguments are positional, so their order must match the ThemeColors constructor.
     * ScanSDKTheme maps them back by property name.
     */
    private val defaultDarkColors = ScanUIManager.ThemeColors(
        scanDarkColors.reviewBackground,
        scanDarkColors.liveEdgeInner,
        scanDarkColors.liveEdgeOuter,
        scanDarkColors.cropHandleStroke,
        scanDarkColors.progressBarTint,
        scanDarkColors.progressBarTrack
    )
    private val defaultLightColors = ScanUIManager.ThemeColors(
        scanLightColors.reviewBackground,
        scanLightColors.liveEdgeInner,
        scanLightColors.liveEdgeOuter,
        scanLightColors.cropHandleStroke,
        scanLightColors.progressBarTint,
        scanLightColors.progressBarTrack
    )
    /**
     * Starts as the built-in palette. Assigning a new instance changes the remember key in
     * ScanSDKTheme and rebuilds the dark palette.
     */
    override var darkThemeColors: ScanUIManager.ThemeColors by mutableStateOf(defaultDarkColors)
    override var lightThemeColors: ScanUIManager.ThemeColors by mutableStateOf(defaultLightColors)
    override val scanApp: ScanSdkToolDescription =
        ScanSdkToolDescription(R.string.adobe_scan_app_label, drawable = R.drawable.adobe_scan_appicon)
    override val scanAppColor: Color = Color(0xFF008CAD)
    override val poweredByAdobeScan: ScanSdkToolDescription =
        ScanSdkToolDescription(drawable = R.drawable.powered_by_adobe_scan)

    override val poweredByAdobeScanIcon: ScanSdkToolDescription =
        ScanSdkToolDescription(drawable = R.drawable.powered_by_adobe_scan_icon)

    /**
     * These private descriptions are the instances exposed through the overrides below and through
     * getToolDescription, and they are the ones setFallbackStrings writes to.
     */
    private val adjust = ScanSdkToolDescription(
        R.string.operation_adjust, R.string.operation_adjust_default, R.drawable.operation_adjust
    )
    private val cleanup = ScanSdkToolDescription(
        R.string.operation_cleanup,
        R.string.operation_cleanup_default,
        R.drawable.operation_cleanup
    )
    private val cropTool = ScanSdkToolDescription(
        R.string.operation_crop, R.string.operation_crop_default, R.drawable.operation_crop
    )
    private val autoDetectCropTool = ScanSdkToolDescription(
        R.string.operation_auto_detect_crop,
        R.string.operation_auto_detect_crop_default,
        R.drawable.operation_auto_detect_crop
    )
    private val noCropTool = ScanSdkToolDescription(
        R.string.operation_no_crop, R.string.operation_no_crop_default, R.drawable.operation_no_crop
    )
    private val filter = ScanSdkToolDescription(
        R.string.operation_filter, R.string.operation_filter_default, R.drawable.operation_filter
    )
    private val markup = ScanSdkToolDescription(
        R.string.operation_markup, R.string.operation_markup_default, R.drawable.operation_markup
    )
    private val resize = ScanSdkToolDescription(
        R.string.operation_resize, R.string.operation_resize_default, R.drawable.operation_resize
    )

    private val rotateTool = ScanSdkToolDescription(
        R.string.operation_rotate, R.string.operation_rotate_default, R.drawable.operation_rotate
    )
    /**
     * Add pages, save and save PDF pass no drawable, so the icon stays at the constructor's
     * default.
     */
    private val addPages =
        ScanSdkToolDescription(R.string.operation_add_pages, R.string.operation_add_pages_default)
    private val retakeTool = ScanSdkToolDescription(
        R.string.operation_retake, R.string.operation_retake_default, R.drawable.operation_retake
    )
    private val save = ScanSdkToolDescription(R.string.operation_save, R.string.operation_save_default)
    private val savePDF =
        ScanSdkToolDescription(R.string.operation_save_pdf, R.string.operation_save_pdf_default)

    /**
     * The public overrides point to the private instances rather than copying them, so fallback
     * labels set later show up under both names.
     */
    override val crop: ScanSdkToolDescription = cropTool

    override val autoDetectCrop: ScanSdkToolDescription = autoDetectCropTool

    override val noCrop: ScanSdkToolDescription = noCropTool

    override val rotate: ScanSdkToolDescription = rotateTool

    override val addPagesLabel: ScanSdkToolDescription = addPages

    override val retake: ScanSdkToolDescription = retakeTool

    override val saveLabel: ScanSdkToolDescription = save

    override val savePDFLabel: ScanSdkToolDescription = savePDF

    @Composable
    fun ScanSDKTheme(
        content: @Composable () -> Unit
    ) {
        // Auto follows the device setting, read through isSystemInDarkTheme.
        val useDarkTheme = when (useTheme) {
            ThemeType.Light -> false
            ThemeType.Dark -> true
            ThemeType.Auto -> isSystemInDarkTheme()
        }

        // Rebuilt only when darkThemeColors changes by equality; otherwise the copied palette is
        // reused across recompositions. Fields of scanDarkColors not named here keep their base
        // values.
        val darkColors = remember(darkThemeColors) {
            scanDarkColors.copy(
                progressBarTint = darkThemeColors.progressBar,
                progressBarTrack = darkThemeColors.progressBarTrack,
                reviewBackground = darkThemeColors.previewBackground,
                cropHandleStroke = darkThemeColors.cropBoundary,
                liveEdgeInner = darkThemeColors.boundaryDetectorDotInner,
                liveEdgeOuter = darkThemeColors.boundaryDetectorDotOuter
            )
        }
        val lightColors = remember(lightThemeColors) {
            scanLightColors.copy(
                progressBarTint = lightThemeColors.progressBar,
                progressBarTrack = lightThemeColors.progressBarTrack,
                reviewBackground = lightThemeColors.previewBackground,
                cropHandleStroke = lightThemeColors.cropBoundary,
                liveEdgeInner = lightThemeColors.boundaryDetectorDotInner,
                liveEdgeOuter = lightThemeColors.boundaryDetectorDotOuter
            )
        }

        // Both palettes are passed every time, and only the resolved flag picks between them, so
        // toggling useTheme does not rebuild either palette.
        ScanCoreTheme(
            lightThemeColors = lightColors,
            darkThemeColors = darkColors,
            darkTheme = useDarkTheme,
            content = content
        )
    }

    override fun getToolDescription(operation: ScanAppConnection.Operation): ToolDescription? {
        return when (operation) {
            // Camera and Review have no tool description, so callers get null for them. Every
            // other operation returns one of the shared instances above.
            ScanAppConnection.Operation.Camera,
            ScanAppConnection.Operation.Review -> null
            ScanAppConnection.Operation.Crop -> crop
            ScanAppConnection.Operation.Filter -> filter
            ScanAppConnection.Operation.Adjust -> adjust
            ScanAppConnection.Operation.Cleanup -> cleanup
            ScanAppConnection.Operation.Markup -> markup
            ScanAppConnection.Operation.Resize -> resize
        }
    }

    /**
     * Overwrites the fallback label on each listed description, including autoDetectCrop and
     * noCrop. A later call replaces earlier values. The branding descriptions are not touched here
     * and keep their labels.
     */
    override fun setFallbackStrings(fallbackStrings: ScanUIManager.FallbackStrings) {
        addPages.fallbackLabel = fallbackStrings.addPage
        adjust.fallbackLabel = fallbackStrings.adjust
        cleanup.fallbackLabel = fallbackStrings.cleanup
        cropTool.fallbackLabel = fallbackStrings.crop
        filter.fallbackLabel = fallbackStrings.filter
        markup.fallbackLabel = fallbackStrings.markup
        resize.fallbackLabel = fallbackStrings.resize
        // Goes through the public retake alias, which is the same object as retakeTool.
        retake.fallbackLabel = fallbackStrings.retake
        rotateTool.fallbackLabel = fallbackStrings.rotate
        save.fallbackLabel = fallbackStrings.save
        savePDF.fallbackLabel = fallbackStrings.savePDF
        autoDetectCropTool.fallbackLabel = fallbackStrings.autoDetectCrop
        noCropTool.fallbackLabel = fallbackStrings.noCrop
    }
}
