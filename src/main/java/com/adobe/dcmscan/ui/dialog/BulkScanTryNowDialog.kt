/*
 * Shows a Compose dialog that invites the user to try bulk scanning, in one of two variants: plain
 * text, or text under an onboarding animation. The variant picks both the inner content and the
 * dialog width, and the width also depends on whether the screen is at least 600dp wide. The
 * content sits in a scrolling box with fading top and bottom edges, and the buttons stay fixed
 * beneath it. After the first frame, the dialog tries to move focus onto the text content.
 */
package com.adobe.dcmscan.ui.dialog

import android.content.res.Configuration
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.Fade
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.fadingEdges
import com.adobe.dcmscan.ui.withScroll
import com.adobe.dcmscan.ui.bulkscan.HssOnboardingAnimation

/**
 * Returns true only for the variant that shows the onboarding animation.
 */
fun BulkScanTryNowVariant.isCohortEnabled(): Boolean =
    this == BulkScanTryNowVariant.TEXT_WITH_ONBOARDING_ANIMATION

/**
 * Main dialog component for the Bulk Scan "Try Now" onboarding flow.
 * Shows the content of the chosen variant and sizes the dialog for the screen width.
 */
@Composable
fun BulkScanTryNowDialog(
    modifier: Modifier = Modifier,
    variant: BulkScanTryNowVariant = BulkScanTryNowVariant.TEXT,
    callback: BulkScanTryNowCallback = BulkScanTryNowCallback()
) {
    // Remembered so the same requester survives recomposition; it links the focus modifier in the
    // TEXT branch to the request made in the LaunchedEffect at the end.
    val focusRequester = remember { FocusRequester() }
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Compares the configuration's screen width, not the dialog's own width, so a 411dp-wide phone
    // counts as small and a 600dp screen counts as tablet scale.
    val isTabletScale = screenWidth >= 600.dp

    // Text-only variant: 75% of the available width, but never wider than maxDialogWidth.
    val sizeModifier = when (variant) {
        // The cap applies before the 75% fill, so the result is 75% of min(available,
        // maxDialogWidth / 0.75). If maxDialogWidth were 320dp, an 800dp screen gives 320dp and a
        // 400dp screen gives 300dp.
        BulkScanTryNowVariant.TEXT -> Modifier
            .widthIn(max = BulkScanTryNowDialogConstants.maxDialogWidth / 0.75f)
            .fillMaxWidth(0.75f)

        // On a 411dp phone, 0.94 gives about 386dp; on a 600dp tablet, 0.7 gives 420dp.
        BulkScanTryNowVariant.TEXT_WITH_ONBOARDING_ANIMATION ->
            // Make the animation variant wider on small (<600dp) screens
            Modifier.fillMaxWidth(if (isTabletScale) 0.7f else 0.94f)
    }

    // The fades use the Surface colour so the faded edges blend into the dialog background.
    val backgroundColor = LocalScanThemeColors.current.dialogBackground
    val borderRadius = 5.dp
    // CornerRadius takes pixels, so the dp radius is converted with the current density.
    val borderRadiusPx = with(LocalDensity.current) { borderRadius.toPx() }
    // The caller's modifier comes before the size modifier. The empty semantics block with
    // mergeDescendants = false keeps the child texts as separate accessibility nodes.
    Surface(
        modifier = modifier
            .then(sizeModifier)
            .semantics(mergeDescendants = false) {},
        shape = RoundedCornerShape(borderRadius),
        color = LocalScanThemeColors.current.dialogBackground,
        elevation = 0.dp
    ) {
        // Only the top fade gets the corner radius, because the scroll box's top meets the
        // Surface's rounded corners, while its bottom meets the button row.
        val allFades = listOf(
            Fade(
                Fade.Side.TOP,
                backgroundColor,
                cornerRadius = CornerRadius(borderRadiusPx, borderRadiusPx)
            ),
            Fade(Fade.Side.BOTTOM, backgroundColor)
        )

        // One scroll state drives both the scrolling and the fading edges, so the fades follow the
        // same scroll position.
        val scrollState = rememberScrollState()

        Column {
            // With weight(1f, false), the box may shrink to its content but never takes space the
            // buttons need. Long text therefore scrolls instead of pushing the buttons off the
            // dialog.
            Box(
                modifier = Modifier
                    .weight(1f, false)
                    .fadingEdges(allFades.withScroll(scrollState)),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    when (variant) {
                        BulkScanTryNowVariant.TEXT -> {
                            // The dialog supplies the padding here because ControlVariant adds
                            // none itself. Only this branch attaches focusRequester, so only here
                            // does the later focus request have a target.
                            ControlVariant(
                                modifier = Modifier
                                    .padding(top = dimensionResource(R.dimen.custom_dialog_padding))
                                    .padding(horizontal = dimensionResource(R.dimen.custom_dialog_padding))
                                    .focusRequester(focusRequester)
                                    .focusable(true)
                            )
                        }

                        BulkScanTryNowVariant.TEXT_WITH_ONBOARDING_ANIMATION -> {
                            // No padding or focus requester is passed in; TreatmentVariant pads
                            // its own texts.
                            TreatmentVariant()
                        }
                    }
                }
            }

            // Outside the weighted box, so the buttons always sit below the scrolling content.
            // dismissDialog serves both "Not now" and the dismiss listener, so either path calls
            // the same callback.
            ScanDialogButtons(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(R.dimen.custom_dialog_padding))
                    .padding(bottom = dimensionResource(R.dimen.custom_dialog_padding)),
                positiveButton = ScanDialogButtonData.createGrayPrimaryAction(
                    textId = R.string.try_now,
                    onClick = callback.tryNowTapped
                ),
                negativeButton = ScanDialogButtonData.createDismissActionWithNoBorders(
                    textId = R.string.not_now,
                    onClick = callback.dismissDialog
                ),
                dismissListener = callback.dismissDialog
            )
        }
    }

    // Keyed on Unit, so this runs once when the dialog enters composition and does not rerun if
    // the variant changes.
    LaunchedEffect(Unit) {
        // Wait one frame so the focus target is attached before requesting focus
        withFrameNanos {}
        // Any exception from the focus request is caught and ignored, so the dialog still shows
        // without focus.
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }
}

