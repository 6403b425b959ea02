/*
 * Shows one pager page that can be pinch-zoomed, panned, double-tapped and flung, keeping all of
 * its transform in a shared ZoomState whose scale, offset, view size and fitted page size the
 * gesture handlers both read and write. A double tap switches between the initial state and a 5x
 * zoom centred on the tapped point. A drag that passes touch slop stores its release velocity in
 * availableVelocity, which starts a decaying offset animation and may ask the pager to move to a
 * neighbouring page. When the page stops being current, zoom and offset animate back to their
 * initial values.
 */
package com.adobe.dcmscan.ui

import android.os.SystemClock
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.center
import androidx.compose.ui.util.fastAny
import androidx.compose.ui.util.fastForEach
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Remembers a ZoomState.
 */
@Composable
fun rememberZoomState(): ZoomState {
    // With no keys, the same ZoomState survives recomposition for as long as this call site stays
    // in the composition.
    return remember {
        ZoomState()
    }
}

/**
 * Displays a ZoomablePagerContent.
 * @param state The state of the page to zoom in on.
 * @param currentPageIndex The index of the current page in the pager.
 * @param callbacks The callbacks needed for the zoom gestures.
 * @param zoomState The zoom state used to handle zoom level and panning.
 * @param block The content, run in the ZoomablePagerScope.
 */
