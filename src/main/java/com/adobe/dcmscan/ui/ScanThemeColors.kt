/*
 * Defines the scan screens' colour palettes and hands them to Compose through a composition local.
 * A light and a dark ScanThemeColors are built from the ScanColors steps plus per-palette role
 * colours, and each gets a purple-tinted copy made by ScanThemeColors.transform, which runs every
 * constructor colour through colorTransformer. Screens read the active palette from
 * LocalScanThemeColors, which has no default and must be provided above any reader. switchColors
 * maps a palette onto Material switch colours, choosing the unchecked thumb by theme and by
 * whether the switch sits on the review toolbar.
 */
package com.adobe.dcmscan.ui

import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The first seventeen arguments are positional and fill isLightTheme, then GRAY_50 to GRAY_900,
 * BLUE_400 to BLUE_700 and GREEN_500 in constructor order. The trailing defaulted roles
 * (progressBarTint, progressBarTrack, reviewBackground, cropHandleStroke, liveEdgeInner,
 * liveEdgeOuter) are not passed, so here they resolve to this palette's BLUE_500, GRAY_300 and
 * GRAY_100, and to white for liveEdgeOuter.
 */
val scanLightColors = ScanThemeColors(
    true,
    ScanColors.Light.GRAY_50,
    ScanColors.Light.GRAY_75,
    ScanColors.Light.GRAY_100,
    ScanColors.Light.GRAY_200,
    ScanColors.Light.GRAY_300,
    ScanColors.Light.GRAY_400,
    ScanColors.Light.GRAY_500,
    ScanColors.Light.GRAY_600,
    ScanColors.Light.GRAY_700,
    ScanColors.Light.GRAY_800,
    ScanColors.Light.GRAY_900,
    ScanColors.Light.BLUE_400,
    ScanColors.Light.BLUE_500,
    ScanColors.Light.BLUE_600,
    ScanColors.Light.BLUE_700,
    ScanColors.Light.GREEN_500,
    toolbarLoaderColor = ScanColors.Light.BLUE_500,
    webActionsDisabled = Color(0xFFD5D5D5),
    menuBackgroundSelected = ScanColors.Light.GRAY_75,
    menuItemUnselected = Color(0xFF767676),
    modeOutlineButtonBorder = Color(0xFF707070),
    selectPageCheckBoxBorderLocked = ScanColors.Light.GRAY_700,
    selectPageCheckBoxBorderUnchecked = ScanColors.Light.GRAY_700,
    selectPageCheckBoxInnerChecked = Color(0xFFD5D5D5),
    selectPageCheckBoxInnerLocked = Color(0x75A3A3A3),
    snackbarBackground = ScanColors.STATIC_GRAY_700,
    snackbarText = ScanColors.STATIC_GRAY_200,
    pageActionsScrim = Color(0xFF787878),
    pageActionsIndicator = ScanColors.STATIC_GRAY_700,
    pageActionsPrimaryAction = ScanColors.Light.GRAY_700,
    editFilterColorNoneBackground = ScanColors.Light.GRAY_500,
    editFilterColorNoneBoxBorder = Color(0xFFD5D5D5),
    modalSheetBackground = ScanColors.Light.GRAY_75.copy(alpha = 0.98f),
    reviewToolbarBackground = Color(0xFFF8F8F8),
    editFilterTextPrimary = Color.Black,
    editFilterTextSecondary = ScanColors.Light.GRAY_600,
    restoreBlankPageBorder = ScanColors.Light.GRAY_700.copy(alpha = 0.2f),
    scanResultButtonSecondaryBorder = Color(0xFF707070),
    scanResultButtonSecondaryText = ScanColors.Light.GRAY_600,
    removeSignature = Color(0xFFC9252D),
    restoreBlankDeletePageDialogWarning = Color(0xFFD7373F),
    progressDialogTitle = Color(0xFF232323),
    countdownOverlayBackground = Color(0x66000000),
    progressDialogMessage = Color(0xFF707070),
    pageActionsContentOverlay = Color(0x7F7E7E7E),
    cropFrameColor = ScanColors.Light.GRAY_50,
    scanResultButtonPrimaryBackground = ScanColors.Light.BLUE_500,
    navPrimaryItemIcon = Color(0xFF6D6D6D),
    navSecondaryItemBackground = Color(0xFFD3D3D3),
    navPrimaryItemBackground = Color.White,
    navSecondaryItemIcon = Color(0xFF6E6E6E),
    navPrimaryItemText = Color(0xFF2C2C2C),
    navSecondaryItemText = Color(0xFF6D6D6D),
    toastText = Color(0xFF505050),
    linkText = Color(0xFF417EE3),
    linkHighlight = Color(0xFFDFEAFA),
)

