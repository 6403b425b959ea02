/*
 * Builds the camera screen's stack of captured page thumbnails in Compose. ThumbnailStack layers
 * an empty-page placeholder, one Thumbnail per page, a button that closes delete mode and a page
 * counter bubble. All of these read the shared ThumbnailState and a single delete-mode progress
 * value that animates from 0 to 1. Each Thumbnail works out its depth from the end of the image
 * list, animates toward that depth and loads its bitmap and crop in an effect. It then either
 * plays a capture animation that carries the image into its slot, or shows the tilted static
 * thumbnail with its delete button. Both paths draw the crop outline through drawCrop.
 */
package com.adobe.dcmscan.ui.cameracontrols

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.unit.times
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.document.Crop
import com.adobe.dcmscan.document.PageImageData
import com.adobe.dcmscan.document.swapWithRotation
import com.adobe.dcmscan.document.toSize
import com.adobe.dcmscan.ktx.withCondition
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.StableValue
import com.adobe.dcmscan.ui.asStableValue
import com.adobe.dcmscan.ui.calculateRotation
import com.adobe.dcmscan.util.AccessibilityHelper
import kotlinx.coroutines.delay
import kotlin.math.min

/**
 * Depth limit for the stack. fadeAfterMax is (3 - reverseIndex) clamped to 0..1, so pages at
 * depths 0, 1 and 2 stay opaque, and a page pushed to depth 3 fades to 0 and is then no longer
 * composed.
 */
const val maxVisibleThumbnailPages = 3
/**
 * Duration in milliseconds shared through defaultAnimationSpec by the delete-mode progress, the
 * empty placeholder fade, the stack depth and the depth fade.
 */
const val thumbnailDefaultDuration = 500
/**
 * Vertical step for each stack level when delete mode fans the thumbnails upward.
 */
val thumbnailDeleteOffset = 75.dp
val defaultAnimationSpec: TweenSpec<Float> = tween(thumbnailDefaultDuration)

/**
 * Stack of the captured page thumbnails together with the image counter and the controls
 * for deleting pages.
 */
@Suppress("LongMethod")
@Composable
fun ThumbnailStack(
    state: ThumbnailState,
    callbacks: ThumbnailCallbacks,
    orientation: State<Float> = remember { mutableFloatStateOf(0F) },
) {
    // Derived so that readers react only when emptiness flips, not on every change to the count.
    val imagesEmpty = remember {
        derivedStateOf { state.imageCount.intValue == 0 }
    }
    // Empty Thumbnail
    EmptyThumbnailBackground(
        imagesEmpty = imagesEmpty,
        onClick = callbacks.emptyOnClick,
        onWindowBounds = callbacks.thumbnailsRect,
    )

    // Progress from 0 to 1 over 500 ms after showDeleteThumbnails turns true. The fan-out, the
    // delete buttons, the close button and the counter fade all read this one float instead of the
    // boolean, so they move together.
    val deleteOpen = animateFloatAsState(
        if (state.showDeleteThumbnails.value) 1f else 0f,
        animationSpec = defaultAnimationSpec,
        label = "Thumbnail Stack delete open",
    )

    Thumbnails(
        state = state,
        deleteOpen = deleteOpen,
        orientation = orientation,
        callbacks = callbacks,
    )

    // Button that leaves the delete mode
    CloseDeletePagesButton(
        deleteOpen = deleteOpen,
        showDelete = callbacks.showDelete,
    )

    // Pages whose capture animation is still pending are not counted yet. For example, with
    // imageCount 4 and one entry in state.animations, the bubble shows 3 until that entry is
    // removed.
    val visibleImageCount = remember {
        derivedStateOf { state.imageCount.intValue - state.animations.value.size }
    }

    // Counter bubble
    ImageCounter(
        imageCountState = visibleImageCount,
        deleteOpen = deleteOpen,
        textRotation = orientation,
    )
}

/**
 * Thumbnails for the [ThumbnailStack] function
 */
