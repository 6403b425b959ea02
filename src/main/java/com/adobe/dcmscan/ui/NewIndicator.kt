/*
 * Draws a fixed green dot, used as a small marker beside other content.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Small green dot marking something newly available.
 */
@Composable
fun NewIndicator(modifier: Modifier = Modifier) {
    // Padding comes before size, so the circle stays 8dp and the 4dp gap lies outside it, 12dp
    // wide in all.
    Canvas(modifier = modifier.padding(end = 4.dp).size(8.dp)) {
        drawCircle(color = ScanColors.STATIC_GREEN_500)
    }
}
