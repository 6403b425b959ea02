/*
 * SelectTextButton draws a camera-control icon button and a text label that can slide in beside it
 * the first time recognized text arrives. The button's content also hosts QuickActionsMenu, which
 * opens and closes from selectTextButtonState.showMenu rather than from local state. The menu
 * builds its rows from the latest OCR result: a spinner while processing, an error line for empty
 * or failed results, or a copy row followed by one row per phone, website or email entry. QR-code
 * rows come first when quick save is on and a code is held, and a cancel row is appended while
 * TalkBack is on. The copy, phone, website and email rows all go through SelectTextMenuItem, and
 * every selection is reported through the SelectTextCallbacks passed down.
 */
package com.adobe.dcmscan.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MenuDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.QuickActionsButton
import com.adobe.dcmscan.QuickActionsOCRResult
import com.adobe.dcmscan.R
import com.adobe.dcmscan.util.AccessibilityHelper
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.Helper
import kotlinx.coroutines.delay

/** Select Text button in camera view that opens the QuickActions menu and shows a first-time label animation */
@Composable
fun SelectTextButton(
    qrCodeInfo: QRCodeHolder,
    quickSaveEnabled: Boolean,
    selectTextButtonState: SelectTextButtonState,
    selectTextAnimationShownOnce: Boolean,
    callbacks: SelectTextCallbacks,
) {

    // The early return comes before any remember call, so while OCR is not allowed nothing is
    // drawn. When ocrAllowed later turns true again, the remembered states below are created
    // afresh.
    if (!selectTextButtonState.ocrAllowed.value) {
        return
    }

    // The same pixel distance is the entry start offset and the exit end offset, so the label
    // slides in from the right and leaves toward the right.
    val slideDistance = remember { CoreHelper.convertDpToPixel(12) }
    // The label can show only if the caller's flag says it was never shown and the shared count is
    // below 3. The value is worked out once, at first composition. For example, a count of 2
    // allows one more showing, and the increment below raises it to 3, which blocks it on any
    // later fresh composition.
    val showSelectTextAnimation =
        remember {
            mutableStateOf(
                !selectTextAnimationShownOnce &&
                    Helper.selectTextButtonFTEShowCount < 3,
            )
        }
    // This holds whether the label is visible now; showSelectTextAnimation holds whether it may
    // still be shown.
    val showSelectText = remember { mutableStateOf(false) }
    // result type 3: text was recognized
    if (selectTextButtonState.lastQuickActionsOCRResult.value.resultType == QuickActionsOCRResult.QUICK_ACTIONS_OCR_SUCCESS &&
        showSelectTextAnimation.value
    ) {
        // Clearing eligibility in the same step makes this one-shot, so later recompositions with
        // a success result will not show the label again after it hides. A click on the button
        // also clears eligibility, so clicking before the first success means the label never
        // shows.
        showSelectText.value = true
        showSelectTextAnimation.value = false
    }

    AnimatedVisibility(
        visible = showSelectText.value,
        enter =
            fadeIn() +
                slideInHorizontally(
                    initialOffsetX = { slideDistance },
                ),
        exit =
            fadeOut() +
                slideOutHorizontally(
                    targetOffsetX = { slideDistance },
                ),
    ) {
        Text(
            stringResource(R.string.quick_actions_select_text),
            modifier = Modifier
                .width(IntrinsicSize.Max)
                .padding(end = 12.dp),
            color = LocalScanThemeColors.current.cameraControlContent,
        )
        // The null key runs this once each time the label content enters composition. It counts
        // the showing, notifies the caller, then hides the label after 3000 ms, which starts the
        // exit animation.
        LaunchedEffect(null) {
            Helper.selectTextButtonFTEShowCount++
            callbacks.onSelectTextAnimationShown()
            delay(3000)
            showSelectText.value = false
        }
    }

    val selectTextButtonDim = 48.dp
    val selectTextButtonCorner = 4.dp

    val selectTextBackground = LocalScanThemeColors.current.GRAY_300

    val showMenu = selectTextButtonState.showMenu

    // The highlight fades between GRAY_300 and a fully transparent copy of the same color. It is
    // visible while the menu is open or the label is showing, and only the alpha changes during
    // the fade.
    val backgroundColor = animateColorAsState(
        targetValue = if (showMenu.value || showSelectText.value) {
            selectTextBackground
        } else {
            selectTextBackground.copy(alpha = 0.0f)
        },
        label = "Select Text background color",
    )

    // A disabled quick action gets a half-alpha tint, and the same flag disables the button below.
    val selectTextButtonTint = if (selectTextButtonState.quickActionEnabled) {
        LocalScanThemeColors.current.cameraControlContent
    } else {
        LocalScanThemeColors.current.cameraControlContent.copy(alpha = 0.5f)
    }

    val enabled = selectTextButtonState.quickActionEnabled

    // The click clears first-time label eligibility before it forwards the click.
    IconButton(
        onClick = {
            showSelectTextAnimation.value = false
            callbacks.onClick()
        },
        modifier =
            Modifier
                .size(selectTextButtonDim)
                .drawBehind {
                    // The color is read inside the draw phase, so its animation triggers redraws
                    // of the button rather than recomposition.
                    val color = backgroundColor.value
                    // A fully transparent color skips drawing altogether.
                    if (color.alpha > 0.0f) {
                        val radiusPx = selectTextButtonCorner.toPx()
                        val cornerRadius = CornerRadius(radiusPx, radiusPx)
                        // The square is inset by the corner radius on every side. With 48 dp and 4
                        // dp, it is 40 dp wide, starts at (4, 4) dp and sits centered in the
                        // button.
                        val lengthPx = selectTextButtonDim.toPx() - 2 * radiusPx

                        drawRoundRect(
                            color = color,
                            topLeft = Offset(radiusPx, radiusPx),
                            size = Size(lengthPx, lengthPx),
                            cornerRadius = cornerRadius,
                        )
                    }
                },
        enabled = enabled,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_quickactions_actionbutton_n),
            contentDescription = stringResource(R.string.quick_actions_select_text),
            tint = selectTextButtonTint,
        )

        // Placing the menu inside the button content anchors the DropdownMenu to the button. It is
        // always composed, but shows only while showMenu is true.
        QuickActionsMenu(
            qrCodeInfo,
            quickSaveEnabled,
            selectTextButtonState,
            callbacks,
        )
    }
}