@Composable
private fun Thumbnails(
    state: ThumbnailState,
    deleteOpen: State<Float>,
    orientation: State<Float>,
    callbacks: ThumbnailCallbacks,
) {
    // The whole list state is passed down, so each thumbnail can derive its own depth from the
    // current list.
    val images = state.images
    // Reading thumbnailHintTime.value here ties recomposition to it, so each new value relaunches
    // the hint effect.
    val thumbnailHintAnimation = thumbnailHintAnimation(state.thumbnailHintTime.value)
    // Exposes the Animatable's value as State so thumbnails can read it inside layout and draw
    // lambdas. The Animatable instance is remembered, so this is created only once.
    val thumbnailHintOpen =
        remember(thumbnailHintAnimation) { thumbnailHintAnimation.asState() }

    // Thumbnails are emitted in list order, so the newest page, which has reverseIndex 0, is
    // emitted last.
    for (pageImageData in images.value) {
        // Keying by page keeps each thumbnail's remembered bitmap, crop and animations attached to
        // its page when pages are added or deleted, instead of to its position in the loop.
        key(pageImageData) {
            val pageImageDataState = remember(pageImageData) { pageImageData.asStableValue() }
            // Picks the first pending capture animation for this page. Null means the thumbnail
            // takes the static path.
            val captureAnimation = remember(pageImageData) {
                derivedStateOf {
                    state.animations.value.firstOrNull {
                        it.pageImageData.value == pageImageData
                    }
                }
            }
            Thumbnail(
                pageImageData = pageImageDataState,
                curImages = state.images,
                imageCount = state.imageCount,
                hintOpen = thumbnailHintOpen,
                deleteOpen = deleteOpen,
                thumbRotation = orientation,
                callbacks = callbacks,
                captureAnimation = captureAnimation,
            )
        }
    }
}

/**
 * Briefly pops the thumbnails out whenever [thumbnailHintTime] changes to a non-zero value,
 * and closes the hint when it is reset to zero.
 */
@Composable
fun thumbnailHintAnimation(thumbnailHintTime: Long): Animatable<Float, AnimationVector1D> {
    // Remembered Animatable that holds hint progress from 0 to 1 across recompositions. Each new
    // key to the LaunchedEffect cancels the running sequence and animates on from the current
    // value.
    val thumbnailHintAnimation = remember { Animatable(0F) }
    LaunchedEffect(thumbnailHintTime) {
        // Zero closes the hint in 100 ms, or does nothing when it is already closed.
        if (thumbnailHintTime == 0L) {
            if (thumbnailHintAnimation.value == 0f) return@LaunchedEffect
            thumbnailHintAnimation.animateTo(
                targetValue = 0f,
                animationSpec = tween(durationMillis = 100)
            )
        } else {
            // A non-zero value opens the hint in 300 ms, holds it for 500 ms and closes it in 300
            // ms, about 1.1 s in total. Another non-zero value during that time restarts the
            // sequence.
            thumbnailHintAnimation.animateTo(
                targetValue = 1f,
                animationSpec = tween(durationMillis = 300)
            )
            // delay in the coroutine is OK because it does not hold a thread
            delay(500)
            thumbnailHintAnimation.animateTo(
                targetValue = 0f,
                animationSpec = tween(durationMillis = 300)
            )
        }
    }
    return thumbnailHintAnimation
}

/**
 * Background shown to the user when there are no pages
 */
