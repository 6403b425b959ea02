/*
 * Guards native smart-eraser initialization, loading the native library once and rejecting calls
 * before they reach native code when the feature is unavailable or no input bitmap is given.
 */
package com.adobe.magic_clean

import unnamed.MagicCleanFeatures

class SmartEraserAndroidShim
{
  companion object {
    /**
     * Runs once when the class is first initialized, so the external method is linked before
     * Initialize can call it.
     */
    init {
      System.loadLibrary("MagicClean")
    }
  }

  public fun Initialize( eraserInput: CameraCleanUtils.EraserInput, eraserOutput: CameraCleanUtils.EraserOutput): CameraCleanUtils.CameraResult {
    if (!MagicCleanFeatures.smartEraserAvailable) {
      // Each early failure stores its code in the output and returns that same value.
      eraserOutput.mErrorCode = CameraCleanUtils.CameraResult.kCameraResultUnknownFailure
      return eraserOutput.mErrorCode!!
    }
    if (eraserInput.mInputBmp == null) {
      eraserOutput.mErrorCode = CameraCleanUtils.CameraResult.kCameraResultInvalidParameter
      return eraserOutput.mErrorCode!!
    }

    return initializeSmartEraser(eraserInput, eraserOutput)
  }

  private external fun initializeSmartEraser(eraserInput: CameraCleanUtils.EraserInput, eraserOutput: CameraCleanUtils.EraserOutput): CameraCleanUtils.CameraResult
}