/** Quick Actions menu under the SelectTextButton */
@Composable
fun QuickActionsMenu(
    qrCodeInfo: QRCodeHolder,
    quickSaveEnabled: Boolean,
    selectTextButtonState: SelectTextButtonState,
    callbacks: SelectTextCallbacks,
) {
    val context = LocalContext.current
    // A null value means no QR code is held, and the QR rows are skipped.
    val qrCodeData = qrCodeInfo.qrCode.value
    val expanded = selectTextButtonState.showMenu.value

    DropdownMenu(
        expanded,
        onDismissRequest = callbacks.dismissMenu,
        modifier =
            Modifier
                .background(
                    LocalScanThemeColors.current.popupBackgroundColor,
                    fiveDpRoundedCorner,
                )
                .border(
                    1.dp,
                    LocalScanThemeColors.current.popupBorderColor,
                    fiveDpRoundedCorner,
                )
                .width(280.dp)
                .heightIn(max = 400.dp),
        offset = DpOffset(0.dp, 10.dp),
    ) {
        if (quickSaveEnabled) {
            if (qrCodeData != null) {
                // remember(callbacks) keeps one dismiss function instance across recompositions
                // until the callbacks object changes.
                QRCodeDropDownItems(
                    qrCodeData,
                    context,
                    callbacks.qrCodeCallbacks,
                    true,
                    dismissItem = remember(callbacks) {
                        fun() {
                            callbacks.dismissMenu()
                        }
                    },
                )
            }
        }
        // result types: 1 recognizing, 2 no text found, 3 text recognized, anything else failed
        when (selectTextButtonState.lastQuickActionsOCRResult.value.resultType) {
            // A processing result shows only the spinner row, with no actions to choose.
            QuickActionsOCRResult.QUICK_ACTIONS_OCR_PROCESSING -> {
                RecognizingText()
            }

            QuickActionsOCRResult.QUICK_ACTIONS_OCR_EMPTY -> {
                QuickActionErrorText(stringResource(R.string.quick_actions_no_text_found_short))
            }

            QuickActionsOCRResult.QUICK_ACTIONS_OCR_SUCCESS -> {
                // The lambda reads fullText when it is clicked, not when it is composed, so it
                // copies the latest result text.
                CopyTextMenuItem(
                    onClick = {
                        callbacks.onCopyText(
                            selectTextButtonState.lastQuickActionsOCRResult.value.fullText,
                        )
                    },
                )
                // Rows follow the order of the buttons list, and a button whose type matches none
                // of the three cases adds no row.
                selectTextButtonState.lastQuickActionsOCRResult.value.buttons.forEach {
                    // button types: 0 phone, 1 website, 2 email
                    when (it.buttonType) {
                        QuickActionsButton.PHONE ->
                            PhoneMenuItem(
                                it.content,
                                onSelected = callbacks.onPhoneSelected,
                            )

                        QuickActionsButton.WEBSITE ->
                            WebsiteMenuItem(
                                it.content,
                                onSelected = callbacks.onWebsiteSelected,
                            )

                        QuickActionsButton.EMAIL ->
                            EmailMenuItem(
                                it.content,
                                onSelected = callbacks.onEmailSelected,
                            )

                        else -> {}
                    }
                }
            }

            else -> {
                QuickActionErrorText(stringResource(R.string.quick_actions_ocr_failed))
            }
        }

        // Because this state is read during composition, the cancel row appears or disappears as
        // TalkBack is turned on or off. It gives screen-reader users an explicit row that calls
        // dismissMenu.
        if (AccessibilityHelper.isTalkBackTurnedOnState.value) {
            QrCodeItem(
                R.drawable.ic_s_close_22_light,
                stringResource(R.string.cancel),
                callbacks.dismissMenu,
            )
        }
    }
}