@Composable
fun EmptyThumbnailBackground(
    imagesEmpty: State<Boolean>,
    onClick: () -> Unit = {},
    onWindowBounds: (Rect) -> Unit = {},
) {
    // Fades the placeholder in when there are no pages and out when pages exist.
    val emptyThumbnailOpen = animateFloatAsState(
        if (imagesEmpty.value) 1f else 0f,
        animationSpec = defaultAnimationSpec,
        label = "Thumbnail Stack no pages background fade in",
    )
    // The placeholder stays in the semantics and focus setup while any alpha remains, but it only
    // accepts clicks once fully faded in, so taps during the fade are ignored.
    val emptyThumbnailVisible = remember {
        derivedStateOf { emptyThumbnailOpen.value > 0 }
    }
    val emptyThumbnailEnabled = remember {
        derivedStateOf { emptyThumbnailOpen.value == 1f }
    }

    // Read here in composition because stringResource is composable and cannot be called inside
    // the non-composable semantics block below.
    val emptyThumbnailContentDescription =
        stringResource(R.string.empty_thumbnail_coachmark_hint)

    Box(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .size(width = 40.dp, height = 60.dp)
            .onGloballyPositioned {
                // Window bounds are reported on every layout pass, even while the placeholder is
                // fully transparent.
                onWindowBounds(it.boundsInWindow())
            }
            .graphicsLayer {
                // Alpha is applied in the graphics layer, so the fade redraws without recomposing.
                alpha = emptyThumbnailOpen.value
            }
            .background(
                color = LocalScanThemeColors.current.emptyThumbnailBackground
            )
            .withCondition(
                emptyThumbnailVisible.value,
                {
                    // With TalkBack on the empty thumbnail only announces the hint,
                    // otherwise it stays clickable
                    focusable(imagesEmpty.value)
                        .withCondition(
                            AccessibilityHelper.isTalkBackTurnedOnState.value,
                            {
                                semantics {
                                    contentDescription = emptyThumbnailContentDescription
                                }
                            },
                            {
                                clickable(
                                    enabled = emptyThumbnailEnabled.value,
                                    onClick = onClick
                                )
                            },
                        )
                },
                {
                    clickable(
                        enabled = emptyThumbnailEnabled.value,
                        onClick = onClick
                    )
                },
            )
    )
}

/**
 * Draws the edges of a crop to the canvas
 */
@Suppress("MagicNumber")
fun DrawScope.drawCrop(
    crop: Crop,
    scale: Float = 1f,
    edgeColor: Color,
    alpha: Float = 1f,
    outputSize: Size = drawContext.size
) {
    if (!crop.isInvalid && !crop.isUnity) {
        // The crop's points for outputSize become Offsets, and the first point is appended again.
        // PointMode.Polygon joins consecutive points, so four corners become five points and the
        // outline closes.
        val cropPoints = crop.toSize(outputSize).map {
            Offset(it.x, it.y)
        }.let { points ->
            val first: Offset? = points.firstOrNull()
            if (first != null) {
                points + first
            } else {
                points
            }
        }
        // Divides the width by scale because callers draw inside a scale transform. At scale 1.33,
        // 2 dp / 1.33 ≈ 1.5 dp, which is scaled back to 2 dp on screen.
        drawPoints(
            points = cropPoints,
            pointMode = PointMode.Polygon,
            color = edgeColor,
            strokeWidth = 2.dp.toPx() / scale,
            cap = StrokeCap.Square,
            alpha = alpha,
        )
    }
}

/**
 * Moves a captured image from its start rect into the thumbnail slot, scaling and rotating it
 * along the way, and reports the animation as complete when it ends.
 */
