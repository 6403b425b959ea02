/*
 * Draws an editable four-point crop outline over a bitmap that is scaled and rotated to fit its
 * parent. CropView keeps the current crop in local state and gets scale-fit parameters from
 * ImageContent. It also swaps in a new crop after a fade-out when the incoming one is
 * ComposeCrop.INVALID, or at once otherwise. CropPoints maps the crop points to the scaled bitmap
 * size, draws the edges with midpoint move indicators on one canvas and one circular handle per
 * point on separate canvases, and sends edge touches, handle drags and arrow keys to a
 * CropViewChangeManager. While drawing, it reads the manager's selectedPoints and validatedOffset,
 * so a drag in progress shows before commitCrop stores the new crop and calls onUpdateCrop.
 */
package com.adobe.dcmscan.ui

import androidx.annotation.StringRes
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.ktx.rotate
import com.adobe.dcmscan.ktx.scaleTo
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * When true, CropView skips the second, zero-padding ImageContent call.
 */
internal const val debugCropPoints: Boolean = false

@Composable
internal fun CropView(
    bitmap: ImageBitmap?,
    existingCrop: ComposeCrop,
    imagePadding: Dp = defaultImagePadding,
    rotation: Float = 0f,
    magnifierBackground: Color = LocalScanThemeColors.current.GRAY_300,
    @StringRes cropPointAccessibilityString: Int = 0,
    onUpdateCrop: (ComposeCrop) -> Unit = {}
) {
    // Crop points are always laid out left-to-right, independent of the locale.
    OverrideLayoutDirection(LayoutDirection.Ltr) {
        // Seeded from existingCrop only on first composition; later parent values arrive through
        // the LaunchedEffect below, and user edits arrive through commitCrop.
        var crop by remember { mutableStateOf(existingCrop) }
        // The starting value matches the initial crop, so a crop that is already valid on first
        // show does not fade in.
        val boundsFadeAlpha = remember {
            Animatable(if (existingCrop == ComposeCrop.INVALID) 0f else 1f)
        }
        val coroutineScope = rememberCoroutineScope()
        // Restarts whenever existingCrop changes, cancelling the previous run of this block.
        LaunchedEffect(existingCrop) {
            // Fades out first and only then stores INVALID, because CropPoints draws nothing for
            // INVALID; the old outline therefore stays in place until the fade ends.
            if (existingCrop == ComposeCrop.INVALID) {
                coroutineScope.launch {
                    boundsFadeAlpha.animateTo(targetValue = 0f)
                    crop = existingCrop
                }
            } else {
                // A valid crop is stored at once so the outline is present while alpha rises
                // toward 1.
                crop = existingCrop
                coroutineScope.launch {
                    boundsFadeAlpha.animateTo(targetValue = 1f)
                }
            }
        }

        if (bitmap != null) {
            val imageSize = remember(bitmap) {
                Size(
                    width = bitmap.width.toFloat(),
                    height = bitmap.height.toFloat()
                )
            }

            // The constraints give the maximum pixel size that ImageContent fits the rotated
            // bitmap into.
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                ImageContent(
                    bitmapSize = imageSize,
                    maxParentSize = Size(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat()),
                    rotationAngle = rotation,
                    padding = imagePadding,
                    onBoundsChange = { parameters ->
                        val screenSize = parameters.scaledContentSize(rotation, true)
                        Canvas(Modifier.fillMaxSize().padding(imagePadding), onDraw = DrawScaleFitCanvas(parameters, rotation, bitmap))
                        CropPoints(
                            crop,
                            imagePadding,
                            parameters,
                            rotation,
                            cropPointAccessibilityString,
                            remember(parameters) {
                                // Remembered per ScaleFitParameters, so a layout or rotation
                                // change that yields new parameters builds a fresh manager. A
                                // commit updates the local crop first, so the view shows the edit
                                // even if the caller ignores onUpdateCrop.
                                CropViewChangeManager(parameters, CropPointsCallbacks(commitCrop = { newCrop ->
                                    crop = newCrop
                                    onUpdateCrop(newCrop)
                                }))
                            }
                        )
                    })

                if (!debugCropPoints) {
                    ImageContent(
                        bitmapSize = imageSize,
                        maxParentSize = Size(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat()),
                        rotationAngle = rotation,
                        padding = 0.dp
                    )
                }
            }
        }
    }
}

