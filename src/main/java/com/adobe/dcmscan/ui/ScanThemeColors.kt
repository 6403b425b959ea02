package com.adobe.dcmscan.ui

import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The leading arguments are positional and must follow the constructor's parameter order; only the
 * later ones are named, so reordering them swaps colors without a compile error.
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
 * The positional arguments follow the same order as the light palette. The snackbar and
 * page-action indicator swap the two static grays relative to the light palette, while linkText,
 * linkHighlight and pageActionsContentOverlay are the same in both themes.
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
val scanLightPurpleColors = scanLightColors.transform(0.5f, 0f, 1.25f)

val scanDarkPurpleColors = scanDarkColors.transform(0.5f, 0.25f, 1.25f)

/**
 * Reading this local with no ScanThemeColors provided above it throws instead of falling back to a
 * palette. Being static, a change to the provided value recomposes everything under the provider
 * rather than only the places that read it.
 */
val LocalScanThemeColors: ProvidableCompositionLocal<ScanThemeColors> = staticCompositionLocalOf {
    throw Exception("LocalScanThemeColors must be provided in this context")
}

/**
 * Both parameters have defaults, so a call with no arguments reads LocalScanThemeColors and throws
 * outside a provider. The checked thumb and track share BLUE_500, with the track drawn at 0.3
 * alpha.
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
        // On the review toolbar the unchecked thumb takes the toolbar's own background color
        // instead of GRAY_200.
        if (onReviewToolbar) colors.reviewToolbarBackground else colors.GRAY_200
    } else {
        // The dark theme ignores onReviewToolbar and always uses GRAY_800 for the unchecked thumb.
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
