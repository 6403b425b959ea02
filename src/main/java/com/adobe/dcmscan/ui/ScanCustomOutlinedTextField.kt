/*
 * Wraps the Material 3 outlined text field so the scan dialogs share one smaller signature,
 * passing each argument through unchanged. Callers supply the text and a change callback, and the
 * field shows whatever text they hold.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/**
 * The outlined text field of the scan dialogs: the value and its label inside an outline in the
 * given colours.
 */
@Composable
fun ScanCustomOutlinedTextField(
    text: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
    label: @Composable (() -> Unit)? = null,
    singleLine: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    colors: TextFieldColors,
) {
    // Nothing is adapted here. Because colors has no default, every caller must build its own
    // TextFieldColors, and a null label means the field has no label at all.
    OutlinedTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle,
        label = label,
        singleLine = singleLine,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        colors = colors,
    )
}
