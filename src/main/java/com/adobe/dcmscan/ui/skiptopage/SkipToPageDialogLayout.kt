package com.adobe.dcmscan.ui.skiptopage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.fiveDpRoundedCorner

/**
 * Callbacks of the skip to page dialog. [goToPage] gets the 1-based page number typed in.
 */
data class SkipToPageCallbacks(
    val dismissDialog: () -> Unit = {},
    val goToPage: (Int) -> Unit = {},
)

/**
 * The skip to page dialog, shown while [showDialog] is true.
 *
 * @param currentPage The 1-based page shown now, offered as the label of the input box
 * @param totalPages The number of pages that can be chosen
 */
@Composable
fun SkipToPageDialogLayout(
    modifier: Modifier,
    currentPage: Int,
    totalPages: Int,
    showDialog: Boolean,
    callbacks: SkipToPageCallbacks,
) {
    if (!showDialog) return
    val focusRequester = remember { FocusRequester() }
    val inputNumberString = remember { mutableStateOf("") }
    Dialog(onDismissRequest = callbacks.dismissDialog) {
        Surface(modifier = modifier, shape = fiveDpRoundedCorner, color = LocalScanThemeColors.current.dialogBackground) {
            SkipToPageDialogContent(
                pageTitle = stringResource(R.string.go_to_page),
                focusRequester = focusRequester,
                callbacks = callbacks,
                numOfPages = totalPages,
                inputNumberString = inputNumberString,
                currentPage = currentPage
            )()
        }
    }
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
}

/** Keeps only input that is a page number from 1 to [numOfPages], or empty. */
internal fun skipToPageInputChange(numOfPages: Int, inputNumberString: MutableState<String>): (String) -> Unit = { text ->
    if (text.isEmpty() || text.toIntOrNull()?.let { it in 1..numOfPages } == true) {
        inputNumberString.value = text
    }
}

/** Goes to the typed page, if there is one, and closes the dialog. */
internal fun skipToPageGo(callbacks: SkipToPageCallbacks, inputNumberString: MutableState<String>): () -> Unit = {
    inputNumberString.value.toIntOrNull()?.let { callbacks.goToPage(it) }
    callbacks.dismissDialog()
}

/** The keyboard's Done key acts like the Go button. */
internal fun skipToPageDone(callbacks: SkipToPageCallbacks, inputNumberString: MutableState<String>): KeyboardActionScope.() -> Unit {
    val go = skipToPageGo(callbacks, inputNumberString)
    return { go() }
}

/** The label of the input box: the page shown now. */
@Composable
internal fun skipToPageLabel(currentPage: Int) {
    Text(currentPage.toString())
}

/** The Go button keeps its minimum width. */
internal val skipToPageGoContent: @Composable androidx.compose.ui.Modifier.() -> androidx.compose.ui.Modifier = { RoundedButtonWidth() }
