/*
 * Builds the Compose header of the signing screen. It has a top bar with cancel, an optional
 * context-menu button and a finish label. Below the bar it shows either a terms-of-use and
 * consumer-disclosure sentence or a collapsible instructions card, plus a bottom sheet of
 * agreement actions. InfoAndContextMenuViewModel is the shared state: InfoAndContextMenu reads its
 * flags to choose what to compose, and the bar and the sheet write shouldShowBottomSheet back
 * through callbacks. The instructions card keeps its own expanded flag and animates arrow and
 * color when it toggles. Every field icon or link calls a goto method on the model, while cancel,
 * finish and sheet choices leave through the host's lambdas.
 */
package com.adobe.echosign.nativesigning.infoandcontextmenu

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.echosign.nativesigning.R
import com.adobe.echosign.nativesigning.theme.getFormFieldsNavigationHyperlinkTextColor
import com.adobe.mellaria.nativesigning.infoandcontextmenu.FinishLabel
import com.adobe.mellaria.nativesigning.infoandcontextmenu.InfoAndContextMenuViewModel
import com.adobe.mellaria.ui.fragments.CancelReplaceFragment

/**
 * Top-level composable the host calls. It holds no state of its own and takes every visibility
 * decision from infoAndContextMenuViewModel. Whether a change to
 * shouldShowTermsOfUseAndConsumerDisclosure or shouldShowBottomSheet recomposes this layout
 * depends on those properties being Compose-observable state inside the model.
 */
@Composable
fun InfoAndContextMenu(
    isHostSigning: Boolean,
    currentUserEmail: String,
    onBackClicked: () -> Unit,
    onFinishClicked: () -> Unit,
    onBottomSheetOptionClicked: (CancelReplaceFragment.AgreementAction) -> Unit,
    infoAndContextMenuViewModel: InfoAndContextMenuViewModel
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The bar and the sheet both get a lambda that writes shouldShowBottomSheet. The menu
        // button opens the sheet, and dismissal or an option tap closes it, all through the same
        // model property that the check further down reads.
        SigningNavigationBar(
            isHostSigning = isHostSigning,
            model = infoAndContextMenuViewModel,
            onBackClicked = onBackClicked,
            onFinishClicked = onFinishClicked,
            onClickUpdateBottomSheetState = {
                infoAndContextMenuViewModel.shouldShowBottomSheet = it
            }
        )
        // The branches are exclusive. While the terms flag is true the instructions card is not
        // composed at all, so its remembered expanded state is discarded and it starts expanded
        // again when it comes back.
        if (infoAndContextMenuViewModel.shouldShowTermsOfUseAndConsumerDisclosure)
            TermsOfUseAndDisclosureText()
        else
            ExpandableInstructionsCardContainer(
                model = infoAndContextMenuViewModel,
                userEmail = currentUserEmail
            )
        // The sheet exists only while the flag is true. Setting the flag false removes
        // ModalBottomSheet from composition outright instead of hiding it through sheetState.
        if (infoAndContextMenuViewModel.shouldShowBottomSheet) {
            DelegationSheet(
                model = infoAndContextMenuViewModel,
                onBottomSheetOptionClicked = onBottomSheetOptionClicked,
                onClickUpdateBottomSheetState = {
                    infoAndContextMenuViewModel.shouldShowBottomSheet = it
                }
            )
        }
    }

}

