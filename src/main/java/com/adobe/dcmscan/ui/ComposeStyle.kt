/*
 * Holds the shared corner shapes, sizes and scan theme composables. The short ScanCoreTheme
 * overload picks the normal or purple color sets from componentThemeTesting and hands both to the
 * full overload. The full overload keeps one set by darkTheme, provides it through
 * LocalScanThemeColors, and wraps content in a MaterialTheme with stock Material colors and a
 * Typography built from fontFamily.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Rounded corners
val fourDpRoundedCorner = RoundedCornerShape(4.dp)
val fiveDpRoundedCorner = RoundedCornerShape(5.dp)
val eightDpRoundedCorner = RoundedCornerShape(8.dp)
val twentyDpRoundedCorner = RoundedCornerShape(20.dp)

/**
 * When true, the purple test colors are used instead of the standard scan colors.
 */
val componentThemeTesting = mutableStateOf(false)

@Composable
fun ScanCoreTheme(
    lightThemeColors: ScanThemeColors,
    darkThemeColors: ScanThemeColors,
    darkTheme: Boolean = isSystemInDarkTheme(),
    fontFamily: FontFamily = FontFamily.SansSerif,
    content: @Composable () -> Unit
) {
    // Both palettes follow the same darkTheme flag, so the scan colors and Material colors are
    // always in the same light or dark mode.
    val extraColors = if (darkTheme) darkThemeColors else lightThemeColors
    val materialColors = if (darkTheme) darkColors() else lightColors()

    // The provider wraps MaterialTheme, so content can read both the scan colors and the Material
    // theme.
    CompositionLocalProvider(
        LocalScanThemeColors provides extraColors
    ) {
        MaterialTheme(
            colors = materialColors,
            typography = Typography(fontFamily = fontFamily)) {
            content()
        }
    }
}

@Composable
fun ScanCoreTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    fontFamily: FontFamily = FontFamily.SansSerif,
    content: @Composable () -> Unit
) {
    // Reading componentThemeTesting.value here subscribes this composable to the flag, and keying
    // remember on it recomputes the palette when the flag changes.
    val colorsDay = remember(componentThemeTesting.value) { if(componentThemeTesting.value) scanLightPurpleColors else scanLightColors }
    val colorsNight = remember(componentThemeTesting.value) { if(componentThemeTesting.value) scanDarkPurpleColors else scanDarkColors }
    ScanCoreTheme(
        lightThemeColors = colorsDay,
        darkThemeColors = colorsNight,
        darkTheme = darkTheme,
        fontFamily = fontFamily,
        content = content
    )
}

val iconSpacing = 12.dp

val menuFontSize = 17.sp
