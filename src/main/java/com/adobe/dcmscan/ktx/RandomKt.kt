/*
 * Picks random opaque colors from any Random source.
 */
package com.adobe.dcmscan.ktx

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlin.random.Random

fun Random.nextColor(): Color {
    // Opaque black to white as ARGB ints covers every opaque color; white itself is excluded.
    return Color(nextInt(Color.Black.toArgb(),Color.White.toArgb()))
}
