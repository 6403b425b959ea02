/*
 * Builds the camera capture screen's top bar and the round buttons shown in it, using Jetpack
 * Compose. The bar is a row of three slots: the start and end slots keep a 60 dp minimum width and
 * the middle slot takes whatever width is left, and callers fill the slots with buttons. Each
 * button takes its rotation as a State<Float> and reads it inside graphicsLayer, so a turning
 * device rotates the icons on screen. The high speed scan button also reports its icon bounds to
 * the caller and can draw an animated ring indicator made of three staggered repeating animations.
 */
package com.adobe.dcmscan.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BadgedBox
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.util.lerp

import com.adobe.dcmscan.R
import com.adobe.dcmscan.util.ScanLog

/**
 * Minimum height only; wrapContentHeight lets the bar grow if a slot's content is taller.
 */
val captureTopBarMinHeight = 64.dp
/**
 * Used both for the high speed scan icon and for the canvas the ring indicator draws in.
 */
val bulkScanButtonSize = 48.dp

/**
 * Only the end slot gets RowScope, so its content can use weight or align within the bar. Both
 * side rows keep their 60 dp minimum even when empty, so the middle slot is centered in the bar
 * only while both sides fit within 60 dp; with a 100 dp start slot the middle shifts 20 dp toward
 * the end.
 */
@Composable
fun CaptureTopBar(
    startAlignedContext: @Composable () -> Unit = {},
    middleAlignedContext: @Composable () -> Unit = {},
    endAlignedContext: @Composable RowScope.() -> Unit = {},
) {
    val colors = LocalScanThemeColors.current
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .sizeIn(minHeight = captureTopBarMinHeight)
            .background(colors.controlsTransparentBackground),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Row(
            modifier = Modifier
                .sizeIn(minWidth = 60.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            startAlignedContext()
        }

        // weight(1f) gives this box the width left after both side rows are measured, and its
        // content is centered inside that width.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            middleAlignedContext()
        }

        Row(
            modifier = Modifier
                .sizeIn(minWidth = 60.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End,
        ) {
            endAlignedContext()
        }
    }
}

/**
 * The default orientation is a remembered state fixed at 0, so the icon stays upright unless the
 * caller passes a state it updates. useBackIcon picks the back-to-app drawable instead of the home
 * drawable.
 */
@Composable
fun CloseCaptureButton(
    useBackIcon: Boolean,
    orientation: State<Float> = remember {
        mutableFloatStateOf(
            0f)
    }, onClick: () -> Unit = {})
{
    val buttonSize = 48.dp
    val contentDescription = stringResource(R.string.cancel_scan)
    val testTag = stringResource(R.string.capture_home_button_test_tag)
    val iconRes = if (useBackIcon)
        R.drawable.s_back_to_app_22
    else
        R.drawable.ic_s_home_22_n

    // Modifier order matters here: the 8 dp start padding sits outside the 48 dp size, the clip
    // comes before clickable so the ripple stays circular, and the inner 6 dp padding leaves 36 dp
    // in which the 22 dp icon is centered.
    Box(
        modifier = Modifier
            .semantics(mergeDescendants = false) {
                // stringResource returns a non-null String, so both let blocks always assign.
                testTag.let { this.testTag = it }
                contentDescription.let { this.contentDescription = it }
                this.role = Role.Button
            }
            .padding(start = 8.dp)
            .size(buttonSize)
            .clip(CircleShape)
            .clickable(onClick = onClick)
            .padding(6.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The icon has no description of its own because the surrounding Box already carries the
        // description and the button role.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            tint = LocalScanThemeColors.current.cameraControlContent,
            modifier = Modifier
                .size(22.dp)
                .align(Alignment.Center)
                .graphicsLayer {
                    // Reading the state inside the graphicsLayer block defers the read to drawing,
                    // so a new angle updates the layer without recomposing the button.
                    rotationZ = orientation.value
                }
        )
    }
}

/**
 * Uses the platform camera icon; it is tinted red while isRecording is true and drawn in its own
 * colors otherwise. The 8 dp padding lies outside the 42 dp circle that receives clicks.
 */
@Composable
fun RecordYUVButton(
    orientation: State<Float> = remember {
        mutableFloatStateOf(
            0f)
    }, isRecording: Boolean = false, onClick: () -> Unit = {})
{
    Image(
        painter = painterResource(android.R.drawable.ic_menu_camera),
        contentDescription = null, // Decorative image
        modifier = Modifier
            .padding(PaddingValues(8.dp))
            .size(42.dp)
            .graphicsLayer {
                rotationZ = orientation.value
            }
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentScale = ContentScale.Inside,
        colorFilter = if (isRecording) ColorFilter.tint(Color.Red) else null
    )
}

/**
 * The whole badged box is rotated, and the badge text has its own graphicsLayer with the same
 * angle.
 */
