/*
 * Takes a button's Modifier and returns it with a minimum width of 90 dp added.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Gives dialog buttons a minimum width.
 */
private object ScanDialogRoundedButtonModifier : @Composable() ((Modifier) -> Modifier) {
    @Composable
    override fun invoke(buttonModifier: Modifier): Modifier {
        // Only the minimum is set, so wider buttons keep their size.
        val modifier = buttonModifier.widthIn(
            min = 90.dp
        )
        return modifier
    }
}
