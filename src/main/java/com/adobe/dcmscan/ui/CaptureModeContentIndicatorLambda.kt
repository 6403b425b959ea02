/*
 * Returns a draw block that paints the largest centered circle that fits, in indicatorColor.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

fun captureModeContentIndicatorLambda(
    indicatorColor: Color
): DrawScope.() -> Unit = {
    drawCircle(color = indicatorColor)
}