@Composable
fun ThumbnailCaptureAnimation(
    captureAnimation: ThumbnailAnimation?,
    curBitmap: ImageBitmap,
    crop: State<Crop>,
    currentRotation: Float,
    onComplete: (ThumbnailAnimation) -> Unit = {},
) {
    // Without an animation nothing is composed.
    val animation = captureAnimation ?: return

    // Keyed on the animation object, so the sequence runs once per animation and restarts only
    // when a different one arrives.
    LaunchedEffect(animation) {
        // Because onComplete sits in finally, it also runs when the coroutine is cancelled, for
        // example when the thumbnail leaves composition, so the caller still hears about the
        // animation.
        try {
            // Local Animatables drive the work, and each frame copies their value into the
            // animation's own progress and alpha states, which the draw lambda below reads.
            val animationThumbnailProgress = Animatable(0F)
            // With no fade-in delay, alpha is left at whatever value the animation object already
            // holds.
            if (animation.fadeInDelay > 0) {
                val animationThumbnailAlpha = Animatable(0F)
                delay(animation.fadeInDelay.toLong())
                // fade in at full size
                animationThumbnailAlpha.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(
                        durationMillis = 100,
                    ),
                ) {
                    animation.alpha.value = value
                }
            }
            // Holds the image at full size for fullSizeDuration ms before it starts moving toward
            // the slot.
            delay(animation.fullSizeDuration.toLong())
            // move into the thumbnail
            animationThumbnailProgress.animateTo(
                targetValue = 1f,
                animationSpec = tween(
                    durationMillis = animation.toThumbnailDuration,
                ),
            ) {
                animation.progress.value = value
            }
        } finally {
            onComplete(animation)
        }
    }

    // Null until the first layout, so nothing is drawn before the slot's window position is known.
    var thumbTargetRect by remember { mutableStateOf<Rect?>(null) }

    val cropBorderColor = LocalScanThemeColors.current.thumbnailCropBorderColor

    val initialOrientation = animation.initialRotation
    // calculateRotation derives the angle to start from, given the current and the captured
    // orientation. Progress then blends it into currentRotation.
    val startingRotation =
        calculateRotation(currentRotation, initialOrientation)
    Image(
        bitmap = curBitmap,
        contentDescription = null,
        modifier = Modifier
            .sizeIn(
                maxWidth = 60.dp,
                maxHeight = 60.dp,
            )
            .onGloballyPositioned { coordinates ->
                thumbTargetRect = coordinates.boundsInWindow()
            }
            .graphicsLayer {
                alpha = animation.alpha.value
            }
            .drawWithContent {
                // Skips drawing until the slot has been positioned.
                val targetRect = thumbTargetRect ?: return@drawWithContent
                val targetCenter = targetRect.center
                // The thumbnail's drawn size, passed through swapWithRotation with the capture
                // orientation, is compared with startRect to get the starting scale.
                val (thumbWidth, thumbHeight) = swapWithRotation(
                    drawContext.size.width,
                    drawContext.size.height,
                    initialOrientation,
                )
                // The smaller ratio fits the thumbnail inside startRect. For example, startRect
                // 600×800 and a thumbnail of 45×60 give min(13.3, 13.3) ≈ 13.3.
                val initialScale = min(
                    animation.startRect.width / thumbWidth,
                    animation.startRect.height / thumbHeight,
                )
                // Both centers are window coordinates, so their difference is the translation that
                // puts the image over startRect at progress 0. It shrinks to zero at progress 1.
                val intermediateOffset = lerp(
                    animation.startRect.center - targetCenter,
                    Offset(0f, 0f),
                    animation.progress.value,
                )
                val intermediateScale = lerp(
                    initialScale,
                    1f,
                    animation.progress.value,
                )
                val intermediateRotation = lerp(
                    startingRotation,
                    currentRotation,
                    animation.progress.value,
                )
                // Rotate and scale pivot on the draw area's center by default, so the image turns
                // and shrinks around its middle after the translation.
                withTransform({
                    translate(intermediateOffset.x, intermediateOffset.y)
                    rotate(intermediateRotation)
                    scale(intermediateScale)
                }) {
                    // The qualified receiver is needed because the block's receiver is a plain
                    // DrawScope, and only the outer ContentDrawScope has drawContent.
                    this@drawWithContent.drawContent()
                    // Passing the current scale keeps the outline at 2 dp on screen throughout the
                    // shrink.
                    drawCrop(
                        crop = crop.value,
                        scale = intermediateScale,
                        edgeColor = cropBorderColor,
                    )
                }
            },
    )
}

/**
 * Red close-circle overlay on a thumbnail box. It is a BoxScope extension so matchParentSize can
 * fill the thumbnail slot. It is composed while delete mode is even partly open, clickable only at
 * full open, and passes the page's depth from the top, not its list index, to deletePage.
 */
@Composable
fun BoxScope.DeletePageButton(
    deleteOpen: State<Float>,
    imageCount: MutableIntState,
    reverseIndex: State<Float>,
    deletePage: (Int) -> Unit = {},
) {
    val deletePageButtonVisible = remember {
        derivedStateOf {
            deleteOpen.value > 0f
        }
    }
    val deletePageButtonEnabled = remember {
        derivedStateOf {
            deleteOpen.value == 1f
        }
    }

    // While delete mode is fully closed the button is not composed at all.
    if (deletePageButtonVisible.value) {
        Image(
            painter = painterResource(id = R.drawable.ic_s_closecircle_red_22_n),
            contentDescription = deletePageDescription(imageCount, reverseIndex),
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer {
                    alpha = deleteOpen.value
                }
                .clickable(
                    enabled = deletePageButtonEnabled.value,
                    onClickLabel = stringResource(R.string.delete),
                ) {
                    // The float depth is cut to an Int. A page missing from the list has depth -1.
                    deletePage(reverseIndex.value.toInt())
                },
            contentScale = ContentScale.None,
            alignment = Alignment.TopStart,
        )
    }
}

