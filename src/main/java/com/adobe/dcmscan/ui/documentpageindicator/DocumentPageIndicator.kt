/*
 * Draws a horizontal page-navigation bar with a previous button, a centered page label and a next
 * button. One PageIndicatorCallbacks object feeds the two buttons' click handlers and is also
 * passed to PageIndicator. The caret states default to remembered false values, so a caller only
 * passes them to drive the caret. The whole row shows up to accessibility as a single node.
 */
package com.adobe.dcmscan.ui.documentpageindicator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.documentpageindicator.navigationbutton.Button
import com.adobe.dcmscan.ui.documentpageindicator.navigationbutton.PageIndicatorNavigationButton
import com.adobe.dcmscan.ui.documentpageindicator.pageindicator.PageIndicatorCallbacks
import com.adobe.dcmscan.ui.documentpageindicator.pageindicator.PageIndicator

/**
 * Displays pagination data: the current page and buttons to navigate to the previous/next page
 * in the document. The [callbacks] are invoked upon selecting the previous/next page button.
 */
@Composable
fun DocumentPageIndicator(
    modifier: Modifier = Modifier,
    indicatorText: String,
    showPulsatingHint: Boolean,
    prevEnabled: Boolean = false,
    nextEnabled: Boolean = false,
    callbacks: PageIndicatorCallbacks = PageIndicatorCallbacks(),
    showUpDownCaret: State<Boolean> = remember { mutableStateOf(false) },
    upDownCaretExpanded: State<Boolean> = remember { mutableStateOf(false) }
) {
    // stringResource is composable and the semantics lambda is not, so the tag is resolved here
    // first.
    val testTag = stringResource(id = R.string.document_page_indicator_test_tag)
    Row(
        modifier = modifier
            .padding(horizontal = 8.dp)
            .wrapContentHeight()
            .clearAndSetSemantics {
                // clearAndSetSemantics discards the semantics of the buttons and label, so only
                // this tag and the indicator text are exposed.
                this.testTag = testTag
                this.contentDescription = indicatorText
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both buttons are disabled unless the caller passes prevEnabled or nextEnabled.
        PageIndicatorNavigationButton(
            onClick = callbacks.onPreviousItem,
            button = Button.PREVIOUS,
            enabled = prevEnabled
        )

        // Equal weights on the two spacers split the free width evenly, so the label sits midway
        // between the buttons.
        Spacer(modifier = Modifier.weight(1f))
        // A blank label such as "" is not drawn, but the spacers still push the buttons to the
        // edges.
        if (indicatorText.isNotBlank()) {
            PageIndicator(
                indicatorText = indicatorText,
                showPulsatingHint = showPulsatingHint,
                callbacks = callbacks,
                showUpDownCaret = showUpDownCaret,
                upDownCaretExpanded = upDownCaretExpanded
            )
        }
        // This weight must match the first spacer's, or the label shifts off center.
        Spacer(
            modifier = Modifier.weight(1f)
        )

        PageIndicatorNavigationButton(
            onClick = callbacks.onNextItem,
            button = Button.NEXT,
            enabled = nextEnabled
        )
    }
}

/**
 * With only the required arguments, both buttons are disabled and the caret is hidden.
 */
@Preview
@Composable
fun DocumentPageIndicatorPreview() {
    ScanComponentTheme {
        DocumentPageIndicator(
            indicatorText = "6 of 11",
            showPulsatingHint = true
        )
    }
}
