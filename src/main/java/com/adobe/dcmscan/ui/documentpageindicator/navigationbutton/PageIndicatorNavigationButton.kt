/*
 * Draws a round page-navigation icon button whose icon and label come from a Button entry and
 * whose opacity fades when it is enabled or disabled. Theme colors come from LocalScanThemeColors,
 * while the caller owns the enabled state and the click handler. A preview shows every Button
 * entry side by side.
 */
package com.adobe.dcmscan.ui.documentpageindicator.navigationbutton

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme

@Composable
fun PageIndicatorNavigationButton(
    modifier: Modifier = Modifier,
    button: Button,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Animates opacity toward 1.0 when enabled and 0.3 when disabled, using the default tween, so
    // toggling enabled fades the button instead of jumping.
    val indicatorAlpha by animateFloatAsState(
        targetValue = if (enabled) 1.0f else 0.3f,
        animationSpec = tween(),
        label = "Page navigation button alpha",
    )

    // Modifier order matters. Size and alpha come first, then the circle background and border are
    // drawn. Clip comes before clickable so the ripple stays inside the circle. Padding comes
    // last, so the icon draws at 36 - 2×10 = 16dp inside the full 36dp touch area.
    Icon(
        painter = painterResource(id = button.iconResId),
        contentDescription = stringResource(button.contentDescriptionResId),
        tint = LocalScanThemeColors.current.documentPageIndicatorContent,
        modifier = modifier
            .size(36.dp)
            .graphicsLayer { alpha = indicatorAlpha }
            .background(LocalScanThemeColors.current.reviewToolbarBackground, shape = CircleShape)
            .border(
                width = 2.dp,
                color = LocalScanThemeColors.current.GRAY_400,
                shape = CircleShape
            )
            .clip(CircleShape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(10.dp)
    )
}

@Preview
@Composable
fun PageIndicatorNavigationButtonPreview() {
    ScanComponentTheme {
        Row(
            modifier = Modifier.background(LocalScanThemeColors.current.defaultToolbarBackground),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            // Shows one enabled button for each enum entry.
            Button.values().forEach {
                PageIndicatorNavigationButton(
                    modifier = Modifier,
                    button = it,
                    enabled = true,
                    onClick = {}
                )
            }
        }
    }
}
