package com.adobe.dcmscan.ui

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Data class to manage a partial fade along one [side].
 */
data class Fade(
    val side: Side,
    val color: Color,
    val size: Dp = 32.dp,
    val cornerRadius: CornerRadius = CornerRadius.Zero,
    val enabled: Boolean = true,
    val animationSpec: AnimationSpec<Dp>? = null
) {
    /**
     * NONE lets a Fade field stay non-null while drawing nothing; its enabled flag is false.
     */
    companion object {
        /**
         * The [side] and [color] fields are ignored with this setting, its intent is to have a way
         * to have a no-op while still treating the field as not-nullable
         */
        val NONE = Fade(
            side = Side.TOP,
            color = Color.Transparent,
            enabled = false
        )
    }

    /**
     * The edge along which the fade is drawn.
     */
    enum class Side {
        LEFT, TOP, RIGHT, BOTTOM
    }
}