/**
 * Built in the same argument order as the light palette but with isLightTheme false, which
 * switchColors uses to pick the unchecked thumb. The snackbar uses the same two STATIC_ grays as
 * the light palette with background and text swapped, so it contrasts with the dark screens while
 * staying readable.
 */
val scanDarkColors = ScanThemeColors(
    false,
    ScanColors.Dark.GRAY_50,
    ScanColors.Dark.GRAY_75,
    ScanColors.Dark.GRAY_100,
    ScanColors.Dark.GRAY_200,
    ScanColors.Dark.GRAY_300,
    ScanColors.Dark.GRAY_400,
    ScanColors.Dark.GRAY_500,
    ScanColors.Dark.GRAY_600,
    ScanColors.Dark.GRAY_700,
    ScanColors.Dark.GRAY_800,
    ScanColors.Dark.GRAY_900,
    ScanColors.Dark.BLUE_400,
    ScanColors.Dark.BLUE_500,
    ScanColors.Dark.BLUE_600,
    ScanColors.Dark.BLUE_700,
    ScanColors.Dark.GREEN_500,
    toolbarLoaderColor = ScanColors.Dark.BLUE_600,
    webActionsDisabled = ScanColors.Dark.GRAY_800,
    menuBackgroundSelected = ScanColors.Dark.GRAY_50,
    menuItemUnselected = ScanColors.Dark.GRAY_700,
    modeOutlineButtonBorder = ScanColors.Dark.GRAY_800,
    selectPageCheckBoxBorderLocked = ScanColors.Light.GRAY_500,
    selectPageCheckBoxBorderUnchecked = ScanColors.Dark.GRAY_300,
    selectPageCheckBoxInnerChecked = ScanColors.Dark.GRAY_700,
    selectPageCheckBoxInnerLocked = ScanColors.Dark.GRAY_900.copy(alpha = 0.1f),
    snackbarBackground = ScanColors.STATIC_GRAY_200,
    snackbarText = ScanColors.STATIC_GRAY_700,
    pageActionsScrim = ScanColors.Dark.GRAY_700,
    pageActionsIndicator = ScanColors.STATIC_GRAY_200,
    pageActionsPrimaryAction = ScanColors.Dark.GRAY_900,
    editFilterColorNoneBackground = Color(0xFFF7F7F7),
    editFilterColorNoneBoxBorder = ScanColors.Dark.GRAY_200,
    modalSheetBackground = ScanColors.Dark.GRAY_50.copy(alpha = 0.85f),
    reviewToolbarBackground = Color(0xFF1D1D1D),
    editFilterTextPrimary = Color.White,
    editFilterTextSecondary = Color(0xFF6A6A6A),
    restoreBlankPageBorder = Color(0xFF4B4B4B),
    scanResultButtonSecondaryBorder = Color(0xFFEBEBEB),
    scanResultButtonSecondaryText = Color(0xFF0068D7),
    removeSignature = Color(0xFFEC5B62),
    restoreBlankDeletePageDialogWarning = Color(0xFFEC5B62),
    progressDialogTitle = Color(0xFFEFEFEF),
    countdownOverlayBackground = Color(0x99000000),
    progressDialogMessage = Color(0xFFA2A2A2),
    pageActionsContentOverlay = Color(0x7F7E7E7E),
    cropFrameColor = ScanColors.Dark.GRAY_500,
    scanResultButtonPrimaryBackground = ScanColors.Dark.BLUE_500,
    navPrimaryItemIcon = Color(0xFFB2B2B2),
    navSecondaryItemBackground = Color(0xFF4B4B4B),
    navPrimaryItemBackground = Color(0xFF323232),
    navSecondaryItemIcon = Color(0xFFB9B9B9),
    navPrimaryItemText = Color.White,
    navSecondaryItemText = Color(0xFF909090),
    toastText = Color(0xFFE3E3E3),
    linkText = Color(0xFF417EE3),
    linkHighlight = Color(0xFFDFEAFA),
)

// Purple-tinted variants derived from the base palettes
val scanLightPurpleColors = scanLightColors.transform(0.5f, 0.25f, 1.25f)

