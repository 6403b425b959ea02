/*
 * Shows the bulk-scan hint for a non-optimal camera angle, with an animated phone icon above the
 * message text. BulkScanTiltHint hands the message, padding, shape, font size and
 * AnimatedPhoneIcon to CaptureTextHint, and forwards its rotation state there. The icon runs its
 * own endless tilt animation, separate from that rotation state.
 */
package com.adobe.dcmscan.ui.bulkscan

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.adobe.dcmscan.CaptureHintsType
import com.adobe.dcmscan.CaptureTextHint
import com.adobe.dcmscan.R
import com.adobe.dcmscan.hintMessageColor
import com.adobe.dcmscan.ui.fiveDpRoundedCorner
import com.adobe.dcmscan.ui.ScanComponentTheme

/**
 * The default rotation is a remembered state fixed at 0f, so callers passing nothing get one
 * stable state across recompositions.
 */
@Composable
fun BulkScanTiltHint(rotation: State<Float> = remember { mutableFloatStateOf(0f) }) {
    CaptureTextHint(
        type = CaptureHintsType.BulkScanNonOptimalAngle,
        message = stringResource(id = R.string.bulk_scan_hint_non_optimal_angle),
        topContent = { AnimatedPhoneIcon() },
        rotation = rotation,
        padding = PaddingValues(start = 16.dp, top = 11.dp, end = 16.dp, bottom = 13.dp),
        shape = fiveDpRoundedCorner,
        fontSize = 11.sp,
    )
}

@Composable
fun AnimatedPhoneIcon(
    modifier: Modifier = Modifier,
    iconTint: Color = hintMessageColor
) {
    // The angle climbs from 10 to 40 degrees over 2000 ms with fast-out-slow-in easing.
    // RepeatMode.Restart then snaps it back to 10 instead of reversing.
    val infiniteTransition = rememberInfiniteTransition(label = "infiniteTransition")

    // Define the animation for the rotation angle
    val rotationDegrees by infiniteTransition.animateFloat(
        initialValue = 10f,
        targetValue = 40f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Restart
        ), label = "tiltAnimation"
    )

    // The content description reuses the hint message string.
    Icon(
        painter = painterResource(id = R.drawable.ic_device_phone),
        contentDescription = stringResource(id = R.string.bulk_scan_hint_non_optimal_angle),
        modifier = modifier
            .graphicsLayer {
                // rotationX tilts the icon about its horizontal axis rather than spinning it flat.
                // Reading the angle inside the graphicsLayer block applies each frame at the layer
                // level without recomposing Icon.
                rotationX = rotationDegrees
            },
        tint = iconTint
    )
}

@Preview(showBackground = true)
@Composable
fun CaptureModeItemPreview() {
    ScanComponentTheme {
        // Uses the default 0f rotation state.
        BulkScanTiltHint()
    }
}