/**
 * Composable because the alignment is remembered per call site. The offset is rotated around the
 * centre before x is compared with the middle. With hysteresis, a start at x 0.5 gives false, 0.53
 * stays false, 0.56 flips to true, 0.48 stays true and 0.44 flips back to false.
 */
@Composable
private fun shouldAlignStart(offset: Offset, rotation: Float = 0f): Boolean {
    val rotatedOffset = ComposeCrop.rotateAroundCenter(offset, rotation)
    var alignStart by remember { mutableStateOf(rotatedOffset.x > 0.5f) }
    // Hysteresis keeps the alignment from flipping back and forth near the middle.
    if (!alignStart && rotatedOffset.x > 0.55f) {
        alignStart = true
    } else if (alignStart && rotatedOffset.x < 0.45) {
        alignStart = false
    }
    return alignStart
}

/**
 * Only KeyDown events for the four arrow keys yield a move: 10 units, or 50 with Shift held.
 * Key-up events and other keys give Offset.Zero, which the handle's key handler treats as
 * unhandled.
 */
private fun KeyEvent.getOffset(): Offset {
    return if (type == KeyEventType.KeyDown) {
        val step = if (isShiftPressed) 50f else 10f
        when (key) {
            Key.DirectionUp -> Offset(0f, -step)
            Key.DirectionRight -> Offset(step, 0f)
            Key.DirectionDown -> Offset(0f, step)
            Key.DirectionLeft -> Offset(-step, 0f)
            else -> Offset.Zero
        }
    } else {
        Offset.Zero
    }
}

