/*
 * Extends a Modifier so the element it decorates asks for a width of at least 88 dp.
 */
package com.adobe.dcmscan.ui.skiptopage

import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun Modifier.RoundedButtonWidth(): Modifier {
    // Only a minimum is set, so wider content can still grow past 88 dp.
    return widthIn(min = 88.dp)
}
