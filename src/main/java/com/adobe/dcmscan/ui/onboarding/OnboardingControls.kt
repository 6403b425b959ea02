/*
 * Renders an onboarding paging bar: a page counter on the leading side and, pushed to the trailing
 * side, a back-or-Later button next to a Next-or-Finish button. Pages count from 1, so currentPage
 * 1 is the first page and currentPage equal to totalPages is the last. The composable keeps no
 * state and only reports taps through onDismiss, onPrevious, onNext and onDone. The caller must
 * change currentPage for the bar to move.
 */
package com.adobe.dcmscan.ui.onboarding

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.RoundedButton
import com.adobe.dcmscan.ui.RoundedButtonStyle
import com.adobe.dcmscan.ui.twentyDpRoundedCorner

/**
 * Holds a back-press handler that is a no-op unless one is given. It shares its name with the
 * composable below.
 */
data class OnboardingControls(
    val handleOnBackPressed: () -> Unit = {}
)

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun OnboardingControls(
    modifier: Modifier = Modifier,
    currentPage: Int = 0,
    totalPages: Int = 0,
    onDone: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onPrevious: () -> Unit = {},
    onNext: () -> Unit = {},
    ) {
    // With the default arguments totalPages is 0, so nothing is drawn until a caller supplies a
    // page count.
    if (currentPage < 0 || totalPages == 0) {
        // Do not show controls
        return
    }

    // A shared minimum width that keeps the Later, Next and Finish buttons at least 72dp wide.
    val buttonWidthModifier = Modifier.widthIn(min = 72.dp)
    // IntrinsicSize.Max makes the row as tall as its tallest child, which gives the vertically
    // centered children a common height to center in.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The counter string resource is formatted with currentPage first and totalPages second.
        Text(
            modifier = Modifier.align(Alignment.CenterVertically),
            text = stringResource(id = R.string.x_of_y, currentPage, totalPages),
            color = LocalScanThemeColors.current.onboardingButtonText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )

        // Add empty space to ensure the buttons are aligned trailing
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .weight(1f))

        // FlowRow lets the buttons wrap onto a new line when the row is too narrow, and keeps 16dp
        // between them.
        FlowRow(
            modifier = Modifier.align(Alignment.CenterVertically),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            // With totalPages 3, page 1 shows Later and Next, page 2 shows back and Next, and page
            // 3 shows back and Finish. With totalPages 1, the single page shows Later and Finish.
            if (currentPage == 1) {
                // Do not show back arrow on first page, place a Dismiss button instead
                RoundedButton(
                    stringResource(id = R.string.later),
                    buttonStyle = RoundedButtonStyle.Text,
                    textColorOverride = LocalScanThemeColors.current.onboardingButtonText,
                    fontSizeOverride = 14,
                    onClick = onDismiss,
                ) { this.then(buttonWidthModifier).align(Alignment.CenterVertically) }
            } else {
                // Back button
                IconButton(
                    modifier = Modifier
                        .size(32.dp)
                        .align(Alignment.CenterVertically),
                    onClick = onPrevious,
                    content = {
                        Icon(
                            painter = painterResource(R.drawable.ic_onboarding_back),
                            contentDescription = stringResource(R.string.back_button_accessibility_label),
                            tint = LocalScanThemeColors.current.onboardingButtonBorder
                        )
                    }
                )
            }

            // The label and the click handler test the same condition, so Finish always calls
            // onDone and Next always calls onNext.
            RoundedButton(
                text = if (currentPage == totalPages) stringResource(id = R.string.finish) else stringResource(id = R.string.next),
                buttonStyle = RoundedButtonStyle.Text,
                textColorOverride = LocalScanThemeColors.current.onboardingButtonText,
                fontSizeOverride = 14,
                onClick = if (currentPage == totalPages) onDone else onNext
            ) {
                // Adds three things to the lambda's receiver: the shared minimum width, a 2dp
                // rounded border in the theme's button border color, and vertical centering within
                // the flow row.
                this
                    .then(buttonWidthModifier)
                    .border(
                        width = 2.dp,
                        color = LocalScanThemeColors.current.onboardingButtonBorder,
                        shape = twentyDpRoundedCorner
                    )
                    .align(Alignment.CenterVertically)
            }
        }
    }
}