/**
 * Uses the same scales as the light variant: each channel is clamped to [0, 1] after scaling, so a
 * gray with all channels at 0.9 becomes red 0.45, green 0.225 and blue 1.0 (1.125 clamped).
 * isLightTheme is copied unchanged, so switchColors still treats this palette as dark.
 */
val scanDarkPurpleColors = scanDarkColors.transform(0.5f, 0.25f, 1.25f)

/**
 * Static local: readers are not tracked individually, so providing a different palette recomposes
 * the whole subtree under the provider. It is meant to be set rarely, such as on a theme switch.
 */
val LocalScanThemeColors: ProvidableCompositionLocal<ScanThemeColors> = staticCompositionLocalOf {
    // There is no fallback palette. Reading the local with no provider above it throws at
    // composition time, including through switchColors' default argument.
    throw Exception("LocalScanThemeColors must be provided in this context")
}

/**
 * Reads LocalScanThemeColors.current unless a palette is passed, so calling it without arguments
 * needs a provider above. Checked thumb and track both use BLUE_500, and SwitchDefaults applies
 * checkedTrackAlpha to the track, so the track shows at 30% opacity behind a solid thumb.
 */
@Composable
fun switchColors(
    colors: ScanThemeColors = LocalScanThemeColors.current,
    onReviewToolbar: Boolean = false,
): SwitchColors = SwitchDefaults.colors(
    checkedThumbColor = colors.BLUE_500,
    checkedTrackColor = colors.BLUE_500,
    checkedTrackAlpha = 0.3f,
    uncheckedThumbColor = if (colors.isLightTheme) {
        // Light palette only: on the review toolbar the thumb takes the toolbar's own background
        // colour, elsewhere GRAY_200. For example, the light palette with onReviewToolbar true
        // gives reviewToolbarBackground.
        if (onReviewToolbar) colors.reviewToolbarBackground else colors.GRAY_200
    } else {
        // In dark palettes onReviewToolbar is ignored and the thumb is always GRAY_800.
        colors.GRAY_800
    },
    uncheckedTrackColor = colors.GRAY_900,
)

/**
 * Returns a function that scales the red, green and blue channels of a color,
 * clamping each to [0, 1] and keeping the alpha.
 */
fun colorTransformer(redScale: Float, greenScale: Float, blueScale: Float): (Color) -> Color = { color ->
    Color(
        red = (color.red * redScale).coerceIn(0f, 1f),
        green = (color.green * greenScale).coerceIn(0f, 1f),
        blue = (color.blue * blueScale).coerceIn(0f, 1f),
        alpha = color.alpha,
    )
}

/**
 * The scan palette handed down through [LocalScanThemeColors]: the gray, blue and green steps of
 * one theme, the colours each palette sets, and the roles the screens read, which default to a step.
 */
