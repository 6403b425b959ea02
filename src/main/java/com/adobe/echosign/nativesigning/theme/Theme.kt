/*
 * Returns the blue used for the links in the form-field navigation bar.
 */
package com.adobe.echosign.nativesigning.theme

import androidx.compose.ui.graphics.Color

fun getFormFieldsNavigationHyperlinkTextColor(): Color = formFieldsNavigationHyperlinkTextColor
