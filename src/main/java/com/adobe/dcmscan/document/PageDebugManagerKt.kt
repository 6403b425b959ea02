/*
 * Renders one page's debug timings as a column of green monospace text rows on a near-opaque black
 * backdrop. PageDebugInfo reads per-page values from the PageDebugData it is given, but reads the
 * averages and entry count live from the shared PageDebugManager singleton, so those rows depend
 * on every page registered through updateDebugData, not only this one. PageDebugInfoText gives all
 * rows the same styling.
 */
@file:JvmName("PageDebugManagerKt")

package com.adobe.dcmscan.document

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.adobe.dcmscan.ui.ScanCoreTheme

import kotlin.time.Duration.Companion.milliseconds

/**
 * Helper method to generate [PageDebugData]
 */
@Composable
fun PageDebugInfo(
    modifier: Modifier = Modifier,
    data: PageDebugData = PageDebugData(),
) {
    // Background is applied before padding, so the 4dp inset sits inside the dark area.
    Column(
        modifier = modifier
            .background(Color.Black.copy(alpha = .9f))
            .padding(4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PageDebugInfoText(text = "pageId: ${data.pageId}") // first row
        // Each time is treated as milliseconds and printed via Duration's toString, so 1500 shows
        // as "1.5s".
        PageDebugInfoText(text = "mcCropTime: ${data.mcCropTime.milliseconds}")
        PageDebugInfoText(text = "mcCleanTime: ${data.mcCleanTime.milliseconds}")
        // The averages cover every registered page, not just this one. The bracketed count shows
        // how many entries they are based on. With no entries, they are 0.
        PageDebugInfoText(text = "avgMcCropTime[${PageDebugManager.size}]: ${PageDebugManager.avgMcCropTime.milliseconds}")
        PageDebugInfoText(text = "avgMcCleanTime[${PageDebugManager.size}]: ${PageDebugManager.avgMcCleanTime.milliseconds}")
    }
}

/**
 * Generic Text composable for PageDebugInfo
 */
@Composable
fun PageDebugInfoText(modifier: Modifier = Modifier, text: String = "") {
    Text(
        modifier = modifier,
        text = text,
        color = Color.Green,
        fontFamily = FontFamily.Monospace,
        style = MaterialTheme.typography.body1,
    )
}

@Preview("PageDebugInfo")
@Composable
fun PageDebugInfoPreview() {
    ScanCoreTheme {
        // Only pageId is set, so the other fields keep their PageDebugData defaults.
        PageDebugInfo(data = PageDebugData(pageId = 12345))
    }
}
