/*
 * Bundles an output size, an offset defaulting to zero, a scale and a DrawTransform block.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawTransform

data class DrawOperation(
    val output: Size,
    val offset: Offset = Offset.Zero,
    val scale: Float,
    val transformBlock: DrawTransform.() -> Unit,
)
