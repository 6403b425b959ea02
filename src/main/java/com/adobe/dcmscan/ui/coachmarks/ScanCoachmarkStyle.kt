/*
 * Bundles the colors and shape used to draw a scan coachmark, with a composable default taken from
 * the current scan theme colors.
 */
package com.adobe.dcmscan.ui.coachmarks

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.ui.LocalScanThemeColors

/**
 * If not given, borderColor is Color.Unspecified and bodyBgColor copies backgroundColor.
 */
data class ScanCoachmarkStyle(
    val caretColor: Color,
    val textColor: Color,
    val backgroundColor: Color,
    val backgroundShape: Shape,
    val borderColor: Color = Color.Unspecified,
    val bodyBgColor: Color = backgroundColor
) {
    companion object {
        val Default: ScanCoachmarkStyle
            /**
             * A new style is built on each read, so it must be read during composition; caret and
             * background share one theme color.
             */
            @Composable get() = ScanCoachmarkStyle(
                caretColor = LocalScanThemeColors.current.scanCoachmarkBackgroundColor,
                textColor = LocalScanThemeColors.current.scanDialogTitle,
                backgroundColor = LocalScanThemeColors.current.scanCoachmarkBackgroundColor,
                backgroundShape = RoundedCornerShape(4.dp)
            )
    }
}