@Composable
private fun CropPoints(
    crop: ComposeCrop,
    imagePadding: Dp,
    parameters: ScaleFitParameters,
    rotationAngle: Float,
    @StringRes cropPointAccessibilityString: Int,
    manager: CropViewChangeManager
) {
    // INVALID hides both the outline and the handles.
    if (crop != ComposeCrop.INVALID) {

        val desiredBitmapSize = remember(parameters, rotationAngle) {
            parameters.scaledContentSize(rotationAngle)
        }

        val cropHandleStroke = LocalScanThemeColors.current.cropHandleStroke
        val cropHandleFill = LocalScanThemeColors.current.cropHandleFill

        val crossHandleRadius = 9.dp
        val lineThickness = 3.dp

        // Remembered per manager, which is itself rebuilt whenever the parameters change.
        val centerAvailableBounds = remember(manager) { manager.centerAvailableBounds }
        val centerScaledBounds = remember(desiredBitmapSize) { desiredBitmapSize.center }

        // Convert the crop points into the display size.
        val absoluteScreenPoints = remember(crop, desiredBitmapSize) {
            crop.map { it.scaleTo(desiredBitmapSize) }
        }

        val currentCropPointViewState = rememberUpdatedState(
            CropViewPointState(rotationAngle, crop, absoluteScreenPoints, desiredBitmapSize)
        )

        // 9 dp × 2 + 3 dp = 21 dp, the visible handle's diameter including its stroke.
        val cropHandleSize = crossHandleRadius * 2 + lineThickness
        val cornerBadgeReservationRadius = 16.dp
        val density = LocalDensity.current
        // -(10.5 dp + 16 dp) = -26.5 dp, which is half of the 53 dp handle canvas, so each handle
        // canvas is centred on its crop point.
        val debugPointCircleOffsetPx = remember(density) {
            with(density) { -(cropHandleSize.toPx() / 2 + cornerBadgeReservationRadius.toPx()) }
        }
        // The outline canvas fills the unpadded area, so its transform adds this offset. The
        // handle Box is padded itself and does not add it.
        val cornerOffsetWithPadding = remember(density, imagePadding) {
            with(density) { Offset(x = imagePadding.toPx(), y = imagePadding.toPx()) }
        }

        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(manager) {
                    // A touch on the outline selects whichever edge's two points lie near the
                    // touch.
                    with(manager) { detectGestures(
                        { currentCropPointViewState.value }
                    ) { touchPoint ->
                        val pointState = currentCropPointViewState.value
                        // Inverts the draw transform: it removes the centre and padding offsets,
                        // undoes the rotation, then adds back the scaled bitmap centre. The result
                        // is a point in the same unrotated space as scaledOffsets.
                        val localPoint = (touchPoint - centerAvailableBounds - cornerOffsetWithPadding)
                            .rotate(-pointState.rotation) + pointState.scaledSize.center
                        // touchSlop is the hit radius around each edge midpoint; no edge within it
                        // gives an empty selection.
                        closestEdgeHandle(pointState.scaledOffsets, localPoint, viewConfiguration.touchSlop)
                    } }
                }
        ) {
            // Place the points in their display locations: move to the center of the
            // available bounds, rotate, then move back by the center of the scaled bitmap.
            withTransform({
                translate(
                    centerAvailableBounds.x + cornerOffsetWithPadding.x,
                    centerAvailableBounds.y + cornerOffsetWithPadding.y
                )
                // The origin is now the centre of the available bounds, so the rotation pivots the
                // bitmap around its on-screen centre.
                rotate(rotationAngle, Offset.Zero)
                translate(-centerScaledBounds.x, -centerScaledBounds.y)
            }) {
                val crossHandleRadiusPx = crossHandleRadius.toPx()
                val moveIndicatorWidthPx = 25.dp.toPx()
                val moveIndicatorSize = Size(moveIndicatorWidthPx, 10.dp.toPx())
                val lineWidth = lineThickness.toPx()
                val moveIndicatorOutlineStyle = Stroke(width = lineWidth)

                // Reading these states inside the draw block makes the canvas redraw when a drag
                // updates them.
                val cropPointsSelected by manager.selectedPoints
                val cropPointsValidated by manager.validatedOffset

                // Only the selected indexes are shifted by the scaled validatedOffset. A dragged
                // edge moves both of its end points, while a dragged handle moves one.
                val adjustedCrop = absoluteScreenPoints.mapIndexed { index, point ->
                    point + if (cropPointsSelected.contains(index)) {
                        cropPointsValidated.scaleTo(desiredBitmapSize)
                    } else {
                        Offset.Zero
                    }
                }.toComposeCrop()

                // Each edge runs from point to point + direction. It is drawn as two segments that
                // stop 9 dp short of each end, leaving room for the handles, and 12.5 dp either
                // side of the midpoint, leaving room for the indicator.
                val vectors = adjustedCrop.vectors
                adjustedCrop.forEachIndexed { index, point ->
                    val lineVector = vectors[index]
                    val middleOfLine = point + lineVector.direction / 2f

                    val squish = lineVector.unitDirection * crossHandleRadiusPx
                    val indicatorGap = lineVector.unitDirection * moveIndicatorWidthPx / 2f
                    drawLine(
                        color = cropHandleStroke,
                        start = point + squish,
                        end = middleOfLine - indicatorGap,
                        strokeWidth = lineWidth
                    )
                    drawLine(
                        color = cropHandleStroke,
                        start = middleOfLine + indicatorGap,
                        end = point + lineVector.direction - squish,
                        strokeWidth = lineWidth
                    )
                    // Turns the 25 × 10 dp indicator to lie along the edge, centred on its
                    // midpoint.
                    rotate(lineVector.rotation, middleOfLine) {
                        val topLeft = middleOfLine - moveIndicatorSize.center
                        drawRect(color = cropHandleFill, topLeft = topLeft, size = moveIndicatorSize)
                        drawRect(
                            color = cropHandleStroke,
                            topLeft = topLeft,
                            size = moveIndicatorSize,
                            style = moveIndicatorOutlineStyle
                        )
                    }
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(imagePadding)
        ) {
            // place crop points
            absoluteScreenPoints.forEachIndexed { pointIndex, point ->
                val touchRadius = crossHandleRadius * 2 + lineThickness + cornerBadgeReservationRadius * 2
                // A resource id of 0 means no label. Otherwise the point number is passed 1-based,
                // so point 0 is announced as 1.
                val accessibleLabel = if (cropPointAccessibilityString != 0) {
                    stringResource(
                        cropPointAccessibilityString,
                        pointIndex + 1
                    )
                } else null
                Canvas(
                    modifier = Modifier
                        .size(touchRadius)
                        .absoluteOffset {
                            val circleOffset = Offset(debugPointCircleOffsetPx, debugPointCircleOffsetPx)
                            val cropPointsSelected by manager.selectedPoints
                            val cropPointsValidated by manager.validatedOffset
                            val offset = if (cropPointsSelected.contains(pointIndex)) {
                                cropPointsValidated.scaleTo(desiredBitmapSize)
                            } else {
                                Offset.Zero
                            }
                            // Applies the same centre, rotate and uncentre steps as the outline
                            // transform. Then the -26.5 dp offset is added so the canvas centre,
                            // not its corner, sits on the point.
                            val placeEdgeCenter = (point + offset - centerScaledBounds).rotate(rotationAngle) +
                                (centerAvailableBounds + circleOffset)
                            IntOffset(
                                placeEdgeCenter.x.roundToInt(),
                                placeEdgeCenter.y.roundToInt()
                            )
                        }
                        .clip(CircleShape)
                        .semantics {
                            if (accessibleLabel != null) {
                                contentDescription = accessibleLabel
                            }
                        }
                        .onKeyEvent { event ->
                            val offset = event.getOffset()
                            // Returning true consumes the arrow key so it does not also move
                            // focus. The move applies to this single point.
                            if (offset != Offset.Zero) {
                                manager.moveImmediate(
                                    currentCropPointViewState.value,
                                    listOf(pointIndex),
                                    offset
                                )
                                true
                            } else false
                        }
                        .pointerInput(manager) {
                            // A drag that starts on a handle moves only that handle's point.
                            with(manager) { detectGestures(
                                { currentCropPointViewState.value }
                            ) { listOf(pointIndex) } }
                        }
                ) {
                    val handleRadius = crossHandleRadius.toPx()
                    val lineWidth = lineThickness.toPx()
                    val handleOutlineStyle = Stroke(width = lineWidth)

                    val cropPointsSelected by manager.selectedPoints
                    cropPointsSelected.contains(pointIndex)

                    // The fill goes first so the stroke drawn next stays on top; both are centred
                    // in the 53 dp canvas.
                    drawCircle(
                        color = cropHandleFill,
                        radius = handleRadius,
                        center = center
                    )
                    drawCircle(
                        color = cropHandleStroke,
                        radius = handleRadius,
                        center = center,
                        style = handleOutlineStyle
                    )
                }
            }
        }
    }
}

/**
 * Compares squared distances so no square root is needed. Edges are checked in index order, and
 * the first midpoint within range wins; index 3 wraps to 0 for the closing edge. For corners
 * (0,0), (100,0), (100,100), (0,100), a touch at (50,5) with slop 8 gives 25 < 64 and returns [0,
 * 1].
 */
private fun closestEdgeHandle(corners: List<Offset>, touchPoint: Offset, allowedDistance: Float): List<Int> {
    val handleDistance = allowedDistance * allowedDistance
    corners.forEachIndexed { index, offset ->
        val nextIndex = (index + 1) % 4
        val edgeDistanceSquared = (touchPoint - (offset + corners[nextIndex]) * 0.5f).getDistanceSquared()
        if (edgeDistanceSquared < handleDistance) {
            return listOf(index, nextIndex)
        }
    }
    return emptyList()
}
