/*
 * Draws a full-screen progress panel for PDF creation: a spinner next to a title line, and an
 * outlined cancel button that passes its click to the caller. A 60dp strip pinned to the top and a
 * panel at least 140dp tall pinned to the bottom share the same themed background. The space
 * between them is left unpainted by this composable. A preview renders it with default arguments
 * inside the scan theme.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.R

/**
 * Both parameters have defaults so the preview can call it with no arguments. An empty title
 * leaves only the spinner visible in the progress row.
 */
@Composable
fun CreatePdfLayout(title: String = "", onCancelButtonSelected: () -> Unit = {}) {
    // Read once and reused for both background fills, while the title text looks up the theme
    // again on its own.
    val localColors = LocalScanThemeColors.current
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Vertical Spacer
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .background(localColors.savePdfDialogBackgroundInQuickSave)
                .align(Alignment.TopCenter)
        )
        // Dialog box
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 140.dp)
                .background(localColors.savePdfDialogBackgroundInQuickSave)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {
            // Centered horizontally inside a Start-aligned column, so the spinner and title sit
            // together as one centered group, 10dp apart.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        start = 12.dp,
                        top = 25.dp,
                        end = 12.dp,
                        bottom = 24.dp
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Circular Progress Indicator
                SpectrumCircularProgressIndicator(
                    modifier = Modifier.padding(4.dp),
                    indicatorSize = 23.dp,
                    strokeWidth = 3.dp
                )
                // Progress Title
                Text(
                    text = title,
                    color = LocalScanThemeColors.current.scanDialogTextColor,
                    fontSize = 16.sp,
                )
            }
            // Cancel Button
            Box(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 24.dp,
                        bottom = 24.dp
                    )
            ) {
                // The label comes from a string resource, so it follows the app's locale. The
                // click goes straight to onCancelButtonSelected, which does nothing by default.
                RoundedButton(
                    text = stringResource(id = R.string.cancel),
                    buttonStyle = RoundedButtonStyle.Outline,
                    onClick = onCancelButtonSelected
                )
            }
        }
    }
}

@Preview
@Composable
fun CreatePdfLayoutPreview() {
    // The false argument selects one of the theme's variants for the preview.
    ScanComponentTheme(false) {
        CreatePdfLayout()
    }
}
