/*
 * Builds a scan dialog from three stacked composables: a title row, a body row with optional extra
 * content, and a wrapping row of buttons. ScanCustomDialog hosts them in a Dialog whose Surface
 * width comes from a screen percentage and a maximum width. The same dismissListener serves as the
 * Dialog's dismiss request and is passed to every button. Each button runs its own onClick first
 * and then calls dismissListener only if its data asks for that. ScanCustomDialogTestBackground
 * draws guide outlines for those width rules, and the preview renders the dialog over that
 * background.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.RoundedButton
import com.adobe.dcmscan.ui.RoundedButtonStyle
import com.adobe.dcmscan.ui.ScanComponentTheme

/**
 * A customizable dialog.
 *
 * @param bodyText optional String to show in body text of dialog. Mutually exclusive with bodyTextAnnotated.
 * @param bodyTextAnnotated optional AnnotatedString to show in body text of dialog. Mutually exclusive with bodyText.
 * @param bodyTextOnClick optional onClick action to be applied to the body text of the dialog
 * @param bodyDrawableId optional drawable id of image to show in body the dialog
 * @param titleText optional String to show in top of dialog
 * @param titleTextColor optional color for title text
 * @param titleIcon optional [ScanDialogTitleIconData] to show either before or after the title text
 * @param titleIconAfterText flag for whether [titleIcon] should be shown after of the title text
 * @param shouldShowTitleSeparator flag whether separator should be shown between title and body in
 * the dialog
 * @param positiveButton [ScanDialogButtonData] for the ScanRoundedButton to show at the bottom of the dialog
 * @param negativeButton optional [ScanDialogButtonData] for the ScanRoundedButton to show at the bottom of
 * the dialog next to the positive button
 * @param cancelOnTouchOutside allow canceling the dialog by touching/clicking outside the dialog bounds
 * @param dismissListener optional listener for when the dialog is closed
 * @param maxDialogWidth max width for the dialog in dp.
 * @param dialogWidthPercent percent of the screen width the dialog should take up
 * @param contentShouldBeAboveMessage display content above message if true, else display below message
 * @param content optional composable to show together with the text body
 */
@Composable
fun ScanCustomDialog(
    bodyText: String? = null,
    bodyTextAnnotated: AnnotatedString? = null,
    bodyTextOnClick: (() -> Unit)? = null,
    @DrawableRes bodyDrawableId: Int = 0,
    titleText: String? = null,
    titleTextColor: Color = LocalScanThemeColors.current.scanDialogTitle,
    titleIcon: ScanDialogTitleIconData? = null,
    titleIconAfterText: Boolean = true,
    shouldShowTitleSeparator: Boolean = false,
    positiveButton: ScanDialogButtonData = ScanDialogButtonData.createOK(),
    negativeButton: ScanDialogButtonData? = null,
    cancelOnTouchOutside: Boolean = false,
    dismissListener: () -> Unit = {},
    maxDialogWidth: Dp = ScanCustomDialogConstants.maxDialogWidth,
    dialogWidthPercent: Float = .9f,
    contentShouldBeAboveMessage: Boolean = false,
    content: @Composable (() -> Unit) = {}
) {
    // Passing both bodyText and bodyTextAnnotated throws IllegalArgumentException during
    // composition. Passing neither is allowed, and then the body row shows only the drawable, if
    // one is set.
    require(bodyText == null || bodyTextAnnotated == null) { "Only one body text type allowed to be non-null at a time" }
    // Back press always requests dismissal, while touches outside the dialog dismiss it only when
    // cancelOnTouchOutside is true. usePlatformDefaultWidth is false so the Surface modifiers
    // below fully control the dialog width.
    Dialog(
        onDismissRequest = dismissListener,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = cancelOnTouchOutside,
            usePlatformDefaultWidth = false
        )
    ) {
        // widthIn runs before fillMaxWidth, so the width is the percent of min(screen, max /
        // percent), which equals min(percent × screen, max). For example, with percent 0.9 and a
        // 360dp max the cap is 400dp: a 1000dp screen gives 360dp and a 300dp screen gives 270dp.
        // dialogWidthPercent must be above zero for the division.
        Surface(
            modifier = Modifier
                .widthIn(max = maxDialogWidth / dialogWidthPercent)
                .fillMaxWidth(dialogWidthPercent),
            shape = RoundedCornerShape(size = 5.dp),
            color = LocalScanThemeColors.current.dialogBackground
        ) {
            // Children stack top to bottom as title, body, then buttons. Title and body each skip
            // their own row when they have nothing to show.
            Column {
                ScanDialogTitle(
                    titleText = titleText,
                    titleTextColor = titleTextColor,
                    titleIcon = titleIcon,
                    titleIconAfterText = titleIconAfterText,
                    shouldShowTitleSeparator = shouldShowTitleSeparator
                )
                ScanDialogBody(
                    bodyText = bodyText,
                    bodyTextAnnotated = bodyTextAnnotated,
                    bodyTextOnClick = bodyTextOnClick,
                    bodyDrawableId = bodyDrawableId,
                    contentShouldBeAboveMessage = contentShouldBeAboveMessage,
                    content = content
                )
                ScanDialogButtons(
                    positiveButton = positiveButton,
                    negativeButton = negativeButton,
                    dismissListener = dismissListener
                )
            }
        }
    }
}