@Composable
fun BulkScanTimerButton(
    showAsSelected: State<Boolean>,
    rotation: State<Float> = remember {
        mutableFloatStateOf(
            0f)
    },
    showDotIndicator: Boolean,
    bulkScanTimerRect: (Rect) -> Unit,
    hssOnboardingState: State<Boolean> = remember {
        mutableStateOf(
            false)
    },
    onClick: () -> Unit
) {

    OverrideLayoutDirection(LayoutDirection.Ltr) {
        val colors = LocalScanThemeColors.current
        val contentColor = colors.cameraControlContent
        val selectedColor = colors.BLUE_400
        val iconId = R.drawable.s_highspeedscan_22_n
        // The feature label is inserted into the selected or unselected template; the semantics
        // block picks one of the two each time showAsSelected changes.
        val selectedDescription =
            stringResource(
                R.string.button_selected_accessibility_label,
                stringResource(R.string.high_speed_scan_beta_feature_accessibility_label)
            )
        val unselectedDescription =
            stringResource(
                R.string.button_unselected_accessibility_label,
                stringResource(R.string.high_speed_scan_beta_feature_accessibility_label)
            )
        val badgeLabel = stringResource(R.string.beta_hss_label_text)
        // The badge is the label inside a green circular 2 dp border, padded 8 dp and shifted 8 dp
        // along x.
        val coachmarkBackground = ScanColors.STATIC_GREEN_500
        val coachmarkStroke = 2.dp
        val coachmarkSize = 8.dp
        val coachmarkOffset = 8.dp

        // Reading rotation.value here, during composition, subscribes this block to the state, so
        // every angle change recomposes it as well as updating the layers.
        ScanLog.d(
            "Rotation value",
            "Rotation value: ${rotation.value}"
        )

        // The badge appears only while hssOnboardingState is true. The icon reports its bounds in
        // root coordinates to bulkScanTimerRect whenever its global position changes, measured
        // before the clip and clickable are applied.
        BadgedBox(
            badge = {
                if (hssOnboardingState.value) {
                    Text(
                        text = badgeLabel,
                        modifier = Modifier
                            .graphicsLayer { rotationZ = rotation.value }
                            .offset(x = coachmarkOffset)
                            .border(coachmarkStroke, coachmarkBackground, CircleShape)
                            .padding(coachmarkSize)
                    )
                }
            },
            modifier = Modifier
                .graphicsLayer {
                    rotationZ = rotation.value
                }
                .semantics(mergeDescendants = true) {
                    contentDescription =
                        if (showAsSelected.value) selectedDescription else unselectedDescription
                },
            content = {
                Icon(
                    painter = painterResource(iconId),
                    contentDescription = null,
                    tint = if (showAsSelected.value) selectedColor else contentColor,
                    modifier = Modifier
                        .size(bulkScanButtonSize)
                        .onGloballyPositioned { bulkScanTimerRect(it.boundsInRoot()) }
                        .clip(CircleShape)
                        .clickable(onClick = onClick)
                )
            }
        )

        // The ring indicator is emitted after the badged box, only while showDotIndicator is true.
        if (showDotIndicator) {
            CoachmarkDotIndicator()
        }
    }
}

/**
 * Draws three stroked rings that grow and fade in turn, each driven by its own infinite animation.
 */
@Composable
fun CoachmarkDotIndicator() {
    val dotIndicatorColor = LocalScanThemeColors.current.highSpeedScanDotIndicatorColor
    val infiniteTransition = rememberInfiniteTransition(label = "Bulk Scan Dot Indicator")
    // Each value runs linearly from -0.01 to 4 over 2600 ms, with starts delayed by 0, 650 and
    // 1300 ms. A ring is visible only while its value is between 0 and 3, so it shows for about
    // 1950 ms and is hidden for about 650 ms of every cycle, and the delayed rings stay hidden
    // until their start.
    val radiusList = (0..2).map {
        infiniteTransition.animateFloat(
            initialValue = -0.01f,
            targetValue = 4f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 2600,
                    easing = LinearEasing
                ),
                initialStartOffset = StartOffset(it * 650) // Start animations at different times in a cycle
            ),
            label = "Bulk Scan Dot Indicator ${it + 1}",
        )
    }
    val circleSize = Modifier.size(bulkScanButtonSize)
    Canvas(circleSize) {
        radiusList.forEach { radius ->
            // Each animated value drives the circle's size and opacity; outside 0..3 the circle is invisible.
            val radiusAnimationDecimal = radius.value
            // lerp extrapolates past 1: t=0 gives 15 dp, t=1 gives 20 dp, t=2 gives 25 dp, and
            // from t=2 on the cap holds the radius at 25 dp.
            val circleRadius = lerp(15.dp, 20.dp, radiusAnimationDecimal).coerceAtMost(25.dp)
            var opacity = 0f
            // Worked values: t=0.5 gives opacity 0.5, t=1.5 gives lerp(1, 0.3, 0.5)=0.65, and
            // t=2.5 gives lerp(0.3, 0, 0.5)=0.15. At the shared bounds 1 and 2 the earlier branch
            // wins, and both branches give the same value there.
            when (radiusAnimationDecimal) {
                in 0f..1f -> { // Increasing opacity stage
                    opacity =
                        lerp(0f, 1f, radiusAnimationDecimal)
                }

                in 1f..2f -> { // Decreasing opacity stage
                    opacity =
                        lerp(1f, 0.3f, radiusAnimationDecimal - 1)
                }

                in 2f..3f -> { // Fading away stage
                    opacity =
                        lerp(0.3f, 0f, radiusAnimationDecimal - 2)
                }

                else -> {}
            }
            // Rings outside the visible range are still drawn but with alpha 0. Each ring is a 2
            // dp stroke centered on the canvas.
            drawCircle(
                color = dotIndicatorColor,
                radius = circleRadius.toPx(),
                center = center,
                alpha = opacity,
                style = Stroke(width = 2.dp.toPx()),
            )
        }
    }
}
