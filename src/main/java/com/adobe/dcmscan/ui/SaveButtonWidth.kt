/*
 * Limits a save button's width to between minDesiredSaveButtonSize and the given maximum.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
internal fun Modifier.saveButtonWidth(maxSaveWidth: Dp): Modifier =
    widthIn(min = minDesiredSaveButtonSize, max = maxSaveWidth)