/**
 * The title is one line and ends in an ellipsis when too long. The cancel text button forwards
 * straight to onBackClicked, and the finish button's label is produced by FinishLabel from the
 * model at 16sp.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun SigningNavigationBar(
    isHostSigning: Boolean,
    model: InfoAndContextMenuViewModel,
    onBackClicked: () -> Unit,
    onFinishClicked: () -> Unit,
    onClickUpdateBottomSheetState: (shouldShow: Boolean) -> Unit
) {
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = model.title,
                modifier = Modifier.padding(10.dp),
                fontSize = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        navigationIcon = {
            TextButton(onClick = { onBackClicked() }) {
                Text(
                    text = stringResource(R.string.IDS_CANCEL),
                    color = Color.Black,
                    fontSize = 19.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        },
        actions = {
            if (!isHostSigning) {
                // This button is composed only when isHostSigning is false. Tapping it just sets
                // the sheet flag to true, and InfoAndContextMenu then composes DelegationSheet on
                // the next recomposition.
                IconButton(onClick = {
                    onClickUpdateBottomSheetState(true)
                }, modifier = Modifier.padding(start = 10.dp)) {
                    OfficeDropDownIconButton(
                        painterResourceInt = R.drawable.office_dropdown_17,
                        contentDescription = stringResource(R.string.IDS_ACCESSIBILITY_CONTEXT_MENU_BUTTON_TITLE),
                        modifier = Modifier
                    )
                }

            }
            TextButton(onClick = { onFinishClicked() }) {
                // with(...) makes the new FinishLabel the receiver, so its Content() runs inside
                // this TextButton's content slot. What the label shows is decided by FinishLabel
                // and the model, not here.
                with(FinishLabel(model, 16.sp)) { Content() }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            titleContentColor = MaterialTheme.colorScheme.primary,
        ),
    )
}

/**
 * Both option buttons first clear the sheet flag and then report the chosen AgreementAction, so
 * the sheet is already closing when the host reacts to the choice.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun DelegationSheet(
    model: InfoAndContextMenuViewModel,
    onBottomSheetOptionClicked: (CancelReplaceFragment.AgreementAction) -> Unit,
    onClickUpdateBottomSheetState: (shouldShow: Boolean) -> Unit
) {
    // Both values are remembered in this composable, so a new sheet state is created each time the
    // sheet enters composition again.
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // A swipe down or a tap outside the sheet triggers onDismissRequest, which only clears the
    // flag and reports no action.
    ModalBottomSheet(
        onDismissRequest = { onClickUpdateBottomSheetState(false) },
        sheetState = sheetState
    ) {
        // The decline option depends on model.shouldShowDeclineOption(). The forward option below
        // has no condition and is present whenever the sheet is shown.
        if (model.shouldShowDeclineOption()) {
            Button(
                onClick = {
                    onClickUpdateBottomSheetState(false)
                    onBottomSheetOptionClicked(CancelReplaceFragment.AgreementAction.DECLINE)
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
            ) {
                Text(text = stringResource(R.string.IDS_SIGNVIEW_NOT_THE_RIGHT_PERSON))
            }

        }
        Button(
            onClick = {
                onClickUpdateBottomSheetState(false)
                onBottomSheetOptionClicked(CancelReplaceFragment.AgreementAction.DELEGATE)
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
        ) {
            Text(
                text = stringResource(
                    R.string.IDS_SIGNVIEW_FORWARD_AGREEMENT
                )
            )
        }
        // This box has no content; its navigationBarsPadding plus 10dp of bottom padding reserve
        // space so the last option sits above the system navigation bar.
        BoxWithConstraints(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(bottom = 10.dp)
        ) {
        }
    }
}

/**
 * Holds the card's expanded flag, starting at true so the card opens expanded. Because the flag
 * lives in remember, it survives recomposition but resets whenever this container leaves
 * composition.
 */
@Composable
private fun ExpandableInstructionsCardContainer(
    model: InfoAndContextMenuViewModel,
    userEmail: String
) {
    var isCardExpanded by remember { mutableStateOf(true) }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The card never stores the flag itself. It calls onClickExpandCard with the new value,
        // this container saves it, and the card recomposes with the updated isExpanded.
        ExpandableInstructionsCard(
            model = model,
            isExpanded = isCardExpanded,
            userEmail,
            onClickExpandCard = {
                isCardExpanded = it
            }
        )
    }
}

/**
 * The expanded body: a review line, then one numbered link line for each kind of field whose count
 * is above zero, then the finish-tap line. The kinds always appear in this order: required,
 * attachment, signature, initials, invalid.
 */
