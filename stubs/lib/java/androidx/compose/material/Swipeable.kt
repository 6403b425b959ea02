// Stand-in for Compose Material (M2) swipeable (androidx.compose.material is not served on Maven
// Central): a state that sits on one of a set of anchors, follows a drag, and settles on the anchor
// the drag passed the threshold towards.
package androidx.compose.material

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.launch
import kotlin.math.abs

interface ThresholdConfig {
    fun Density.computeThreshold(fromValue: Float, toValue: Float): Float
}

data class FractionalThreshold(private val fraction: Float) : ThresholdConfig {
    override fun Density.computeThreshold(fromValue: Float, toValue: Float): Float =
        fromValue + (toValue - fromValue) * fraction
}

@Stable
class SwipeableState<T>(initialValue: T) {
    var currentValue: T by mutableStateOf(initialValue)
        private set

    private val offsetState = mutableFloatStateOf(0f)
    val offset: State<Float> get() = offsetState

    internal var anchors: Map<Float, T> = emptyMap()

    /**
     * Drags stop hard at the outer anchors, while M2 lets them overshoot with resistance by
     * default.
     */
    internal fun dragBy(delta: Float) {
        if (anchors.isEmpty()) return
        offsetState.floatValue = (offsetState.floatValue + delta).coerceIn(anchors.keys.min(), anchors.keys.max())
    }

    /** Moves to the anchor of [targetValue]; without anchors it only records the value. */
    suspend fun animateTo(targetValue: T) {
        val target = anchors.entries.firstOrNull { it.value == targetValue }?.key
        if (target != null) {
            val animatable = Animatable(offsetState.floatValue)
            animatable.animateTo(target) { offsetState.floatValue = value }
        }
        currentValue = targetValue
    }

    internal fun snapToCurrent() {
        anchors.entries.firstOrNull { it.value == currentValue }?.let { offsetState.floatValue = it.key }
    }
}

/**
 * Uses remember, not M2's rememberSaveable, so the value is not restored.
 */
@Composable
fun <T : Any> rememberSwipeableState(initialValue: T): SwipeableState<T> =
    remember { SwipeableState(initialValue) }

fun <T> Modifier.swipeable(
    state: SwipeableState<T>,
    anchors: Map<Float, T>,
    orientation: Orientation,
    enabled: Boolean = true,
    thresholds: (from: T, to: T) -> ThresholdConfig = { _, _ -> FractionalThreshold(0.5f) }
): Modifier = composed {
    val density = LocalDensity.current
    // Only the first anchors snap the offset and later changes leave it, where M2 moves to the
    // current value's new anchor.
    LaunchedEffect(anchors) {
        val first = state.anchors.isEmpty()
        state.anchors = anchors
        if (first) state.snapToCurrent()
    }
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    // Release velocity is ignored, where M2 also settles on the next anchor after a fast enough
    // fling.
    draggable(
        state = rememberDraggableState { state.dragBy(it) },
        orientation = orientation,
        enabled = enabled,
        onDragStopped = {
            val from = anchors.entries.firstOrNull { it.value == state.currentValue }?.key ?: return@draggable
            val offset = state.offset.value
            // The nearest anchor in the drag direction wins once the offset passed its threshold.
            val candidates = anchors.keys.filter { if (offset >= from) it > from else it < from }
            val to = candidates.minByOrNull { abs(it - from) }
            val target = if (to != null) {
                val threshold = with(thresholds(anchors.getValue(from), anchors.getValue(to))) { density.computeThreshold(from, to) }
                val passed = if (to > from) offset >= threshold else offset <= threshold
                if (passed) to else from
            } else from
            scope.launch { state.animateTo(anchors.getValue(target)) }
        }
    )
}
