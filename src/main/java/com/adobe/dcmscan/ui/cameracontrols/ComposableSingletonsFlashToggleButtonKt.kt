/*
 * Holds one composable lambda that renders FlashToggleButton with its default arguments.
 */
package com.adobe.dcmscan.ui.cameracontrols

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$FlashToggleButtonKt` {
  internal var `lambda-1`: @Composable () -> Unit = {
    FlashToggleButton()
  }
}