@Composable
private fun Instructions(
    model: InfoAndContextMenuViewModel,
    isExpanded: Boolean
) {
    // The enter and exit specs are remembered so the same objects are reused across
    // recompositions. Both run for 300 ms: entering grows from the top edge while fading in from
    // 0.3 alpha, and exiting shrinks toward the top while fading to 0.
    AnimatedVisibility(
        visible = isExpanded,
        enter = remember {
            expandVertically(animationSpec = tween(300), expandFrom = Alignment.Top) +
                    fadeIn(tween(300), initialAlpha = 0.3f)
        },
        exit = remember {
            shrinkVertically(animationSpec = tween(300), shrinkTowards = Alignment.Top) +
                    fadeOut(tween(300), targetAlpha = 0f)
        }
    ) {
        Column(
            modifier = Modifier.padding(bottom = 10.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(R.string.IDS_SIGNVIEW_REVIEW),
                modifier = Modifier.padding(start = 14.dp, top = 2.dp),
                style = TextStyle(fontSize = 11.sp),
            )
            // The number in front of each line comes from the model's index method for that kind,
            // not from a counter here. If required fields are absent, the attachment line shows
            // whatever getIndexForAttachmentFieldsLink() returns.
            if (model.countOfRequiredFields > 0) {

                // ClickableText passes the tapped character offset to onClick, and this lambda
                // ignores it. A tap anywhere on the line, the number included, therefore jumps to
                // the first field of that kind.
                ClickableTextWithImage(
                    index = model.getIndexForRequiredFieldsLink(),
                    text = model.getMessageForRequiredFieldsLink(LocalContext.current),
                    imageResId = R.drawable.es_mandatoryfield_icon,
                    onClick = { model.gotoFirstRequiredField() }
                )
            }
            if (model.countOfRequiredAttachmentField > 0) {
                ClickableTextWithImage(
                    index = model.getIndexForAttachmentFieldsLink(),
                    text = model.getMessageForAttachmentFieldsLink(LocalContext.current),
                    imageResId = R.drawable.es_attachdocument_icon,
                    onClick = { model.gotoFirstAttachmentField() }
                )
            }
            if (model.countOfSignatureFields > 0) {
                ClickableTextWithImage(
                    index = model.getIndexForSignatureFieldsLink(),
                    text = model.getMessageForSignatureFieldsLink(LocalContext.current),
                    imageResId = R.drawable.es_esignfield_icon,
                    onClick = { model.gotoFirstSigningField() }
                )
            }
            if (model.countOfInitialsField > 0) {
                ClickableTextWithImage(
                    index = model.getIndexForInitialFieldsLink(),
                    text = model.getMessageForInitialFieldsLink(LocalContext.current),
                    imageResId = R.drawable.es_initialfield_icon,
                    onClick = { model.gotoFirstInitialsField() }
                )
            }

            if (model.countOfInvalidField > 0) {
                ClickableTextWithImage(
                    index = model.getIndexForInvalidFieldsLink(),
                    text = model.getMessageForInvalidFieldsLink(LocalContext.current),
                    imageResId = R.drawable.es_invalidfield_icon,
                    onClick = { model.gotoFirstInvalidField() }
                )
            }

            // The step number of this last line is passed as a format argument to
            // IDS_SIGNVIEW_TAP_FINISH, taken from getIndexForTapTheFinishSigningButtonMessage()
            // just as the link lines take theirs.
            Text(
                text = LocalContext.current.getString(
                    R.string.IDS_SIGNVIEW_TAP_FINISH,
                    model.getIndexForTapTheFinishSigningButtonMessage()
                ),
                modifier = Modifier.padding(start = 14.dp, top = 2.dp),
                style = TextStyle(fontSize = 11.sp),
            )
        }
    }
}

/**
 * A single updateTransition keyed on isExpanded drives both the arrow rotation and the card color,
 * so the two animate together with spring specs whenever the parent flips the flag.
 */
