/*
 * Renders a tappable page-count pill that can pulse to draw attention and can show an up or down
 * caret. The pulse produces a scale factor that feeds the first modifier, so the whole pill, text
 * and background included, grows and shrinks together. The caret flags arrive as State objects and
 * are read inside this function, so changing them recomposes the pill. Clicks and the hint-shown
 * report go out through the callbacks object, whose defaults do nothing.
 */
package com.adobe.dcmscan.ui.documentpageindicator.pageindicator

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.twentyDpRoundedCorner

/**
 * The page indicator pill, such as "2 of 5". Tapping it calls [PageIndicatorCallbacks.onIndicatorClick].
 * While [showPulsatingHint] is set the pill pulses, and [PageIndicatorCallbacks.pulsatingHintShown]
 * is called once it has been shown. With [showUpDownCaret] a caret tells whether the thumbnails
 * are open ([upDownCaretExpanded]).
 */
@Composable
fun PageIndicator(
    modifier: Modifier = Modifier,
    indicatorText: String,
    showPulsatingHint: Boolean = false,
    enabled: Boolean = true,
    callbacks: PageIndicatorCallbacks = PageIndicatorCallbacks(),
    showUpDownCaret: State<Boolean> = remember { mutableStateOf(false) },
    upDownCaretExpanded: State<Boolean> = remember { mutableStateOf(false) },
) {
    val colors = LocalScanThemeColors.current
    // With the hint on, the scale runs from 1 to 1.15 over 600 ms and back over another 600 ms, so
    // a full pulse takes 1.2 s; with the hint off it stays at 1.
    val scale = if (showPulsatingHint) {
        // The transition is created inside the branch, so turning the hint off drops it, and
        // turning it on again restarts the pulse from 1.
        val transition = rememberInfiniteTransition(label = "page indicator hint")
        transition.animateFloat(
            initialValue = 1f,
            targetValue = 1.15f,
            animationSpec = infiniteRepeatable(tween(600), RepeatMode.Reverse),
            label = "page indicator hint scale"
        ).value
    } else {
        1f
    }
    if (showPulsatingHint) {
        // Keyed on Unit, the effect runs once each time the branch enters composition, not on
        // every recomposition, so the report repeats only if the hint is turned off and on again.
        LaunchedEffect(Unit) { callbacks.pulsatingHintShown() }
    }
    // Scale comes first so that the background and the click area shrink and grow with it. Padding
    // comes last, so it lies inside the rounded background and inside the clickable area.
    Row(
        modifier = modifier
            .scale(scale)
            .background(colors.thumbnailPageNumberBackgroundColor, twentyDpRoundedCorner)
            .clickable(enabled = enabled, onClick = callbacks.onIndicatorClick)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(indicatorText, color = colors.documentPageIndicatorContent, fontSize = 14.sp)
        if (showUpDownCaret.value) {
            // A null contentDescription marks the caret as decorative, so accessibility services
            // announce only the page text.
            Icon(
                if (upDownCaretExpanded.value) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowUp,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = colors.documentPageIndicatorContent
            )
        }
    }
}