data class ScanThemeColors(
    val isLightTheme: Boolean,
    val GRAY_50: Color,
    val GRAY_75: Color,
    val GRAY_100: Color,
    val GRAY_200: Color,
    val GRAY_300: Color,
    val GRAY_400: Color,
    val GRAY_500: Color,
    val GRAY_600: Color,
    val GRAY_700: Color,
    val GRAY_800: Color,
    val GRAY_900: Color,
    val BLUE_400: Color,
    val BLUE_500: Color,
    val BLUE_600: Color,
    val BLUE_700: Color,
    val GREEN_500: Color,
    val toolbarLoaderColor: Color,
    val webActionsDisabled: Color,
    val menuBackgroundSelected: Color,
    val menuItemUnselected: Color,
    val modeOutlineButtonBorder: Color,
    val selectPageCheckBoxBorderLocked: Color,
    val selectPageCheckBoxBorderUnchecked: Color,
    val selectPageCheckBoxInnerChecked: Color,
    val selectPageCheckBoxInnerLocked: Color,
    val snackbarBackground: Color,
    val snackbarText: Color,
    val pageActionsScrim: Color,
    val pageActionsIndicator: Color,
    val pageActionsPrimaryAction: Color,
    val editFilterColorNoneBackground: Color,
    val editFilterColorNoneBoxBorder: Color,
    val modalSheetBackground: Color,
    val reviewToolbarBackground: Color,
    val editFilterTextPrimary: Color,
    val editFilterTextSecondary: Color,
    val restoreBlankPageBorder: Color,
    val scanResultButtonSecondaryBorder: Color,
    val scanResultButtonSecondaryText: Color,
    val removeSignature: Color,
    val restoreBlankDeletePageDialogWarning: Color,
    val progressDialogTitle: Color,
    val countdownOverlayBackground: Color,
    val progressDialogMessage: Color,
    val pageActionsContentOverlay: Color,
    val cropFrameColor: Color,
    val scanResultButtonPrimaryBackground: Color,
    val navPrimaryItemIcon: Color,
    val navSecondaryItemBackground: Color,
    val navPrimaryItemBackground: Color,
    val navSecondaryItemIcon: Color,
    val navPrimaryItemText: Color,
    val navSecondaryItemText: Color,
    val toastText: Color,
    val linkText: Color,
    val linkHighlight: Color,
    val progressBarTint: Color = BLUE_500,
    val progressBarTrack: Color = GRAY_300,
    val reviewBackground: Color = GRAY_100,
    val cropHandleStroke: Color = BLUE_500,
    val liveEdgeInner: Color = BLUE_500,
    val liveEdgeOuter: Color = Color.White,
) {
    // Roles that follow a palette step or a fixed colour
    val adjustModeDefault: Color = GRAY_800
    // These body values are not constructor properties. They are left out of equals, hashCode,
    // toString and copy's parameters, and are recomputed from the steps on every new instance. A
    // transformed palette or a copy with a new BLUE_500 therefore gets the new blue here, while
    // fixed colours such as Color.White stay untouched.
    val adjustModeSelectorSelected: Color = BLUE_500
    val applyToAllPages: Color = GRAY_800
    val bulkScanCoachmarkBackgroundColor: Color = BLUE_500
    val cameraControlContent: Color = Color.White
    val captureRingActive: Color = Color.White
    // White at half opacity in every palette. transform never scales it because it is not a
    // constructor argument.
    val captureRingInactive: Color = Color.White.copy(alpha = 0.5f)
    val clickableText: Color = BLUE_600
    // A fixed translucent black shared by light and dark palettes and by their purple variants
    // alike.
    val controlsTransparentBackground: Color = Color(0x66000000)
    val cropHandleFill: Color = Color.White
    val defaultToolbarBackground: Color = GRAY_50
    val dialogBackground: Color = GRAY_50
    val dialogCheckboxSelectedColor: Color = BLUE_500
    val dialogCheckboxUnselectedColor: Color = GRAY_600
    val disabledButtonBackground: Color = GRAY_300
    val disabledButtonText: Color = GRAY_500
    val documentPageIndicatorContent: Color = Color.White
    val emptyThumbnailBackground: Color = GRAY_200
    val eraserColorPickerBorder: Color = GRAY_300
    val filledButtonContent: Color = Color.White
    // Follows GREEN_500, the only green step, so it is tinted along with the palette by transform.
    val highSpeedScanDotIndicatorColor: Color = GREEN_500
    val iconDisabled: Color = GRAY_400
    val iconEnabled: Color = GRAY_800
    val iconOnDefaultBackground: Color = GRAY_50
    val iconOnDefaultBackgroundDisabled: Color = GRAY_400
    val iconOnThemeBackground: Color = Color.White
    val markupOverlayDimColor: Color = Color(0x99000000)
    val menuIconColor: Color = GRAY_800
    val menuTextColor: Color = GRAY_800
    val onboardingBackground: Color = BLUE_500
    val onboardingBorder: Color = Color.White
    val onboardingButtonBorder: Color = Color.White
    val onboardingButtonText: Color = Color.White
    val onboardingHighlightInnerBorderColor: Color = BLUE_500
    val onboardingHighlightOuterBorderColor: Color = Color.White
    val onboardingMessage: Color = Color.White
    val onboardingTitle: Color = Color.White
    val outlineButtonBorder: Color = GRAY_400
    val outlineButtonWithGray700: Color = GRAY_700
    val popupBackgroundColor: Color = GRAY_50
    val popupBorderColor: Color = GRAY_300
    val resizeMeasurementsBg: Color = Color(0x99000000)
    val scanCoachmarkBackgroundColor: Color = BLUE_500
    // A fixed literal in every palette, unlike restoreBlankDeletePageDialogWarning, which each
    // palette sets in its constructor call.
    val scanDialogDestructiveButton: Color = Color(0xFFD7373F)
    val scanDialogTextBody: Color = GRAY_800
    val scanDialogTextColor: Color = GRAY_800
    val scanDialogTitle: Color = GRAY_800
    val scanEraserCoachmarkTextColor: Color = Color.White
    val scanThemeColor: Color = BLUE_500
    val skipToPageCursor: Color = BLUE_500
    val skipToPageDialogText: Color = GRAY_800
    val skipToPageInputBorder: Color = GRAY_400
    val skipToPageInputText: Color = GRAY_800
    // Uses the lighter BLUE_400 step, while the selection border on 295 uses BLUE_500.
    val thumbnailCropBorderColor: Color = BLUE_400
    val thumbnailPageNumberBackgroundColor: Color = Color(0x99000000)
    val thumbnailPageNumberColor: Color = Color.White
    val thumbnailSelectionBorderColor: Color = BLUE_500
    val adjustSliderInactive: Color = GRAY_300
    val bulkScanCaptureBlueRingColor: Color = BLUE_500
    val bulkScanCaptureGreenRingColor: Color = GREEN_500
    val bulkScanCaptureInnerCircleColorOne: Color = Color.White
    val bulkScanCaptureInnerCircleColorTwo: Color = GRAY_200
    val bulkScanCaptureLightBlueRingColor: Color = BLUE_400
    val bulkScanCountDownBackgroundColor: Color = Color(0x99000000)
    val bulkScanCountDownBorderColor: Color = Color.White
    val cleanupSizeIndicatorBackgroundColor: Color = Color(0x99000000)
    val colorPickerBorderColor: Color = GRAY_300
    val cropButtonsContent: Color = GRAY_800
    val cropButtonsSelected: Color = BLUE_500
    val cropButtonsSelectedBackground: Color = GRAY_200
    val eraserSeekbarProgressBackgroundTint: Color = GRAY_300
    val eraserSeekbarProgressTint: Color = BLUE_500
    val renameUnderline: Color = BLUE_500
    val savePdfDialogBackgroundInQuickSave: Color = Color(0x99000000)
    // The last body role. Any new role that must differ between light and dark has to be a
    // constructor parameter instead, and then also needs an argument in both palettes and in
    // transform.
    val reviewFileNameEditIcon: Color = GRAY_800

    /** The same palette with every colour passed through [colorTransformer]. */
    fun transform(redScale: Float, greenScale: Float, blueScale: Float): ScanThemeColors {
        // One transformer is built per call and applied to each colour, so all colours share the
        // same three scales.
        val t = colorTransformer(redScale, greenScale, blueScale)
        // Arguments are positional and all of type Color, so their order must match the
        // constructor exactly; a swap compiles and silently moves colours between roles. The six
        // defaulted roles are not passed, so they are recomputed from the transformed steps rather
        // than copied from this palette.
        return ScanThemeColors(
            isLightTheme,
            t(GRAY_50),
            t(GRAY_75),
            t(GRAY_100),
            t(GRAY_200),
            t(GRAY_300),
            t(GRAY_400),
            t(GRAY_500),
            t(GRAY_600),
            t(GRAY_700),
            t(GRAY_800),
            t(GRAY_900),
            t(BLUE_400),
            t(BLUE_500),
            t(BLUE_600),
            t(BLUE_700),
            t(GREEN_500),
            t(toolbarLoaderColor),
            t(webActionsDisabled),
            t(menuBackgroundSelected),
            t(menuItemUnselected),
            t(modeOutlineButtonBorder),
            t(selectPageCheckBoxBorderLocked),
            t(selectPageCheckBoxBorderUnchecked),
            t(selectPageCheckBoxInnerChecked),
            t(selectPageCheckBoxInnerLocked),
            t(snackbarBackground),
            t(snackbarText),
            t(pageActionsScrim),
            t(pageActionsIndicator),
            t(pageActionsPrimaryAction),
            t(editFilterColorNoneBackground),
            t(editFilterColorNoneBoxBorder),
            t(modalSheetBackground),
            t(reviewToolbarBackground),
            t(editFilterTextPrimary),
            t(editFilterTextSecondary),
            t(restoreBlankPageBorder),
            t(scanResultButtonSecondaryBorder),
            t(scanResultButtonSecondaryText),
            t(removeSignature),
            t(restoreBlankDeletePageDialogWarning),
            t(progressDialogTitle),
            t(countdownOverlayBackground),
            t(progressDialogMessage),
            t(pageActionsContentOverlay),
            t(cropFrameColor),
            t(scanResultButtonPrimaryBackground),
            t(navPrimaryItemIcon),
            t(navSecondaryItemBackground),
            t(navPrimaryItemBackground),
            t(navSecondaryItemIcon),
            t(navPrimaryItemText),
            t(navSecondaryItemText),
            t(toastText),
            t(linkText),
            t(linkHighlight),
        )
    }
}
