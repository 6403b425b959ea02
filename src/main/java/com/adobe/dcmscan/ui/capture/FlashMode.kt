/*
 * Defines three flash choices, each pairing a CameraX ImageCapture flash constant with a label and
 * an icon resource that are resolved inside composables. The companion's extensions convert
 * between modes and lowercase strings.
 */
package com.adobe.dcmscan.ui.capture

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.camera.core.ImageCapture
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.adobe.dcmscan.R

sealed class FlashMode(
    val imageCaptureValue: Int,
    @StringRes val displayStringRes: Int,
    @DrawableRes val iconDrawableRes: Int
) {
    data object Auto : FlashMode(
        ImageCapture.FLASH_MODE_AUTO,
        R.string.flash_auto,
        R.drawable.ic_s_flashauto_22
    )


    data class On(val shouldEnableTorch: Boolean = false) : FlashMode(
        ImageCapture.FLASH_MODE_ON,
        R.string.flash_on,
        R.drawable.ic_s_flashon_22
    )

    data object Off : FlashMode(
        ImageCapture.FLASH_MODE_OFF,
        R.string.flash_off,
        R.drawable.ic_s_flashoff_22
    )

    /**
     * True only for an On built with shouldEnableTorch set. Auto and Off always give false.
     */
    val enableTorch
        get() = this is On && shouldEnableTorch

    val displayString
        @Composable get() = stringResource(displayStringRes)

    val iconDrawable
        @Composable get() = painterResource(iconDrawableRes)

    companion object {
        // Null or unrecognized text gives Auto. Because string() writes "on" for every On, an
        // On(true) read back becomes On(), and its torch flag is false.
        fun String?.toFlashMode() = when (this) {
            "auto" -> Auto
            "on" -> On()
            "off" -> Off
            else -> Auto
        }

        fun FlashMode.string() = when (this) {
            Auto -> "auto"
            is On -> "on"
            Off -> "off"
        }
    }
}