@Composable
fun QuickActionErrorText(errorText: String) {
    // The 280 dp cap matches the menu width, so long error messages wrap inside the popup.
    Text(
        errorText,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .widthIn(max = 280.dp),
        color = LocalScanThemeColors.current.menuTextColor,
        fontSize = menuFontSize,
    )
}

@Composable
fun RecognizingText() {
    // The row uses the standard menu item content padding and a fixed 48 dp height, with the 22 dp
    // spinner centered vertically.
    Row(
        modifier = Modifier
            .padding(MenuDefaults.DropdownMenuItemContentPadding)
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .width(22.dp)
                .height(22.dp),
            color = LocalScanThemeColors.current.progressBarTint,
            strokeWidth = 3.dp,
        )
        Spacer(Modifier.width(iconSpacing))
        Text(
            stringResource(R.string.quick_actions_recognizing_text),
            modifier = Modifier.width(IntrinsicSize.Max),
            color = LocalScanThemeColors.current.menuTextColor,
            fontSize = menuFontSize,
        )
    }
}

@Composable
fun SelectTextMenuItem(
    iconId: Int,
    menuLabel: String,
    onClick: () -> Unit,
) {
    // The icon has no content description because the label text carries the meaning. The label is
    // limited to one ellipsized line, so a long address or URL does not wrap.
    DropdownMenuItem(onClick = onClick) {
        Icon(
            painter = painterResource(iconId),
            contentDescription = null,
            modifier = Modifier.width(22.dp),
            tint = LocalScanThemeColors.current.menuIconColor,
        )
        Spacer(Modifier.width(iconSpacing))
        Text(
            menuLabel,
            modifier = Modifier.width(IntrinsicSize.Max),
            color = LocalScanThemeColors.current.menuTextColor,
            fontSize = menuFontSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * This row carries no content of its own, and the caller's onClick decides what is copied.
 */
@Composable
fun CopyTextMenuItem(onClick: () -> Unit) {
    SelectTextMenuItem(
        R.drawable.ic_s_copytext_22_n,
        stringResource(R.string.quick_actions_copy_text),
        onClick,
    )
}

@Composable
fun EmailMenuItem(
    @PreviewParameter(EmailProvider::class) content: String,
    onSelected: (String) -> Unit = {},
) {
    // The row passes its own content string to onSelected, so the handler receives the address
    // that was tapped. The default no-op lets previews use it without a handler.
    SelectTextMenuItem(R.drawable.ic_s_quick_actions_emailto_22, content) {
        onSelected(content)
    }
}

@Composable
fun WebsiteMenuItem(
    @PreviewParameter(WebsiteProvider::class) content: String,
    onSelected: (String) -> Unit = {},
) {
    // Works the same way as the email row, but the handler receives the website text.
    SelectTextMenuItem(R.drawable.ic_s_globe_22_n, content) {
        onSelected(content)
    }
}

@Composable
fun PhoneMenuItem(
    @PreviewParameter(PhoneProvider::class) content: String,
    onSelected: (String) -> Unit = {},
) {
    // Works the same way as the email row, but the handler receives the phone number text.
    SelectTextMenuItem(R.drawable.ic_s_callnumber_22_n, content) {
        onSelected(content)
    }
}