/**
 * Emits nothing, including the separator, when both titleText and titleIcon are null. The
 * separator therefore cannot appear on its own.
 */
@Composable
fun ScanDialogTitle(
    titleText: String?,
    titleTextColor: Color,
    titleIcon: ScanDialogTitleIconData?,
    titleIconAfterText: Boolean,
    shouldShowTitleSeparator: Boolean
) {
    if (titleText != null || titleIcon != null) {
        // The tag comes from a string resource so UI tests can locate the title row through
        // semantics.
        val titleTestTag = stringResource(id = R.string.scan_dialog_title_test_tag)
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.semantics(mergeDescendants = false) {
                testTag = titleTestTag
            }
        ) {
            // Exactly one of this block and the one after the text runs, so the icon is drawn
            // once, either before or after the title.
            if (!titleIconAfterText) {
                ScanDialogTitleIcon(titleIcon)
            }
            titleText?.let {
                // weight(1f) lets the title take the remaining row width, which pushes a trailing
                // icon to the end edge. Long titles are cut to one line with an ellipsis.
                Text(
                    text = it,
                    modifier = Modifier
                        .padding(bottom = 12.dp)
                        .weight(weight = 1f),
                    color = titleTextColor,
                    fontSize = 19.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            if (titleIconAfterText) {
                ScanDialogTitleIcon(titleIcon)
            }
        }
        if (shouldShowTitleSeparator) {
            Divider(
                color = LocalScanThemeColors.current.GRAY_300,
                thickness = 2.dp
            )
        }
    }
}

@Composable
fun ScanDialogTitleIcon(data: ScanDialogTitleIconData?) {
    // A drawableId of 0 counts as no icon. The icon is clickable only when onClick is set. An
    // unset drawableColor becomes Color.Unspecified, which leaves the drawable's own colors
    // untinted.
    if (data != null && data.drawableId != 0) {
        val modifier = if (data.onClick != null) {
            Modifier.clickable(onClick = data.onClick)
        } else {
            Modifier
        }
        Icon(
            painter = painterResource(data.drawableId),
            contentDescription = null,
            modifier = modifier,
            tint = data.drawableColor ?: Color.Unspecified
        )
    }
}

/**
 * The two content() calls are guarded by opposite conditions, so content is emitted exactly once,
 * either above or below the body row.
 */
@Composable
fun ScanDialogBody(
    bodyText: String? = null,
    bodyTextAnnotated: AnnotatedString? = null,
    bodyTextOnClick: (() -> Unit)? = null,
    @DrawableRes bodyDrawableId: Int = 0,
    contentShouldBeAboveMessage: Boolean = false,
    content: @Composable (() -> Unit) = {},
    modifier: Modifier = Modifier
) {
    if (contentShouldBeAboveMessage) {
        content()
    }
    val bodyTestTag = stringResource(id = R.string.scan_dialog_body_test_tag)
    // The row is built only when there is a drawable or some text. Otherwise the body consists of
    // content alone.
    if (bodyDrawableId != 0 || bodyText != null || bodyTextAnnotated != null) {
        // show the body row
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            modifier = modifier
                .padding(top = 16.dp, bottom = 12.dp)
                .verticalScroll(rememberScrollState())
                .semantics(mergeDescendants = false) {
                    testTag = bodyTestTag
                }
        ) {
            if (bodyDrawableId != 0) {
                Image(
                    painter = painterResource(id = bodyDrawableId),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(vertical = 2.dp)
                )
            }

            if (bodyText != null || bodyTextAnnotated != null) {
                // Keyed on the callback, so the clickable modifier is rebuilt only when the lambda
                // instance changes. A caller passing a fresh lambda on every recomposition gets a
                // new modifier each time.
                val bodyTextModifier = remember(bodyTextOnClick) {
                    if (bodyTextOnClick != null) {
                        Modifier.clickable(onClick = bodyTextOnClick)
                    } else {
                        Modifier
                    }
                }
                // Annotated text wins when present. Text returns Unit, so this let never yields
                // null once bodyTextAnnotated is non-null, and the elvis falls through to plain
                // bodyText only when the annotated text is null.
                bodyTextAnnotated?.let {
                    Text(
                        text = it,
                        modifier = bodyTextModifier,
                        color = LocalScanThemeColors.current.scanDialogTextBody,
                        fontSize = 15.sp
                    )
                } ?: bodyText?.let {
                    Text(
                        text = it,
                        modifier = bodyTextModifier,
                        color = LocalScanThemeColors.current.scanDialogTextBody,
                        fontSize = 15.sp
                    )
                }
            }
        }
    }

    if (!contentShouldBeAboveMessage) {
        content()
    }
}

