/*
 * Defines fixed opaque colors as Compose Color values built from 0xAARRGGBB longs:
 * theme-independent constants at top level, and nested Light and Dark objects that share the same
 * member names. Both nested palettes order their grays by step number, but in opposite directions,
 * and several values repeat across the objects.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.graphics.Color

object ScanColors {
    val STATIC_BLUE_500 = Color(0xFF2680EB)
    val STATIC_BLUE_700 = Color(0xFF0D66D0)

    val STATIC_GREEN_500 = Color(0xFF268E6C)

    val STATIC_GRAY_200 = Color(0xFFEAEAEA)
    val STATIC_GRAY_700 = Color(0xFF747474)

    /**
     * These match Dark.GRAY_50 and Dark.GRAY_900 exactly.
     */
    val DARKEST_GRAY_50 = Color(0xFF080808)
    val DARKEST_GRAY_900 = Color(0xFFEFEFEF)

    val FUCHSIA_600 = Color(0xFFA228AD)

    val WHITE = Color(0xFFFFFFFF)
    val BLACK = Color(0xFF000000)

    /**
     * Grays darken as the step rises, from pure white at 50 to 0xFF2C2C2C at 900.
     */
    object Light {
        val GRAY_50 = Color(0xFFFFFFFF)
        val GRAY_75 = Color(0xFFFAFAFA)
        val GRAY_100 = Color(0xFFF5F5F5)
        val GRAY_200 = Color(0xFFEAEAEA)
        val GRAY_300 = Color(0xFFE1E1E1)
        val GRAY_400 = Color(0xFFCACACA)
        val GRAY_500 = Color(0xFFB3B3B3)
        val GRAY_600 = Color(0xFF8E8E8E)
        val GRAY_700 = Color(0xFF6E6E6E)
        val GRAY_800 = Color(0xFF4B4B4B)
        val GRAY_900 = Color(0xFF2C2C2C)

        val BLUE_400 = Color(0xFF2680EB) // STATIC_BLUE_500
        val BLUE_500 = Color(0xFF1473E6)
        val BLUE_600 = Color(0xFF0D66D0)
        val BLUE_700 = Color(0xFF095ABA)

        val GREEN_500 = Color(0xFF268E6C) // STATIC_GREEN_500
    }

    /**
     * Grays lighten as the step rises, so Dark.GRAY_200 equals Light.GRAY_900; BLUE_400 and
     * BLUE_500 swap Light's two values.
     */
    object Dark {
        val GRAY_50 = Color(0xFF080808)
        val GRAY_75 = Color(0xFF1A1A1A)
        val GRAY_100 = Color(0xFF1E1E1E)
        val GRAY_200 = Color(0xFF2C2C2C)
        val GRAY_300 = Color(0xFF393939)
        val GRAY_400 = Color(0xFF494949)
        val GRAY_500 = Color(0xFF5C5C5C)
        val GRAY_600 = Color(0xFF7C7C7C)
        val GRAY_700 = Color(0xFFA2A2A2)
        val GRAY_800 = Color(0xFFC8C8C8)
        val GRAY_900 = Color(0xFFEFEFEF)

        val BLUE_400 = Color(0xFF1473E6)
        val BLUE_500 = Color(0xFF2680EB)
        val BLUE_600 = Color(0xFF378EF0)
        val BLUE_700 = Color(0xFF4B9CF5)

        val GREEN_500 = Color(0xFF2D9D78)
    }
}
