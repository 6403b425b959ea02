/*
 * Describes a tool's label and icon by resource IDs, with a Compose form and a Context form of
 * each getter. Both label getters try three IDs in order: label, then fallbackLabel, then
 * defaultLabel. Because fallbackLabel is Compose state, a composable that reads the label
 * recomposes when it changes.
 */
package com.adobe.scan

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import com.adobe.scan.sdk.ScanUIManager

data class ScanSdkToolDescription(
    @StringRes val label: Int = 0,
    @StringRes val defaultLabel: Int = 0,
    @DrawableRes val drawable: Int = 0
) : ScanUIManager.ToolDescription {
    /**
     * Backed by mutableIntStateOf; 0 means unset, and the label lookup skips it.
     */
    var fallbackLabel: Int by mutableIntStateOf(0)

    /**
     * The fold skips zero IDs and keeps the first non-empty string. For example, with label 0 and
     * fallbackLabel set to a resource reading "Crop", the result is "Crop" and defaultLabel is
     * never resolved. An empty resolved string passes on to the next ID. If all three are 0,
     * requireNotNull throws.
     */
    @Composable
    override fun getLabel(): String = requireNotNull(
        sequenceOf(
            label,
            fallbackLabel,
            defaultLabel
        ).fold<Int, String?>(null) { acc, i ->
            if (acc.isNullOrEmpty() && i != 0) stringResource(i)
            else acc
        }
    )

    /**
     * Same lookup order as the composable version, resolving through context.getString instead of
     * stringResource.
     */
    override fun getLabel(context: Context): String = requireNotNull(
        sequenceOf(
            label,
            fallbackLabel,
            defaultLabel
        ).fold<Int, String?>(null) { acc, i ->
            if (acc.isNullOrEmpty() && i != 0) context.getString(i)
            else acc
        }
    )

    @Composable
    override fun getDrawable(): Painter = painterResource(drawable)

    /**
     * requireNotNull throws IllegalArgumentException if ContextCompat.getDrawable returns null.
     */
    override fun getDrawable(context: Context): Drawable = requireNotNull(
        ContextCompat.getDrawable(context, drawable)
    )
}
