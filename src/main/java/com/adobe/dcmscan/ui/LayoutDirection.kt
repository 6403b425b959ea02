/*
 * Wraps composable content so that it and everything it composes read the supplied layout
 * direction instead of the inherited one.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

// Provides the given layout direction to the content.
@Composable
fun OverrideLayoutDirection(
    direction: LayoutDirection,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(LocalLayoutDirection provides direction) {
        content()
    }
}