@Composable
private fun ExpandableInstructionsCard(
    model: InfoAndContextMenuViewModel,
    isExpanded: Boolean,
    userEmail: String,
    onClickExpandCard: (isExpanded: Boolean) -> Unit,
) {

    // The label strings only name these animations in Compose tooling and have no effect on
    // behavior.
    val transition = updateTransition(
        targetState = isExpanded,
        label = "arrow transition"
    )
    val padding = 10.dp
    // The up-arrow glyph rests at 0 degrees when collapsed, pointing up, and turns to 180 degrees
    // when expanded, pointing down.
    val iconRotationDegree by transition.animateFloat(
        label = "icon change",
        transitionSpec = {
            spring()
        }
    ) { expanded ->
        if (expanded) 180f else 0f
    }
    // Expanded uses the theme's surface color. Collapsed uses black at 40% alpha, which gives the
    // closed card a dimmed strip look.
    val cardColor by transition.animateColor(
        label = "color change",
        transitionSpec = { spring() }
    ) { expanded ->
        if (expanded) MaterialTheme.colorScheme.surface else Color.Black.copy(alpha = 0.4f)
    }
    Card(
        colors = CardDefaults.cardColors(containerColor = cardColor),
        shape = RoundedCornerShape(0.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = padding),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = padding),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // SpaceBetween spreads whatever children the row has. When collapsed, this
                // zero-size Spacer makes three children, so the icon row sits centered between the
                // start edge and the arrow. When expanded there are only two, so the instruction
                // text sits at the start and the arrow at the end.
                if (!isExpanded) Spacer(modifier = Modifier.width(0.dp).height(0.dp))
                Row(
                    modifier = Modifier.wrapContentWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (isExpanded) {
                        // getInstructionString() supplies a string resource id, which is formatted
                        // here with userEmail as its argument.
                        Text(
                            text = stringResource(
                                model.getInstructionString(),
                                userEmail
                            ),
                            modifier = Modifier.padding(start = 6.dp, top = 14.dp),
                            style = TextStyle(
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                            ),
                        )
                    } else {
                        // The collapsed header shows one IconWithCount for each kind whose count
                        // is above zero, in the same order and with the same goto targets as the
                        // link lines in Instructions. A count of 0 shows nothing, and if every
                        // count is 0 this row is empty.
                        if (model.countOfRequiredFields > 0) {
                            IconWithCount(
                                count = model.countOfRequiredFields,
                                imageResId = R.drawable.es_mandatoryfield_icon,
                                contentDescription = LocalContext.current.getString(R.string.IDS_ACCESSIBILITY_REQUIRED_FIELD_BUTTON),
                                onClick = {
                                    model.gotoFirstRequiredField()
                                }
                            )
                        }
                        if (model.countOfRequiredAttachmentField > 0) {
                            IconWithCount(
                                count = model.countOfRequiredAttachmentField,
                                imageResId = R.drawable.es_attachdocument_icon,
                                contentDescription = LocalContext.current.getString(R.string.IDS_ACCESSIBILITY_ATTACHMENT_FIELD_BUTTON),
                                onClick = {
                                    model.gotoFirstAttachmentField()
                                }
                            )
                        }
                        if (model.countOfSignatureFields > 0) {
                            IconWithCount(
                                count = model.countOfSignatureFields,
                                imageResId = R.drawable.es_esignfield_icon,
                                contentDescription = LocalContext.current.getString(R.string.IDS_ACCESSIBILITY_SIGNATURE_FIELD_BUTTON),
                                onClick = {
                                    model.gotoFirstSigningField()
                                }
                            )
                        }
                        if (model.countOfInitialsField > 0) {
                            IconWithCount(
                                count = model.countOfInitialsField,
                                imageResId = R.drawable.es_initialfield_icon,
                                contentDescription = LocalContext.current.getString(R.string.IDS_ACCESSIBILITY_INITIAL_FIELD_BUTTON),
                                onClick = {
                                    model.gotoFirstInitialsField()
                                }
                            )
                        }
                        if (model.countOfInvalidField > 0) {
                            IconWithCount(
                                count = model.countOfInvalidField,
                                imageResId = R.drawable.es_invalidfield_icon,
                                contentDescription = LocalContext.current.getString(R.string.IDS_ACCESSIBILITY_INVALID_FIELD_BUTTON),
                                onClick = {
                                    model.gotoFirstInvalidField()
                                }
                            )
                        }
                    }
                }
                // The arrow is the only toggle: clicking sends the negation of isExpanded. The
                // padding is applied inside the rotation, so flipping it between top when
                // collapsed and bottom when expanded, together with the 180 degree turn, keeps the
                // glyph in the same visual spot with the 10dp gap above it in both states.
                Icon(
                    imageVector = Icons.Default.KeyboardArrowUp,
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(iconRotationDegree)
                        .clickable { onClickExpandCard(!isExpanded) }
                        .padding(
                            top = if (isExpanded) 0.dp else padding,
                            bottom = if (isExpanded) padding else 0.dp
                        )
                        .wrapContentWidth(Alignment.End)
                )
            }
            // Instructions is composed in both states. Its AnimatedVisibility hides the body when
            // collapsed, which is what lets collapsing and expanding animate instead of jumping.
            Instructions(model, isExpanded)

        }
    }
}

/**
 * Draws one link line: a plain "n. " prefix, the message in the hyperlink color, then a 5dp gap
 * and a 16dp icon, with the text and icon aligned to the top.
 */
@Composable
private fun ClickableTextWithImage(
    index: Int,
    text: String,
    @DrawableRes imageResId: Int,
    onClick: (Int) -> Unit
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val annotatedString = buildAnnotatedString {
            // Only the prefix is unstyled. With index 2, the line starts "2. " in the default
            // color and the message follows in the link color from
            // getFormFieldsNavigationHyperlinkTextColor().
            append("$index. ")
            withStyle(style = SpanStyle(color = getFormFieldsNavigationHyperlinkTextColor())) {
                append(text)
            }
        }
        ClickableText(
            text = annotatedString,
            modifier = Modifier.padding(start = 14.dp, top = 5.dp),
            style = TextStyle(
                fontSize = 11.sp,
            ),
            onClick = onClick
        )
        Spacer(modifier = Modifier.size(5.dp))
        Icon(
            painter = painterResource(id = imageResId),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 4.dp)
                .size(16.dp),
        )
    }
}