/**
 * Builds an "x of n" style description numbered from the bottom of the stack. With 5 pages, depth
 * 0 gives 5 of 5 and depth 4 gives 1 of 5.
 */
@Composable
private fun deletePageDescription(
    imageCount: MutableIntState,
    reverseIndex: State<Float>,
): String {
    return stringResource(
        R.string.photo_x_of_n,
        imageCount.intValue - reverseIndex.value.toInt(),
        imageCount.intValue,
    )
}

/**
 * A clickable thumbnail used in the [ThumbnailStack] function.
 */
@OptIn(ExperimentalFoundationApi::class)
@Suppress("LongMethod")
@Composable
fun Thumbnail(
    pageImageData: StableValue<PageImageData>,
    curImages: MutableState<List<PageImageData>>,
    imageCount: MutableIntState,
    hintOpen: State<Float> = remember { mutableFloatStateOf(0F) },
    deleteOpen: State<Float>,
    thumbRotation: State<Float> = remember { mutableFloatStateOf(0F) },
    callbacks: ThumbnailCallbacks,
    captureAnimation: State<ThumbnailAnimation?>,
) {
    // Null until the effect below loads the bitmap, and the thumbnail stays hidden until then.
    val curBitmap = remember { mutableStateOf<ImageBitmap?>(null) }
    // Reset to the page's own crop whenever the page changes.
    val crop = remember(pageImageData.value) { mutableStateOf(pageImageData.value.crop) }

    // Position from the top of the stack, used to select which thumbnails will be dimmed.
    val reverseIndex = remember(pageImageData.value) {
        // Depth is counted from the end of the list. With 5 pages and this page at index 3, the
        // depth is 5 - 1 - 3 = 1. A page not in the list gets -1. The result is a float so it can
        // be animated.
        derivedStateOf {
            val size = curImages.value.size
            val lastIndex = curImages.value.lastIndexOf(pageImageData.value)
            if (lastIndex == -1) {
                -1
            } else {
                size - 1 - lastIndex
            }.toFloat()
        }
    }
    // Used to dim thumbnails deeper in the stack (only > 3 stack size)
    val fadeAfterMax = remember {
        // Depth 0 to 2 gives 1 and depth 3 or more gives 0. Depth -1 gives 4, which is clamped to
        // 1.
        derivedStateOf {
            (maxVisibleThumbnailPages - reverseIndex.value)
                .coerceIn(0f, 1f)
        }
    }
    // Animated position in the stack
    val thumbIndex = animateFloatAsState(
        reverseIndex.value,
        animationSpec = defaultAnimationSpec,
    )
    // Animating the fade lets a page pushed to depth 3 fade out over 500 ms before
    // thumbnailVisible removes it.
    val fadeAfterMaxOpen = animateFloatAsState(
        fadeAfterMax.value,
        animationSpec = defaultAnimationSpec,
    )
    // The thumbnail is composed only once a bitmap exists and some alpha remains.
    val thumbnailVisible = remember {
        derivedStateOf {
            curBitmap.value != null && fadeAfterMaxOpen.value > 0f
        }
    }

    // Runs once for each page value. If getBitmap returns null, curBitmap stays null and the
    // thumbnail is not shown.
    LaunchedEffect(pageImageData.value) {
        val page = pageImageData.value
        val pageThumbnailOperation = page.screenResImageOperation
        val pageThumbnailBitmap = pageThumbnailOperation.getBitmap()
        curBitmap.value = pageThumbnailBitmap?.asImageBitmap()
        if (crop.value.isInvalid) {
            // Fall back to the crop operation when there is no valid crop yet
            val cropOperation = page.cropImageOperation
            crop.value = cropOperation.getCrop()
        }
    }

    if (thumbnailVisible.value) {
        // Counts up from the deepest visible thumbnail. With 5 pages, capped to 3, the top page at
        // animated depth 0 gives 2 and depth 2 gives 0.
        val reverseThumbIndex = remember {
            derivedStateOf {
                curImages.value.size.coerceAtMost(maxVisibleThumbnailPages) - thumbIndex.value - 1
            }
        }
        // Each level tilts by -5 degrees, so depth 2 gives -10 degrees. The tilt straightens to 0
        // as delete mode opens.
        val rotateWithoutDelete = remember {
            derivedStateOf {
                thumbIndex.value * -5 * (1f - deleteOpen.value)
            }
        }
        // Total angle is the page's own rotation, plus the orientation passed in, plus the stack
        // tilt.
        val currentRotation = remember {
            derivedStateOf {
                pageImageData.value.composeRotation.intValue +
                    thumbRotation.value +
                    rotateWithoutDelete.value
            }
        }
        Box(
            modifier = Modifier
                .offset {
                    // At full delete progress, a thumbnail rises by 75 dp per level minus 4 dp.
                    // With 3 visible pages the top one moves up 221 dp and the deepest 71 dp.
                    // Since this runs at placement, the motion does not recompose.
                    IntOffset(
                        0,
                        (-(thumbnailDeleteOffset * (reverseThumbIndex.value + 1) - 4.dp) *
                            deleteOpen.value).roundToPx(),
                    )
                }
                .size(60.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A pending capture animation replaces the static thumbnail and its delete button
            // until the animation is cleared.
            if (captureAnimation.value != null) {
                curBitmap.value?.let { bitmap ->
                    ThumbnailCaptureAnimation(
                        captureAnimation = captureAnimation.value,
                        curBitmap = bitmap,
                        crop = crop,
                        currentRotation = currentRotation.value,
                        onComplete = callbacks.captureAnimationComplete,
                    )
                }
            } else {
                // The hint grows the thumbnail up to 1.33 times its size. Multiplying by (1 -
                // deleteOpen) turns the hint off in delete mode.
                val hintScale = remember {
                    derivedStateOf {
                        lerp(1f, 1.33f, hintOpen.value * (1f - deleteOpen.value))
                    }
                }
                // Only the top page takes focus and clicks, and only while delete mode is fully
                // closed.
                val thumbnailFocusable by remember {
                    derivedStateOf {
                        deleteOpen.value == 0f && reverseIndex.value == 0f
                    }
                }
                val cropBorderColor = LocalScanThemeColors.current.thumbnailCropBorderColor
                // Order matters here. Alpha and hint scale are applied first, then the hint
                // offset, then rotation in a second layer. The crop is drawn inside that rotated
                // layer so the outline turns with the image.
                val baseModifier = Modifier
                    .sizeIn(
                        maxWidth = 60.dp,
                        maxHeight = 60.dp,
                    )
                    .graphicsLayer {
                        alpha = fadeAfterMaxOpen.value
                        scaleX = hintScale.value
                        scaleY = hintScale.value
                    }
                    .offset {
                        // At full hint, each level shifts 5 dp left by depth and 5 dp up by
                        // reverseThumbIndex. With 3 pages, the top moves (0, -10 dp) and depth 2
                        // moves (-10 dp, 0), which fans the stack diagonally.
                        val hintOffset = (-5).dp * hintOpen.value * (1f - deleteOpen.value)
                        IntOffset(
                            (thumbIndex.value * hintOffset).roundToPx(),
                            (hintOffset * reverseThumbIndex.value).roundToPx(),
                        )
                    }
                    .graphicsLayer {
                        rotationZ = currentRotation.value
                    }
                    .drawWithContent {
                        drawContent()
                        drawCrop(
                            crop = crop.value,
                            scale = hintScale.value,
                            edgeColor = cropBorderColor,
                        )
                    }
                // Only the top thumbnail outside of the delete mode reacts to clicks
                val thumbnailModifier = if (thumbnailFocusable) {
                    baseModifier
                        .focusable(true)
                        .combinedClickable(
                            onClickLabel = stringResource(R.string.review_photos),
                            onLongClickLabel = stringResource(R.string.thumbnail_stack_open_accessibility_label),
                            onLongClick = {
                                callbacks.showDelete(true)
                            },
                            onClick = {
                                callbacks.onClick()
                            },
                        )
                } else {
                    // Covered pages are removed from the accessibility tree, so screen readers
                    // reach only the top thumbnail.
                    baseModifier.clearAndSetSemantics { }
                }
                // Display thumbnail
                curBitmap.value?.let { bitmap ->
                    Image(
                        bitmap = bitmap,
                        contentDescription = thumbnailContentDescription(imageCount),
                        modifier = thumbnailModifier,
                    )
                }
                // Every visible thumbnail gets its own delete button, placed in this Box's bounds.
                DeletePageButton(
                    deleteOpen = deleteOpen,
                    imageCount = imageCount,
                    reverseIndex = reverseIndex,
                    deletePage = callbacks.deletePage,
                )
            }
        }
    }
}

/**
 * Chooses a singular or counted description from the current page count.
 */
@Composable
fun thumbnailContentDescription(
    imageCount: MutableIntState,
) = if (imageCount.intValue == 1) {
    // Assemble thumbnail content description
    stringResource(R.string.one_photo)
} else {
    // Assemble thumbnail content description
    stringResource(R.string.n_photos, imageCount.intValue)
}

/**
 * Dismisses the delete thumbnail mode.
 */
@Composable
fun CloseDeletePagesButton(
    deleteOpen: State<Float> = remember { mutableFloatStateOf(0F) },
    showDelete: (Boolean) -> Unit = {},
) {
    // The close button only accepts clicks past 80% open, so taps during the start of the opening
    // animation are ignored.
    val closeDeleteEnabled = remember {
        derivedStateOf { deleteOpen.value > 0.8f }
    }

    Image(
        painter = painterResource(id = R.drawable.ic_x_circle_button),
        contentDescription = stringResource(
            id = R.string.thumbnail_stack_close_accessibility_label,
        ),
        modifier = Modifier
            .padding(start = 4.dp, top = 4.dp)
            .size(56.dp)
            .graphicsLayer {
                // Slides up from 56 dp below its place while fading in, and reverses as delete
                // mode closes.
                this.translationY = 56.dp.toPx() * (1f - deleteOpen.value)
                this.alpha = deleteOpen.value
            }
            .clickable(
                enabled = closeDeleteEnabled.value,
                onClick = {
                    showDelete(false)
                },
            ),
    )
}

/**
 * Counter bubble showing how many pages are visible. It fades out quickly as delete mode opens,
 * and only the number rotates with textRotation.
 */
@Composable
fun ImageCounter(
    imageCountState: State<Int>,
    deleteOpen: State<Float>,
    textRotation: State<Float>,
) {
    // Nothing is shown when the count is zero or below.
    if (imageCountState.value > 0) {
        val imageCountTag =
            stringResource(R.string.thumbnail_stack_page_indicator_test_tag, imageCountState.value)
        Box(
            modifier = Modifier
                .size(60.dp)
                .graphicsLayer {
                    // Fades five times as fast as delete mode opens, so deleteOpen 0.1 gives alpha
                    // 0.5 and the bubble is gone by 0.2.
                    alpha = (1 - 5 * deleteOpen.value).coerceAtLeast(0f)
                },
            contentAlignment = BiasAlignment(
                horizontalBias = 0.5f,
                verticalBias = 1.4f,
            ),
        ) {
            // Captured in composition because the drawBehind lambda cannot read composition
            // locals.
            val imageCounterBackgroundColor = LocalScanThemeColors.current.BLUE_400
            Text(
                text = String.format("%d", imageCountState.value),
                modifier = Modifier
                    .clearAndSetSemantics {
                        testTag = imageCountTag
                    }
                    .drawBehind {
                        // The radius is half the height. Text wider than tall, such as two digits,
                        // gets a pill shape; otherwise a centered circle is drawn.
                        val r = size.height / 2
                        if (size.width > size.height) {
                            drawRoundRect(
                                color = imageCounterBackgroundColor,
                                cornerRadius = CornerRadius(x = r, y = r),
                            )
                        } else {
                            drawCircle(
                                color = imageCounterBackgroundColor,
                                radius = r,
                            )
                        }
                    }
                    .padding(4.dp)
                    .graphicsLayer {
                        // Only the number rotates. The background is drawn in drawBehind before
                        // this layer, so the circle or pill stays upright.
                        rotationZ = textRotation.value
                    },
                color = Color.White,
                textAlign = TextAlign.Center,
            )
        }
    }
}