/**
 * The buttons are grouped toward the end edge with 16dp gaps. When they do not fit on one line
 * they wrap onto a new row. maxItemsInEachRow of Int.MAX_VALUE puts no count limit on a row.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ScanDialogButtons(
    modifier: Modifier = Modifier,
    positiveButton: ScanDialogButtonData,
    negativeButton: ScanDialogButtonData? = null,
    dismissListener: () -> Unit
) {
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.End),
        verticalArrangement = Arrangement.Top,
        maxItemsInEachRow = Int.MAX_VALUE
    ) {
        // The negative button is emitted first, so it sits to the left of the positive button,
        // which stays at the end edge.
        negativeButton?.let {
            ScanDialogRoundedButton(negativeButton, dismissListener)
        }
        ScanDialogRoundedButton(positiveButton, dismissListener)
    }
}

@Composable
private fun ScanDialogRoundedButton(
    data: ScanDialogButtonData,
    dismissListener: () -> Unit
) {
    Box(
        modifier = Modifier.padding(top = 13.dp),
        contentAlignment = Alignment.TopStart
    ) {
        val text = stringResource(id = data.textId)
        val buttonStyle = data.buttonStyle
        // The wrapper is remembered per data and listener pair. It always calls data.onClick and
        // then closes the dialog through dismissListener only when dismissAfterOnClick is true.
        val onClick: () -> Unit = remember(data, dismissListener) {
            {
                data.onClick()
                if (data.dismissAfterOnClick) {
                    dismissListener()
                }
            }
        }
        RoundedButton(
            text = text,
            buttonStyle = buttonStyle,
            onClick = onClick
        )
    }
}

/**
 * Draws a full-canvas background and full-height outlines showing the dialog's percent width and
 * its maximum width, both centered. It gives a visual check of the sizing rule used in
 * ScanCustomDialog.
 */