/**
 * Builds a 28dp badge inside an IconButton. The 20dp icon is pinned to the bottom center, and the
 * count is drawn in white 10sp at the top-end corner so it overlaps the icon. contentDescription
 * describes the icon only, and its default of null gives the icon no label.
 */
@Composable
private fun IconWithCount(
    count: Int,
    @DrawableRes imageResId: Int,
    contentDescription: String? = null,
    onClick: () -> Unit
) {
    IconButton(onClick = onClick) {
        Box(
            modifier = Modifier
                .width(28.dp)
                .height(28.dp),
            contentAlignment = Alignment.TopStart

        ) {
            Icon(
                imageVector = ImageVector.vectorResource(id = imageResId),
                contentDescription = contentDescription,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .width(20.dp)
                    .height(20.dp)
            )
            // The count is shown as its decimal text, so a count of 12 renders "12" in the same
            // corner.
            Text(
                text = count.toString(),
                modifier = Modifier
                    .drawBehind {
                    }
                    .align(Alignment.TopEnd),
                color = Color.White,
                fontSize = 10.sp
            )
        }
    }
}

/**
 * Builds the disclosure sentence by inserting the two label strings into a format string. It then
 * finds each label in the result with indexOf and gives that range the link color plus a tagged
 * annotation.
 */
@Composable
private fun TermsOfUseAndDisclosureText() {
    val termsOfUse = LocalContext.current.getString(R.string.IDS_SIGNVIEW_TERMS_OF_USE)
    val consumerDisclosure =
        LocalContext.current.getString(R.string.IDS_SIGNVIEW_CONSUMER_DISCLOSURE)
    val termsOfUseAndConsumerDisclosureText = LocalContext.current.getString(
        R.string.IDS_SIGNVIEW_TOU_AND_CONSUMER_DISCLOSURE,
        termsOfUse, consumerDisclosure
    )
    val annotatedString = buildAnnotatedString {
        append(termsOfUseAndConsumerDisclosureText)
        // indexOf returns the first occurrence, so each span covers the first place that label's
        // text appears in the formatted sentence.
        var startIndex =
            termsOfUseAndConsumerDisclosureText.indexOf(termsOfUse)
        // The end offset is exclusive. A label found at 10 with length 12 styles and tags the
        // characters from 10 up to 22.
        var endIndex = startIndex + termsOfUse.length
        addStyle(
            style = SpanStyle(color = getFormFieldsNavigationHyperlinkTextColor()),
            start = startIndex,
            end = endIndex
        )
        // The tags "TOU" and "CD" are the keys the click handler looks up, and this annotation
        // stores the address for that range.
        addStringAnnotation(
            tag = "TOU",
            annotation = "https://www.vendor.example/special/misc/terms.html",
            start = startIndex,
            end = endIndex
        )
        // The same two variables are reused to locate the consumer-disclosure label, so the first
        // span must be fully added before they are overwritten.
        startIndex =
            termsOfUseAndConsumerDisclosureText.indexOf(consumerDisclosure)
        endIndex = startIndex + consumerDisclosure.length
        addStyle(
            style = SpanStyle(color = getFormFieldsNavigationHyperlinkTextColor()),
            start = startIndex,
            end = endIndex
        )
        addStringAnnotation(
            tag = "CD",
            annotation = "https://www.vendor.example/special/misc/consumerdisclosure.html",
            start = startIndex,
            end = endIndex
        )
    }
    // CompositionLocals can only be read during composition, so the handler is captured here for
    // use inside the click lambda.
    val uriHandler = LocalUriHandler.current

    // On a tap, each tag is queried at the tapped offset separately, and a tap outside both spans
    // matches neither and does nothing. The handler opens a literal address rather than the
    // annotation's stored value, so editing one address means editing both places.
    ClickableText(
        text = annotatedString,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 10.dp)
            .padding(start = 10.dp, end = 5.dp),
        onClick = { offset ->
            annotatedString.getStringAnnotations(
                tag = "TOU",
                start = offset,
                end = offset
            ).firstOrNull()?.let {
                uriHandler.openUri("https://www.vendor.example/special/misc/terms.html")
            }

            annotatedString.getStringAnnotations(
                tag = "CD",
                start = offset,
                end = offset
            ).firstOrNull()?.let {
                uriHandler.openUri("https://www.vendor.example/special/misc/consumerdisclosure.html")

            }
        }
    )
}
