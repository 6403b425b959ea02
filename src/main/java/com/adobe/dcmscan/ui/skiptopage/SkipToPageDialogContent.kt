/*
 * Builds the body of the skip-to-page dialog as a Compose column with two rows: a title, a narrow
 * numeric entry field and a total-pages label on top, then Cancel and Go buttons below. The
 * entered text lives in the caller-owned inputNumberString state, so the field's edit handler, the
 * keyboard Done action and the Go button all read and act on the same value. Each of those
 * handlers is created once and cached with remember, keyed on numOfPages or callbacks, so it is
 * rebuilt only when that key changes. The focusRequester is attached to the entry field so that
 * code holding it can move focus there. Calling the instance emits the layout.
 */
package com.adobe.dcmscan.ui.skiptopage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.RoundedButton
import com.adobe.dcmscan.ui.RoundedButtonStyle
import com.adobe.dcmscan.ui.ScanCustomOutlinedTextField

// Layout components for the content of the Skip to page Dialog
internal class SkipToPageDialogContent(
    val pageTitle: String,
    val focusRequester: FocusRequester,
    val callbacks: SkipToPageCallbacks,
    val numOfPages: Int,
    val inputNumberString: MutableState<String>,
    val currentPage: Int
) {

    /**
     * Displays the content of the SkipToPage dialog
     */
    @Composable
    operator fun invoke() {
        // wrapContentSize lets the column take only the size its two rows need, not the full space
        // the dialog offers.
        Column(
            modifier = Modifier
                .wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Top row contains the dialog's title and the text input box for page number input
            Row(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f, fill = false) lets a long title shrink and end in an ellipsis on its
                // single line, so the field and total label beside it keep their space.
                Text(
                    text = pageTitle,
                    modifier = Modifier.weight(1f, fill = false),
                    color = LocalScanThemeColors.current.skipToPageDialogText,
                    fontSize = 19.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.size(12.dp))
                // The edit handler is built from numOfPages and the shared state and is cached
                // until the page count changes. The label slot shows currentPage, and Done on the
                // number keyboard runs a handler built from callbacks and the same state.
                ScanCustomOutlinedTextField(text = inputNumberString.value,
                    onValueChange = remember(numOfPages) { skipToPageInputChange(numOfPages, inputNumberString) },
                    modifier = Modifier
                        .heightIn(min = 42.dp)
                        .width(60.dp)
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(fontSize = 19.sp, textAlign = TextAlign.Center),
                    label = {
                        skipToPageLabel(currentPage)
                    },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = remember(callbacks) { skipToPageDone(callbacks, inputNumberString) }
                    ),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = LocalScanThemeColors.current.skipToPageInputText,
                        cursorColor = LocalScanThemeColors.current.skipToPageCursor,
                        focusedBorderColor = LocalScanThemeColors.current.skipToPageInputBorder,
                        unfocusedBorderColor = LocalScanThemeColors.current.skipToPageInputBorder
                    )
                )
                Spacer(Modifier.size(8.dp))
                // The total is formatted into the resource string: with numOfPages = 12, the
                // resource's placeholder receives 12.
                Text(
                    text = stringResource(
                        R.string.skip_to_page_dialog_total_pages,
                        numOfPages
                    ),
                    color = LocalScanThemeColors.current.skipToPageDialogText,
                    fontSize = 19.sp,
                    maxLines = 1
                )
            }
            // Bottom row is shown right-aligned and has Cancel and Go buttons
            Row(
                modifier = Modifier
                    .padding(start = 50.dp, end = 24.dp, bottom = 24.dp)
                    .wrapContentSize(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel hands callbacks.dismissDialog straight to the button and leaves
                // inputNumberString untouched.
                RoundedButton(
                    text = stringResource(id = R.string.cancel),
                    buttonStyle = RoundedButtonStyle.OutlineGray700,
                    onClick = callbacks.dismissDialog
                )
                Spacer(Modifier.size(16.dp))
                // The second argument and the style both depend on whether the text is empty. An
                // empty string gives Disabled, and any typed text gives Filled. Because
                // inputNumberString.value is read here, the button recomposes as the user types.
                // Its click handler is cached per callbacks, like the Done action, and uses the
                // same state.
                RoundedButton(
                    text = stringResource(id = R.string.go),
                    inputNumberString.value.isNotEmpty(),
                    buttonStyle = if (inputNumberString.value.isNotEmpty()) RoundedButtonStyle.Filled else RoundedButtonStyle.Disabled,
                    onClick = remember(callbacks) { skipToPageGo(callbacks, inputNumberString) },
                    extraModifiers = skipToPageGoContent
                )
            }
        }
    }
}
