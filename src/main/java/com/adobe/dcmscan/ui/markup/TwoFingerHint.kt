/*
 * Shows a centered coachmark card that fades in and out, with a caption under an icon that swings
 * left, then right, then back to center. A small state machine drives the swing. iconState picks a
 * horizontal offset target, animateDpAsState tweens to it, and its finish listener moves the state
 * one step on. The effect launched inside the visible content starts the sequence and reports
 * onAnimationStart. Reaching End reports onAnimationEnd and stops.
 */
package com.adobe.dcmscan.ui.markup

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.markup.Position.End
import com.adobe.dcmscan.ui.markup.Position.Left
import com.adobe.dcmscan.ui.markup.Position.Right
import com.adobe.dcmscan.ui.markup.Position.Start

@Composable
fun TwoFingerHint(
    shouldShow: Boolean,
    callbacks: TwoFingerHintActions
) {
    // Starts at Start, whose 0 dp target equals the first animated value, so no tween runs and the
    // listener stays quiet until the launched effect moves the state to Left.
    var iconState by remember { mutableStateOf(Start) }
    val iconPositionDp = when (iconState) {
        Start -> 0f
        Left -> -50f
        Right -> 50f
        End -> 0f
    }
    // The Left to Right leg covers 100 dp (-50 to 50), twice the other legs' 50 dp, so doubling
    // its time to 1000 ms keeps the speed at 0.1 dp per ms on every leg.
    val animationDuration = if (iconState == Right) { 1000 } else { 500 }
    val iconPosition by animateDpAsState(
        targetValue = iconPositionDp.dp,
        animationSpec = tween(durationMillis = animationDuration),
        label = "Two finger hint movement",
        // Each finished move advances the icon to the next position until the end is reached
        finishedListener = {
            when(iconState) {
                Start -> iconState = Left
                Left -> iconState = Right
                Right -> iconState = End
                // End is the last step: nothing changes the target after it, so no further finish
                // events follow within a run.
                End -> callbacks.onAnimationEnd()
            }
        }
    )
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Fades the whole card; iconState is remembered outside this block, so hiding the card
        // does not reset it.
        AnimatedVisibility(shouldShow, enter = fadeIn(), exit = fadeOut()) {
            Box(
                modifier = Modifier.background(
                    LocalScanThemeColors.current.GRAY_50, RoundedCornerShape(4.dp)
                ),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.padding(
                        dimensionResource(R.dimen.eraser_coachmark_start_end_margin)
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Offset shifts only where the icon is drawn, not its layout slot, so the
                    // caption below stays put while the icon swings.
                    Box(
                        modifier = Modifier.offset(iconPosition, 0.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_s_illuscanmove_80),
                            contentDescription = stringResource(R.string.two_finger_scroll_text),
                            modifier = Modifier.sizeIn(minWidth = 49.dp, minHeight = 79.dp),
                            contentScale = ContentScale.FillHeight
                        )
                    }
                    // The maximum width is applied inside the padding, so it caps the caption text
                    // itself, and longer captions wrap, centered.
                    Text(
                        text = stringResource(id = R.string.two_finger_scroll_text),
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(
                                start = 8.dp,
                                end = 8.dp,
                                top = dimensionResource(R.dimen.two_finger_scroll_text_margins),
                                bottom = 8.dp
                            )
                            .widthIn(
                                max = dimensionResource(id = R.dimen.two_finger_scroll_hint_max_width)
                            ),
                        textAlign = TextAlign.Center,
                        color = LocalScanThemeColors.current.scanEraserCoachmarkTextColor,
                        fontSize = 15.sp
                    )
                }
            }
            // Keyed on Unit, so this runs when the card's content enters composition rather than
            // on each recomposition; setting Left gives the animation its first non-zero target.
            LaunchedEffect(Unit) {
                iconState = Left
                callbacks.onAnimationStart()
            }
        }
    }
}
