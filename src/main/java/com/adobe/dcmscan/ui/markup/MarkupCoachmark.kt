/*
 * Shows a short text message in a rounded gray bubble centered over the available area, fading it
 * in and out as shouldShow changes. While the bubble is shown, a coroutine waits six seconds and
 * then invokes onShow, so the caller decides what to do when the timer ends, such as clearing
 * shouldShow. The preview renders it visible inside ScanComponentTheme with a sample string.
 */
package com.adobe.dcmscan.ui.markup

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme
import kotlinx.coroutines.delay

@Composable
fun MarkupCoachmark(shouldShow: Boolean, @StringRes messageId: Int, onShow: () -> Unit) {
    // The outer Box fills all available space only so the bubble can be centered in it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The content and its timer exist only while visible or animating out, so the bubble takes
        // no space and no timer runs when hidden.
        AnimatedVisibility(
            visible = shouldShow,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The width is capped at 288dp, so longer messages wrap onto several centered lines
            // instead of stretching the bubble.
            Box(
                modifier = Modifier
                    .background(
                        color = LocalScanThemeColors.current.GRAY_50,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .widthIn(max = 288.dp)
                    .wrapContentSize(Alignment.Center),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .padding(dimensionResource(id = R.dimen.eraser_coachmark_start_end_margin))
                        .wrapContentSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        modifier = Modifier.wrapContentSize(),
                        text = stringResource(
                            id = messageId
                        ),
                        color = LocalScanThemeColors.current.scanEraserCoachmarkTextColor,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
            // Notify the caller once the coachmark has been visible for six seconds
            LaunchedEffect(key1 = Unit) {
                // Keyed on Unit, recomposition does not restart the wait. If the content leaves
                // composition before six seconds, the coroutine is cancelled and onShow is
                // skipped; showing it again starts a fresh wait.
                delay(6000L)
                onShow()
            }
        }
    }
}

@Preview
@Composable
fun CoachmarkPreview() {
    ScanComponentTheme {
        // The callback does nothing here, so the preview stays visible after the timer ends.
        MarkupCoachmark(
            shouldShow = true,
            messageId = R.string.next_button,
            onShow = {}
        )
    }
}
