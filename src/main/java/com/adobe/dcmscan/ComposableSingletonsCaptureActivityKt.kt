/*
 * Holds one composable lambda that draws a 24 dp close icon, tinted with the theme's camera
 * control content color and given an empty content description.
 */
package com.adobe.dcmscan

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.adobe.dcmscan.ui.LocalScanThemeColors

@Suppress("ObjectPropertyName")
object ComposableSingletonsCaptureActivityKt {
    internal var lambda_1: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_s_close_22), "",
            Modifier.size(24.dp),
            LocalScanThemeColors.current.cameraControlContent
        )
    }
}
