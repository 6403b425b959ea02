/*
 * Lays out a dialog as one padded Column, passing the stored fields unchanged to ScanDialogTitle,
 * ScanDialogBody and ScanDialogButtons in that top-to-bottom order. The class implements the
 * composable function type, so an instance can go anywhere a @Composable () -> Unit is expected,
 * for example as a dialog's content. The only values it changes are the defaults it fills in for
 * the buttons.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import com.adobe.dcmscan.R

/**
 * Dialog layout: title, body (weighted so the buttons stay visible) and buttons in a padded column.
 */
private class ScanCustomDialogContent(
    private val titleText: String?,
    private val titleTextColor: Color,
    private val titleIcon: ScanDialogTitleIconData?,
    private val titleIconAfterText: Boolean,
    private val shouldShowTitleSeparator: Boolean,
    private val bodyText: String?,
    private val bodyTextAnnotated: AnnotatedString?,
    private val bodyTextOnClick: () -> Unit,
    private val bodyDrawableId: Int,
    private val contentShouldBeAboveMessage: Boolean,
    private val content: @Composable() (() -> Unit),
    private val positiveButton: ScanDialogButtonData?,
    private val negativeButton: ScanDialogButtonData?,
    private val dismissListener: (() -> Unit)?
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // The padding comes from the custom_dialog_padding dimension resource, so it can differ by
        // screen configuration and applies to all four sides.
        Column(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.custom_dialog_padding))
        ) {
            ScanDialogTitle(
                titleText = titleText,
                titleTextColor = titleTextColor,
                titleIcon = titleIcon,
                titleIconAfterText = titleIconAfterText,
                shouldShowTitleSeparator = shouldShowTitleSeparator
            )

            // With weight 1 and fill set to false, the body may shrink to the space left over but
            // does not stretch to fill the column when its content is short.
            ScanDialogBody(
                bodyText = bodyText,
                bodyTextAnnotated = bodyTextAnnotated,
                bodyTextOnClick = bodyTextOnClick,
                bodyDrawableId = bodyDrawableId,
                contentShouldBeAboveMessage = contentShouldBeAboveMessage,
                content = content,
                modifier = Modifier.weight(1f, false)
            )

            // A null positive button becomes createOK() and a null dismissListener becomes an
            // empty lambda, so ScanDialogButtons always gets a positive button and a listener it
            // can call.
            ScanDialogButtons(
                positiveButton = positiveButton ?: ScanDialogButtonData.createOK(),
                negativeButton = negativeButton,
                dismissListener = dismissListener ?: {}
            )
        }
    }
}
