package com.adobe.mellaria.nativesigning.infoandcontextmenu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit

/**
 * Composable class for design of finish button.
 */
class FinishLabel(
    private val infoAndContextMenuViewModel: InfoAndContextMenuViewModel,
    private val buttonFontSize: TextUnit
) {
    /**
     * Composable function to design the Finish button label for InfoAndContextMenuView
     */
    @Composable
    internal fun RowScope.Content() {
        // The RowScope receiver means this can only be called inside a row scope, such as a
        // Button's content. The text is looked up from finishString on each composition.
        Text(
            text = stringResource(infoAndContextMenuViewModel.getFinishString()),
            fontSize = buttonFontSize
        )
    }
}