@Composable
fun ScanCustomDialogTestBackground(
    maxDialogWidth: Dp = ScanCustomDialogConstants.maxDialogWidth,
    dialogWidthPercent: Float = .9f
) {
    val backgroundColor = LocalScanThemeColors.current.GRAY_900
    val dialogColor = LocalScanThemeColors.current.BLUE_500
    val maxWidthColor = LocalScanThemeColors.current.scanDialogDestructiveButton
    // The draw lambda is remembered on all five inputs it reads, so changing any color or width
    // recreates it.
    Canvas(
        modifier = Modifier
            .fillMaxSize(),
        onDraw = remember(
            backgroundColor,
            dialogWidthPercent,
            dialogColor,
            maxDialogWidth,
            maxWidthColor
        ) {
            {
                drawRect(
                    color = backgroundColor
                )
                val screenWidth = size.width
                val dialogWidth = dialogWidthPercent * screenWidth
                // With a 1000px canvas and a percent of 0.9, dialogWidth is 900px and the outline
                // starts 50px from the left.
                val dialogOffsetX = (screenWidth - dialogWidth) / 2
                drawRect(
                    color = dialogColor,
                    topLeft = Offset(dialogOffsetX, 0f),
                    size = size.copy(width = dialogWidth),
                    style = Stroke(width = 3.dp.toPx())
                )
                // The max width is converted with the current density, so the outline uses the
                // same dp value that the dialog is capped at.
                val maxDialogWidthPx = maxDialogWidth.toPx()
                val maxDialogOffset = (screenWidth - maxDialogWidthPx) / 2

                // The max-width outline is drawn only when it is narrower than the canvas. For
                // example, an 800px max on a 1000px canvas gives an offset of 100 and is drawn,
                // while a 1200px max gives -100 and is skipped.
                if (maxDialogOffset > 0) {
                    drawRect(
                        color = maxWidthColor,
                        topLeft = Offset(maxDialogOffset, 0f),
                        size = size.copy(width = maxDialogWidthPx),
                        style = Stroke(width = 3.dp.toPx())
                    )
                }
            }
        }
    )
}

// Preview

@Composable
private fun ScanCustomTestDialogPreview(
    @PreviewParameter(ScanCustomTestDialogProvider::class) isDarkTheme: Boolean
) {
    // The theme flag comes from the preview parameter, so the dialog is rendered in both the light
    // and dark variants.
    ScanComponentTheme(isDarkTheme) {
        ScanCustomDialogTestBackground()
        // Keyed on the theme flag, so switching themes recreates the state and shows the dialog
        // again after it was dismissed.
        val showDialog = remember(isDarkTheme) {
            mutableStateOf(true)
        }
        val titleColor = remember {
            mutableStateOf<Color?>(null)
        }
        // The title icon exists only while titleColor holds a color. While titleColor is null,
        // darkTitleIcon is null and ScanDialogTitle shows text alone.
        val darkTitleIcon = remember(titleColor.value) {
            titleColor.value?.let {
                ScanDialogTitleIconData(
                    drawableId = R.drawable.ic_toast_alert_22_n,
                    drawableColor = it
                )
            }
        }
        if (showDialog.value) {
            val title = stringResource(id = R.string.close_capture_dialog_title)
            val bodyText = stringResource(id = R.string.close_capture_dialog_message)
            // Clicking the body resets titleColor to null. Discard has dismissAfterOnClick false,
            // so the dialog stays open after it is clicked. Cancel, back press and the listener
            // all hide the dialog by setting showDialog to false.
            ScanCustomDialog(
                bodyText = bodyText,
                bodyTextOnClick = remember {
                    { titleColor.value = null }
                },
                bodyDrawableId = R.drawable.ic_s_recognizetext_36_v2,
                titleText = title,
                titleIcon = darkTitleIcon,
                titleIconAfterText = true,
                shouldShowTitleSeparator = true,
                positiveButton = ScanDialogButtonData(
                    textId = R.string.discard,
                    buttonStyle = RoundedButtonStyle.Destructive,
                    dismissAfterOnClick = false
                ),
                negativeButton = ScanDialogButtonData(
                    textId = R.string.cancel,
                    buttonStyle = RoundedButtonStyle.OutlineGray700,
                    dismissAfterOnClick = true
                ),
                cancelOnTouchOutside = false,
                dismissListener = remember(showDialog) {
                    { showDialog.value = false }
                },
                contentShouldBeAboveMessage = false
            ) {
                // Because contentShouldBeAboveMessage is false, this label is placed below the
                // body message and above the buttons.
                Text(text = "isDarkTheme = $isDarkTheme")
            }
        }
    }
}
