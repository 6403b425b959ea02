package com.adobe.dcmscan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.ImportPhotoActivity

/**
 * The import progress screen: a spinner and, for several photos, which one is being imported.
 */
@Composable
internal fun ImportPhotoScreen(activity: ImportPhotoActivity) {
    val colors = LocalScanThemeColors.current
    Box(Modifier.fillMaxSize().background(colors.reviewBackground), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
            SpectrumCircularProgressIndicator()
            activity.progressText?.let {
                Text(it, modifier = Modifier.padding(top = 16.dp), color = colors.GRAY_800, fontSize = 16.sp)
            }
        }
    }
}
