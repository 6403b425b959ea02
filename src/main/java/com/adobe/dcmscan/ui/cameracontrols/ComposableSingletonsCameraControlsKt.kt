/*
 * Holds three composable lambdas that each render CameraControls with a different remembered
 * starting mode.
 */
package com.adobe.dcmscan.ui.cameracontrols

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

internal object `ComposableSingletons$CameraControlsKt` {
  /**
   * Starts CameraControls in Normal mode; the remembered state keeps the mode across
   * recompositions.
   */
  internal var `lambda-1`: @Composable () -> Unit = {
    val show = remember { mutableStateOf(true) }
    val curControlsMode = remember { mutableStateOf(CameraControlsMode.Normal) }
    CameraControls(
      mode = curControlsMode
    )
  }

  /**
   * Same setup, but starting in HSS mode.
   */
  internal var `lambda-2`: @Composable () -> Unit = {
    val curControlsMode = remember { mutableStateOf(CameraControlsMode.HSS) }
    CameraControls(
      mode = curControlsMode
    )
  }

  /**
   * Same setup, but starting in Retake mode.
   */
  internal var `lambda-3`: @Composable () -> Unit = {
    val show = remember { mutableStateOf(true) }
    val curControlsMode = remember { mutableStateOf(CameraControlsMode.Retake) }
    CameraControls(
      mode = curControlsMode
    )
  }
}
