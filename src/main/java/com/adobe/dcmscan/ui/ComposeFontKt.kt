/*
 * Defines two lazily built font families from bundled resources. In the first, Compose picks
 * regular, italic or bold by the requested style and weight; the second holds only the medium
 * face.
 */
@file:JvmName("ComposeFontKt")

package com.adobe.dcmscan.ui

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.adobe.dcmscan.R

val adobeCleanFontFamily: FontFamily by lazy { FontFamily(
    Font(R.font.adobe_clean_regular),
    Font(R.font.adobe_clean_italic, style = FontStyle.Italic),
    Font(R.font.adobe_clean_bold, weight = FontWeight.Bold),
) }
val adobeCleanFontMedium: FontFamily by lazy { FontFamily(
    Font(R.font.adobe_clean_medium),
) }