/**
 * Text-only variant.
 * Displays title and description without any animation.
 */
@Composable
fun ControlVariant(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Width is filled and height wraps, so the title takes the full row and pushes the message
        // below it.
        Text(
            text = stringResource(R.string.high_speed_scan_dialog_title),
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            color = LocalScanThemeColors.current.scanDialogTitle,
            fontSize = 19.sp,
            overflow = TextOverflow.Ellipsis
        )

        // A 12dp gap separates the message from the title.
        Text(
            text = stringResource(R.string.high_speed_scan_dialog_message),
            modifier = Modifier.padding(top = 12.dp),
            color = LocalScanThemeColors.current.scanDialogTextBody,
            fontSize = 15.sp,
        )
    }
}

/**
 * Variant with the onboarding animation.
 * Shows the animation above the text content.
 */
@Composable
fun TreatmentVariant(
    modifier: Modifier = Modifier
) {
    // The texts use their own 30dp horizontal padding instead of the dialog padding, which leaves
    // the animation above them free to span the full width.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Onboarding animation above the text
        HssOnboardingAnimation()

        // focusable() lets focus navigation stop on the title, since this variant gets no focus
        // requester from the dialog.
        Text(
            text = stringResource(R.string.high_speed_scan_dialog_title_v2),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 30.dp)
                .padding(top = 30.dp)
                .focusable(),
            color = LocalScanThemeColors.current.scanDialogTitle,
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold,
        )

        // The 28dp bottom padding sets the gap between the message and the dialog's button row.
        Text(
            text = stringResource(R.string.high_speed_scan_dialog_message_v2),
            modifier = Modifier
                .padding(horizontal = 30.dp)
                .padding(top = 22.dp, bottom = 28.dp)
                .focusable(),
            color = LocalScanThemeColors.current.scanDialogTextBody,
            fontSize = 17.sp,
        )
    }
}

/**
 * Through the PreviewParameter below, the preview renders once for each variant that
 * PreviewVariantProvider yields.
 */
@Preview(
    name = "button13",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    showBackground = true,
)
@Composable
fun BulkScanTryNowDialogPreview(
    @PreviewParameter(PreviewVariantProvider::class) variant: BulkScanTryNowVariant
) {
    // The dialog reads LocalScanThemeColors, so the preview wraps it in ScanComponentTheme.
    ScanComponentTheme {
        // Fills the preview area and centres the dialog, so the variant's width fraction is
        // measured against the full preview width.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the variant is set, so the default no-argument callback is used.
            BulkScanTryNowDialog(variant = variant)
        }
    }
}
