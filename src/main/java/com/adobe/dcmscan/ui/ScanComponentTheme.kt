/*
 * Wraps ScanCoreTheme with adobeCleanFontFamily, following the system dark setting unless
 * darkTheme is passed explicitly.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable

@Composable
fun ScanComponentTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    ScanCoreTheme(
        darkTheme = darkTheme,
        fontFamily = adobeCleanFontFamily,
        content = content
    )
}