@Composable
fun ZoomablePagerContent(
    state: PageState,
    currentPageIndex: Int,
    callbacks: ZoomableContentCallbacks,
    zoomState: ZoomState = rememberZoomState(),
    block: @Composable ZoomablePagerScope.() -> Unit = {}
) {
    // The value serves as the key for the effects and pointerInput blocks below, so they restart
    // whenever this page gains or loses current status.
    var isCurrentPage = rememberUpdatedState(currentPageIndex == state.index)

    val scale = zoomState.scale
    val offset = zoomState.offset
    val viewSize = zoomState.viewSize
    val pageSize = zoomState.fitPageSize

    val coroutineScope = rememberCoroutineScope()

    val zoomablePagerScopeImpl = remember(zoomState) { ZoomablePagerScopeImpl(zoomState) }
    // Keyed on current status, so a page change recreates this state at zero, which in turn
    // restarts the decay effect with nothing to run.
    var availableVelocity by remember(isCurrentPage.value) { mutableStateOf(Velocity.Zero) }

    // Changing the key cancels any running decay, so writing Velocity.Zero here stops a fling in
    // progress.
    LaunchedEffect(availableVelocity) {
        if (availableVelocity != Velocity.Zero) {
            val velocity = availableVelocity
            var last = Offset.Zero
            // Only the change since the previous frame is applied, scaled by the current zoom:
            // values 0, 12, 20 give deltas 12 and 8, and at scale 2 the offset moves 24 and then
            // 16.
            Animatable(Offset.Zero, Offset.VectorConverter)
                .animateDecay(
                    Offset(velocity.x, velocity.y),
                    exponentialDecay(),
                    {
                        val delta = this.value - last
                        last = this.value
                        zoomState.updateOffset(delta * scale.value)
                    }
                )
        }
    }

    // When this page is no longer the current page, reset zoom and offset
    LaunchedEffect(isCurrentPage.value) {
        // Only losing current status resets the state; becoming current leaves it as it is.
        if (!isCurrentPage.value) {
            zoomState.animateToInitialState()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(isCurrentPage.value) {
                // Above 1x, a double tap returns to the initial state; otherwise the zoom goes to
                // 5x with the tapped point moved toward the centre. In a 1000x800 box, a tap at
                // (300,200) gives (500,400) minus (300,200), times 5, which is (1000,1000) before
                // clampOffsetWithScale.
                detectTapGestures(onDoubleTap = { tapPoint ->
                    if (scale.value > 1) {
                        coroutineScope.launch {
                            zoomState.animateToInitialState()
                        }
                    } else {
                        val center = size.center
                        val centerOffset = Offset(center.x.toFloat(), center.y.toFloat())
                        coroutineScope.launch {
                            zoomState.animateToState(5f, zoomState.clampOffsetWithScale((centerOffset - tapPoint) * 5f, 5f))
                        }
                    }
                })
            }
            .pointerInput(availableVelocity, isCurrentPage.value) {
                // While a fling is decaying, the next touch-down clears the velocity and so stops
                // the animation.
                if (availableVelocity != Velocity.Zero) {
                    awaitPointerEventScope {
                        awaitFirstDown()
                        availableVelocity = Velocity.Zero
                    }
                }
            }
            .pointerInput(isCurrentPage.value) {
            // Pages that are not current get no pinch or pan handling, so a drag on them reaches
            // the pager.
            if (!isCurrentPage.value) {
                return@pointerInput
            }

                awaitEachGesture {
                    var pan = Offset.Zero
                    var trackedPan = Offset.Zero

                    var zoom = 1f
                    var pastTouchSlop = false

                    // The slop is squared so it can be compared against the squared pan distance.
                    val touchSlop = viewConfiguration.touchSlop
                    val touchSlopSquared = touchSlop * touchSlop

                    var canFling = true
                    val velocityTracker = VelocityTracker()

                    // requireUnconsumed is false so that a gesture still starts after the tap
                    // detector has consumed the down event.
                    awaitFirstDown(requireUnconsumed = false)

                    // This is half of the amount by which the scaled page is wider than the view,
                    // which is the largest horizontal offset in each direction. For a 1000-wide
                    // page at scale 2 in a 1000-wide view it is 500. When the page fits, it is
                    // coerced to 0, and an offset of 0 then counts as both edges. The edges are
                    // read once, at touch-down.
                    val leftoverScaledSize = ((pageSize.value * scale.value).width - (viewSize.value.width)) / 2
                    val leftoverWidth = leftoverScaledSize.coerceAtLeast(0f)
                    val isAtRightEdge = offset.value.x == -leftoverWidth
                    val isAtLeftEdge = offset.value.x == leftoverWidth
                    // A zero sample at the start anchors the tracker, which is then fed the
                    // cumulative trackedPan rather than per-event deltas.
                    velocityTracker.addPosition(
                        SystemClock.elapsedRealtime(),
                        Offset.Zero
                    )

                    do {
                        val event = awaitPointerEvent()
                        // If another handler consumed any change, the loop ends after this event.
                        val canceled = event.changes.fastAny { it.isConsumed }

                        if (!canceled) {
                            val newZoom = event.calculateZoom()
                            val newPan = event.calculatePan()
                            trackedPan += newPan
                            velocityTracker.addPosition(SystemClock.elapsedRealtime(), trackedPan)
                            // Any pinch in the gesture rules out a fling for the whole gesture.
                            if (newZoom != 1f) {
                                canFling = false
                            }

                            if (!pastTouchSlop) {
                                zoom *= newZoom
                                pan += newPan

                                val centroidSize = event.calculateCentroidSize(useCurrent = false)
                                val zoomMotion = abs(1 - zoom) * centroidSize
                                val panMotion = pan.getDistanceSquared()

                                // Zoom counts as motion once the relative scale change times the
                                // centroid spread passes the slop (zoom 1.1 with a spread of 100
                                // gives 10). Pan counts only when already zoomed in, so a drag at
                                // 1x stays unconsumed for the pager.
                                if (zoomMotion > touchSlop ||
                                    (scale.value > 1 && panMotion > touchSlopSquared)
                                ) {
                                    pastTouchSlop = true
                                }
                            }

                            if (pastTouchSlop) {
                                if (newZoom != 1f || newPan != Offset.Zero) {
                                    // The scale is held between 1x and 10x.
                                    scale.value = (scale.value * newZoom).coerceIn(1f, 10f)

                                    zoomState.updateOffset(newPan)

                                    if (newZoom != 1f) {
                                        callbacks.onZoom(scale.value)
                                    }
                                }

                                // Moved changes are consumed so the enclosing pager does not also
                                // scroll them.
                                event.changes.fastForEach {
                                    if (it.positionChanged()) {
                                        it.consume()
                                    }
                                }
                            }
                        }
                    } while (!canceled && event.changes.fastAny { it.pressed })
                    // Only horizontal-dominant flings that started at an edge request a
                    // neighbouring page, bounded by 0 and numItems. The velocity is stored in
                    // either case, which starts the decay.
                    if (canFling && pastTouchSlop) {
                        availableVelocity = velocityTracker.calculateVelocity()
                        if (abs(availableVelocity.x) > abs(availableVelocity.y)) {
                            if (isAtLeftEdge && availableVelocity.x > 0 && state.index > 0) {
                                callbacks.scrollTo(state.index - 1)
                            } else if (isAtRightEdge && availableVelocity.x < 0 && state.index + 1 < state.numItems) {
                                callbacks.scrollTo(state.index + 1)
                            }
                        }
                    }
                }
            }
            .offset { IntOffset(offset.value.x.roundToInt(), offset.value.y.roundToInt()) }
            .scale(scale.value),
        contentAlignment = Alignment.TopStart
    ) {
        // The content runs in a scope built around the same zoomState, remembered per zoomState.
        zoomablePagerScopeImpl.block()
    }
}
