/*
 * Draws scanned pages in Jetpack Compose and animates images between capture, crop and page views.
 * RenderedPage fetches page bitmaps through an ImageRequester and keeps them in remembered state.
 * It then draws them through nested canvas transforms built by PageRenderingContext: first canvas
 * to page, then content rotation, then one transform per image, with markup paths and an optional
 * border drawn inside the same content rotation. animatedRotation supplies a rotation that always
 * turns forward. ImageCropPerspectiveAnimation and ImageCaptureToCropAnimation are driven by a
 * caller-supplied fraction that interpolates sizes, crops, offsets, scales and rotations from a
 * start state to an end state.
 */
package com.adobe.dcmscan.ui

import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.PointF
import android.graphics.RectF
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.isFinished
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.setFrom
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.util.lerp
import com.adobe.dcmscan.document.Crop
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageImageData
import com.adobe.dcmscan.document.forInputBitmap
import com.adobe.dcmscan.document.toPointF
import com.adobe.dcmscan.document.toFloatArray
import com.adobe.dcmscan.util.ScanLog
import com.adobe.dcmscan.util.SimpleTimer
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Duration in milliseconds, handed to tween as durationMillis.
 */
const val defaultAnimatedRotationDuration = 300

/**
 * Inset applied through Modifier.padding inside each canvas, so drawing and tap coordinates
 * exclude this margin.
 */
val defaultImagePadding: Dp = 16.dp

/**
 * Passes each of the four requests to the Page method whose name matches, forwarding allowCaching
 * unchanged.
 */
val defaultRequester: ImageRequester = object : ImageRequester {
    override suspend fun requestImages(page: Page, allowCaching: Boolean): List<Page.BitmapInfo> =
        page.getIndividualProcessedScreenResBitmapWithEraser(allowCaching)

    override suspend fun requestImagesWithoutAdjust(
        page: Page,
        allowCaching: Boolean
    ): List<Page.BitmapInfo> = page.getIndividualProcessedScreenResBitmapWithoutAdjust(allowCaching)

    override suspend fun requestEraserLayout(
        page: Page,
        allowCaching: Boolean
    ): List<Page.BitmapInfo> = page.getIndividualEraserLayoutBitmap(allowCaching)

    override suspend fun requestFinalEraserLayout(
        page: Page,
        allowCaching: Boolean
    ): List<Page.BitmapInfo> = page.getIndividualFinalEraserLayoutBitmap(allowCaching)
}

/**
 * Returns null when the page has no markup layer or when either orientation's paths are
 * unavailable. Both orientations are fetched here, so the draw pass can switch between them by
 * rotation without suspending.
 */
suspend fun Page.getMarkupDrawingInfo(): MarkupDrawingInfo? {
    if (!hasMarkupLayer()) return null
    val unrotatedPaths = getMarkupPaths(layoutRotation = 0)
    val rotatedPaths = getMarkupPaths(layoutRotation = 90)
    return if (unrotatedPaths != null && rotatedPaths != null) {
        MarkupDrawingInfo(unrotatedPaths, rotatedPaths)
    } else {
        null
    }
}

/**
 * Returns an Animatable that persists for the given key, so a new key starts again at the current
 * rotation without animating. Each change of rotation launches a new animation.
 */
@Composable
fun animatedRotation(
    key: Any,
    rotation: Int,
    animationDuration: Int = defaultAnimatedRotationDuration
): Animatable<Float, AnimationVector1D> = remember(key) {
    Animatable(rotation.toFloat())
}.apply {
    LaunchedEffect(rotation) {
        // Example: with value 270 and a new rotation of 0, the goal becomes 360, so the page turns
        // 90 degrees forward and then snaps to 0. With value 0 and rotation 90, the goal stays 90.
        var localRotation = rotation
        // move the goal past the current value so the rotation always animates forward
        while (localRotation.toFloat() < value) localRotation += 360
        // A new rotation restarts the LaunchedEffect and cancels this animateTo. The snap below is
        // then skipped and the value can be left at 360 or above, which the loop above absorbs by
        // adding further turns.
        val animationResult =
            animateTo(localRotation.toFloat(), animationSpec = tween(durationMillis = animationDuration))

        // once the animation has finished, wrap the rotation back below 360 degrees
        if (animationResult.endState.isFinished) {
            // Keeps the resting value in [0, 360) so later goals and the modulo checks in callers
            // stay small.
            snapTo((localRotation % 360).toFloat())
        }
    }
}

/**
 * Draws one page scaled into the available canvas. It reports the fitted size through
 * onSizeAvailable and drives the loading spinner through isLoading. In selectable mode with
 * several images, a tap reports the index of the image that was hit.
 */
@Composable
fun RenderedPage(
    page: Page,
    brightnessValue: Float,
    contrastValue: Float,
    rotation: State<Float>,
    isLoading: (Boolean) -> Unit,
    imagePadding: Dp = defaultImagePadding,
    onSizeAvailable: ((parentSize: Size, pageSize: Size) -> Unit) = { _, _ -> },
    imageRequester: ImageRequester = defaultRequester,
    isAdjustMode: Boolean,
    isDragging: Boolean,
    border: Boolean = false,
    isSelectableMode: State<Boolean> = remember { mutableStateOf(false) },
    onImageSelected: (Int) -> Unit = {}
) {
    // Bitmaps currently drawn. They are reset to empty whenever a different page is passed in.
    val images: MutableState<List<Page.BitmapInfo>> =
        remember(page) { mutableStateOf(emptyList()) }
    // Eraser layouts that match the unadjusted images. They are read only on the color-matrix path
    // used while dragging.
    val eraserLayoutWithoutAdjust: MutableState<List<Page.BitmapInfo>> =
        remember(page) { mutableStateOf(emptyList()) }
    val pageSize = page.composePageSize.value
    val imageScale = page.composeImageScale.value
    // The layout is computed with layoutRotation 0 because rotation is applied at draw time
    // through the rendering context. Once images have loaded, their own dimensions define the
    // layout; before that, only page data is used.
    val pageLayout = remember(page, images.value, pageSize, imageScale) {
        if (images.value.isNotEmpty()) {
            page.calculateLayoutBounds(
                layoutRotation = 0,
                inputImages = images.value.map { bmap -> bmap.toInputImage() }
            )
        } else {
            page.calculateLayoutBounds(layoutRotation = 0)
        }
    }
    val markupLayer: MutableState<MarkupDrawingInfo?> =
        remember(page) { mutableStateOf(null) }
    val currentIsSelectableMode by isSelectableMode
    // True while unadjusted images are shown, so brightness and contrast must be applied when
    // drawing.
    val useColorMatrix = remember { mutableStateOf(false) }

    // A timer is created for each page and cleared after its first log, so only the time to the
    // first images is reported.
    val timeToImages = remember(page) {
        mutableStateOf<SimpleTimer?>(SimpleTimer())
    }

    // Request a re-render when the image states of the first two images change
    val firstImage by rememberUpdatedState(page.images.getOrNull(0))
    val secondImage by rememberUpdatedState(page.images.getOrNull(1))
    // Counter whose value keys the loading effect below, so incrementing it forces images to be
    // requested again.
    val stateCount = remember { mutableIntStateOf(0) }
    // The key is the state object itself, not its value, so increments do not restart this
    // collector. Only a replaced first or second image restarts it.
    LaunchedEffect(stateCount, firstImage, secondImage) {
        val currentImages = listOfNotNull(firstImage, secondImage)
        var imageStates = currentImages.map { it.imageState }

        // snapshotFlow re-reads imageState whenever a snapshot changes. Its first emission equals
        // the captured list, so the comparison below prevents a spurious reload at start.
        snapshotFlow {
            // Observe the image states of both images
            currentImages.map { it.imageState }
        }
            .distinctUntilChanged()
            .collect { newImageStates ->
                if (newImageStates != imageStates) {
                    imageStates = newImageStates
                    // Force recomposition by updating state
                    stateCount.intValue++
                }
            }
    }

    // A restart from a new page, a state bump or a drag toggle cancels the previous request, so a
    // late result from the old mode is never assigned.
    LaunchedEffect(page, stateCount.intValue, isDragging) {
        if (isDragging) {
            // do not show spinner when dragging
            isLoading(false)
            // Both lists are fetched before either is assigned, so images and eraser layouts are
            // updated together and their indices stay paired.
            val imagesWithoutAdjust = imageRequester.requestImagesWithoutAdjust(page)
            val eraserLayout = imageRequester.requestEraserLayout(page)
            images.value = imagesWithoutAdjust
            eraserLayoutWithoutAdjust.value = eraserLayout
            // unadjusted images get brightness and contrast through the color matrix
            useColorMatrix.value = true
        } else {
            // do not show spinner for filter adjustments
            isLoading(!isAdjustMode)
            // Adjusted images are requested here. In adjust mode the spinner stays hidden while
            // they load.
            images.value = imageRequester.requestImages(page)
            timeToImages.value?.also {
                ScanLog.d("ImageExecutor", "Time to render first images = ${it.get()}")
                timeToImages.value = null
            }
            useColorMatrix.value = false
            // An empty result keeps the spinner visible.
            isLoading(images.value.isEmpty()) // keep showing spinner until images are drawn
        }
    }

    // Markup is reloaded when the layout, the images or the markup data change. With no images it
    // is cleared, so markup is never drawn over an empty page.
    LaunchedEffect(pageLayout, images.value, page.markupDataUpdateTime) {
        if (images.value.isEmpty()) {
            markupLayer.value = null
            return@LaunchedEffect
        }

        val markupDrawingInfo = page.getMarkupDrawingInfo()
        if (markupDrawingInfo == null) {
            markupLayer.value = null
        } else {
            markupLayer.value = markupDrawingInfo
        }
    }

    // In selectable mode the page background fades to a translucent white so the images stand out.
    val animatedBackgroundColor = animateColorAsState(
        if (currentIsSelectableMode) {
            Color.White.copy(alpha = 0.2f)
        } else {
            Color.White
        }, label = "Animated Background Color"
    )

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .padding(imagePadding)
            .pointerInput(page, pageLayout, isSelectableMode.value) {
                // The tap detector is installed only for selectable pages with more than one
                // image, so other pages do not consume taps. Drawing applies canvasToPage and then
                // contentRotation, so the tap is mapped through their inverses in reverse order.
                // The matrices are copied first so the context's own matrices are not inverted in
                // place.
                if (isSelectableMode.value && pageLayout.imageLayouts.size > 1) {
                    detectTapGestures(
                        onTap = { focusOffset ->
                            // Map the tap back into page content space and select the image whose bounds contain it
                            val pageContext = PageRenderingContext(
                                page,
                                pageLayout,
                                size = size.toSize(),
                                currentRotation = rotation.value
                            )
                            val pageFromCanvas =
                                Matrix(pageContext.canvasToPageMatrix.values.copyOf()).apply { invert() }
                            val contentFromPage =
                                Matrix(pageContext.contentRotationMatrix.values.copyOf()).apply { invert() }
                            val contentPoint = contentFromPage.map(pageFromCanvas.map(focusOffset))
                            val selectedIndex = pageLayout.imageLayouts.indexOfFirst {
                                // The first image whose layout bounds contain the point wins. A
                                // tap outside every image selects nothing.
                                it.bounds.contains(contentPoint.x, contentPoint.y)
                            }
                            if (selectedIndex >= 0) {
                                onImageSelected(selectedIndex)
                            }
                        }
                    )
                }
            }
    ) {
        // Nothing is drawn until the layout has a valid page size.
        if (!pageLayout.hasValidPageSize()) return@Canvas
        val pageContext = PageRenderingContext(
            page,
            pageLayout,
            size = size,
            currentRotation = rotation.value
        )
        val pageSize = pageContext.pageSize
        val pageWidth = pageSize.width
        val pageHeight = pageSize.height
        val rotated = pageContext.pageBoundariesRotate
        // While the page boundaries rotate, the reported size is interpolated between the fitted
        // size with its sides swapped and unswapped. Example: a fit of 300x400 gives 400x300 at
        // fraction 0, 350x350 at 0.5 and 300x400 at 1.
        pageContext.fitPageSize.also {
            if (rotated) {
                val f = pageContext.rotationFraction
                val w = lerp(it.height, it.width, f)
                val h = lerp(it.width, it.height, f)
                onSizeAvailable(size, Size(w,h))
            } else {
                onSizeAvailable(size, pageContext.fitPageSize)
            }
        }

        val canvasToPageMatrix = pageContext.canvasToPageMatrix

        // background for the image itself
        val pageRectOnCanvas = pageSize.toRect()
        // This save and the one at the content rotation are matched by the two restores at the end
        // of the block. Everything after this point is clipped to the page rectangle.
        drawContext.canvas.save()
        drawContext.transform.transform(canvasToPageMatrix)
        drawContext.transform.clipRect(
            pageRectOnCanvas.left,
            pageRectOnCanvas.top,
            pageRectOnCanvas.right,
            pageRectOnCanvas.bottom
        )
        // The background fills the whole page rectangle beneath the images.
        drawRect(
            animatedBackgroundColor.value,
            size = pageSize,
        )

        // draw the images
        val contentRotationMatrix = pageContext.contentRotationMatrix

        // The content rotation stays in effect for the images, the markup and the border.
        drawContext.canvas.save()
        drawContext.transform.transform(contentRotationMatrix)

        // An image with no scaled transform is skipped before its save, so saves and restores stay
        // balanced.
        images.value.forEachIndexed { index, it ->

            val imageTransform = pageContext.getScaledImageTransform(index) ?: return@forEachIndexed

            drawContext.canvas.save()
            drawContext.transform.transform(imageTransform)

            // Adjusted images already carry brightness and contrast, so they are drawn unfiltered.
            if (!useColorMatrix.value) {
                drawImage(it.bitmap.asImageBitmap())
            } else {
                // contrast scales the channels around mid grey, brightness is added as an offset
                val scale: Float = contrastValue
                // ColorMatrix takes four rows of five values, with the fifth column as an offset
                // in 0..255 units. Example: contrast 1.5 gives offset (-0.75 + 0.5) * 255 =
                // -63.75, so a channel value of 128 maps to 128.25 and mid grey stays put while
                // other values spread out.
                val offset: Float = (-.5f * scale + .5f) * 255.0f
                val contrast = ColorMatrix()
                contrast.set(
                    floatArrayOf(
                        scale, 0f, 0f, 0f, offset, 0f, scale, 0f, 0f,
                        offset, 0f, 0f, scale, 0f, offset, 0f, 0f, 0f, 1f, 0f
                    )
                )

                val scale2 = 1f
                val brightness = ColorMatrix()
                // Brightness is added to the red, green and blue channels in the same 0..255
                // units. Alpha is unchanged.
                brightness.set(
                    floatArrayOf(
                        scale2, 0f, 0f, 0f, brightnessValue, 0f, scale2,
                        0f, 0f, brightnessValue, 0f, 0f, scale2, 0f, brightnessValue, 0f, 0f, 0f, 1f, 0f
                    )
                )
                val contrastAndBrightness = ColorMatrix()
                // setConcat(brightness, contrast) applies contrast to a colour first and then
                // brightness.
                contrastAndBrightness.setConcat(brightness, contrast)
                val filter = ColorFilter.colorMatrix(androidx.compose.ui.graphics.ColorMatrix(contrastAndBrightness.array))
                val bitmap = it.bitmap
                // When the eraser uses the automatic background, the eraser layout is painted into
                // the image bitmap itself before filtering, so the filter also adjusts the erased
                // areas. android.graphics.Canvas requires that bitmap to be mutable. Otherwise the
                // eraser layout is drawn afterwards, unfiltered, on top of the image.
                val eraserUsesAutoBackground = page.images.getOrNull(index)?.eraserUsesAutoBackground() ?: false
                if (eraserUsesAutoBackground) {
                    val canvas = Canvas(bitmap)
                    eraserLayoutWithoutAdjust.value.getOrNull(index)?.bitmap?.let { eraserLayout ->
                        canvas.drawBitmap(
                            eraserLayout,
                            null,
                            RectF(0f, 0f, eraserLayout.width.toFloat(), eraserLayout.height.toFloat()),
                            null)
                    }
                }
                drawImage(
                    bitmap.asImageBitmap(),
                    colorFilter = filter
                )
                if (!eraserUsesAutoBackground) {
                    eraserLayoutWithoutAdjust.value.getOrNull(index)?.bitmap?.let { eraserLayout ->
                        drawImage(eraserLayout.asImageBitmap())
                    }
                }
            }
            drawContext.canvas.restore()
        }

        // These values size the markup and the border so they match the scaled content.
        val scaleContentOnRotate = pageContext.scaleContentOnRotate
        val contentScale = pageContext.contentScale
        val relativeContentScale = pageContext.relativeContentScale

        markupLayer.value?.let { markupDrawingInfo ->

            val currentScreenRotation = rotation.value % 360
            val is90Rotated = currentScreenRotation in 45f..135f ||
                    currentScreenRotation in 225f..315f
            val markupPaths = if (is90Rotated) {
                markupDrawingInfo.markupPaths90
            } else {
                markupDrawingInfo.markupPaths
            }

            drawContext.canvas.save()

            // The path bounds are used to centre the markup and, in 90-degree space, to scale it.
            val bounds = markupPaths.bounds

            // if we are in the same rotation space, the page rotation is 0
            // otherwise we assume the page & markup space is rotated 90 degrees
            drawContext.transform.translate(pageWidth / 2, pageHeight / 2)
            // Unrotated paths share the page's orientation and need only the content scale.
            if (markupPaths == markupDrawingInfo.markupPaths) {
                if (scaleContentOnRotate) {
                    drawContext.transform.scale(
                        contentScale,
                        contentScale,
                        Offset.Zero
                    )
                }
            } else {
                if (rotated) {
                    // After the -90 rotation below, the path height runs across the page, so it is
                    // fitted to the page width. Example: a page width of 600 and a bounds height
                    // of 1200 give a scale of 0.5.
                    val markupScale = pageWidth / bounds.height()
                    drawContext.transform.scale(markupScale, markupScale, Offset.Zero)
                } else if (scaleContentOnRotate) {
                    // Undoes the relative scale that is already part of the rotated path space
                    // while keeping the content scale.
                    val markupScale = contentScale / relativeContentScale
                    drawContext.transform.scale(markupScale, markupScale, Offset.Zero)
                }
                // Turns the 90-degree path space back to page orientation around the page centre.
                drawContext.transform.rotate(-90f, Offset.Zero)
            }
            // Shifts the paths by half their bounds so their centre lands on the page centre set
            // up above.
            drawContext.transform.translate(-bounds.width() / 2, -bounds.height() / 2)
            val nativeCanvas = drawContext.canvas.nativeCanvas
            markupPaths.marks.forEach { annotDrawing ->
                annotDrawing.draw(nativeCanvas, null)
            }

            drawContext.canvas.restore()
        }
        // The border is centred and scaled like the content. Its stroke width is converted from dp
        // on every draw.
        if (border) {
            drawContext.canvas.save()
            drawContext.transform.translate(pageWidth / 2, pageHeight / 2)
            if (scaleContentOnRotate) {
                drawContext.transform.scale(contentScale, contentScale, Offset.Zero)
            }
            drawContext.transform.translate(-pageRectOnCanvas.width / 2, -pageRectOnCanvas.height / 2)
            drawRect(ScanColors.Dark.BLUE_400, size = pageSize, style = Stroke(width = 8.dp.toPx()))
            drawContext.canvas.restore()
        }
        // content rotation
        drawContext.canvas.restore()
        // canvas to page transform and clip
        drawContext.canvas.restore()
    }
}

/**
 * Morphs a bitmap from a plain fit of the whole canvas (perspectivePercent 0) to its place and
 * perspective crop within the page layout (perspectivePercent 1). Every size, rectangle and crop
 * in between is linearly interpolated by that fraction.
 */
@Composable
fun ImageCropPerspectiveAnimation(
    page: Page,
    pageImage: PageImageData,
    imageIndex: Int,
    imagePadding: Dp = defaultImagePadding,
    bitmap: ImageBitmap? = null,
    existingCrop: Crop = pageImage.crop,
    perspectivePercent: Float
) {
    val initialPageRotation = page.rotation
    val imageRotation = pageImage.rotation
    // The layout is computed with the page's actual rotation, unlike RenderedPage, and is
    // recomputed only when the page rotation, the image rotation or the crop changes.
    val pageLayout = remember(initialPageRotation, imageRotation, existingCrop) {
        page.calculateLayoutBounds(layoutRotation = page.rotation)
    }
    val imageLayout = remember(pageLayout) {
        pageLayout.imageLayouts.getOrNull(imageIndex)
    }

    // The image turns by the sum of the page and image rotations, wrapped below 360. The key
    // resets the animation for each image.
    val animatedImageRotation = animatedRotation(
        key = pageImage,
        rotation = (page.composeRotation.value + pageImage.composeRotation.intValue) % 360
    )

    // identity crop the perspective animation starts from
    val unityCrop = remember { Crop() }

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .padding(imagePadding),
        onDraw = {
            if (!pageLayout.hasValidPageSize() || size.isEmpty() || bitmap == null) return@Canvas

            val pageSize = Size(pageLayout.pageWidth, pageLayout.pageHeight)
            val parentToPage = scaleFit(
                size,
                lerp(size, pageSize, perspectivePercent),
                0f,
                false,
                true
            )

            drawContext.canvas.save()
            parentToPage.transformBlock(drawContext.transform)

            if (imageLayout != null) {
                // An input image with no area cannot be fitted, so drawing stops after restoring
                // the parentToPage save.
                if (imageLayout.inputImage.width <= 0 || imageLayout.inputImage.height <= 0) {
                    drawContext.canvas.restore()
                    return@Canvas
                }
                // The target rectangle moves from the whole canvas to the image's layout bounds as
                // the fraction grows.
                val inPageToCrop = inset(
                    parentToPage.output,
                    lerp(
                        size.toRect(),
                        Rect(
                            imageLayout.bounds.left, imageLayout.bounds.top,
                            imageLayout.bounds.right, imageLayout.bounds.bottom
                        ),
                        perspectivePercent
                    ),
                    perspectivePercent
                )
                // Example: a 1000x800 bitmap with a 2000x1600 input image gives 1500x1200 at
                // fraction 0.5.
                val outImageSize = Size(
                    width = lerp(
                        bitmap.width.toFloat(),
                        imageLayout.inputImage.width.toFloat(),
                        perspectivePercent
                    ),
                    height = lerp(
                        bitmap.height.toFloat(),
                        imageLayout.inputImage.height.toFloat(),
                        perspectivePercent
                    )
                )
                // Fits the interpolated image size into the inset output at the animated rotation.
                val imageToInPage = scaleFit(
                    inPageToCrop.output,
                    outImageSize,
                    animatedImageRotation.value,
                    true,
                    true
                )

                // Three saves are nested here and each is restored in reverse order before the
                // outer restore.
                drawContext.canvas.save()
                inPageToCrop.transformBlock(drawContext.transform)
                imageToInPage.transformBlock(drawContext.transform)

                // The crop quad moves from the identity crop to the existing crop, is converted
                // into bitmap coordinates, and is mapped onto the corners of the output rectangle,
                // so the cropped region fills it.
                val crop = pageImage.calculatePerspective(
                    lerp(unityCrop, existingCrop, perspectivePercent)
                        .forInputBitmap(bitmap.asAndroidBitmap()),
                    outImageSize.toPoints()
                )

                drawContext.canvas.save()
                drawContext.transform.transform(Matrix().apply {
                    this.setFrom(crop)
                })
                drawImage(bitmap)

                drawContext.canvas.restore()

                drawContext.canvas.restore()
            }
            drawContext.canvas.restore()
        }
    )
}

/**
 * Moves, scales and rotates a bitmap from its on-screen capture position to a padded fit of this
 * canvas as transitionPercent goes from 0 to 1.
 */
@Composable
fun ImageCaptureToCropAnimation(
    bitmap: ImageBitmap? = null,
    initialPosition: IntRect?,
    initialRotation: Float,
    targetRotation: Float,
    transitionPercent: Float,
    imagePadding: Dp = defaultImagePadding
) {
    // the scale of the image as it is initially shown in capture
    val initialScale = remember(bitmap, initialPosition, initialRotation) {
        // Without a bitmap or a start position, the start scale defaults to 1.
        if (bitmap == null || initialPosition == null) {
            1f
        } else {
            calculateScaleFitParameters(
                initialPosition.size.toSize(),
                Size(
                    bitmap.width.toFloat(),
                    bitmap.height.toFloat()
                ),
            ).currentScale(rotation = initialRotation)
        }
    }
    // Set from layout through onGloballyPositioned. Until then it is null and nothing is drawn.
    val targetRect = remember { mutableStateOf<Rect?>(null) }

    val density = LocalDensity.current
    // Padding in pixels, recomputed only when the padding or the density changes.
    val padding = remember(imagePadding, density) { with(density) { imagePadding.toPx() } }

    // compute the scaling of the image if it was fit into available border
    val targetScaleParams = remember(bitmap, targetRect.value) {
        val containerBounds = targetRect.value
        if (bitmap == null || containerBounds == null) {
            null
        } else {
            // The padding is removed from both sides of the container in each dimension.
            calculateScaleFitParameters(
                Size(
                    containerBounds.width - 2 * padding,
                    containerBounds.height - 2 * padding
                ),
                Size(
                    bitmap.width.toFloat(),
                    bitmap.height.toFloat()
                ),
            )
        }
    }

    // Vector from the container centre to the capture position's centre, with both taken as window
    // coordinates. Example: container centre (540, 960) and capture centre (300, 500) give (-240,
    // -460).
    val globalOffset = remember(targetRect.value, initialPosition) {
        val containerBounds = targetRect.value
        if (containerBounds == null || initialPosition == null) {
            Offset.Unspecified
        } else {
            val rectCenter = containerBounds.center
            val overlayCenter = initialPosition.center
            Offset(overlayCenter.x.toFloat(), overlayCenter.y.toFloat()) - rectCenter
        }
    }
    Canvas(modifier = Modifier
        .fillMaxSize()
        .onGloballyPositioned {
            // Window bounds are used so the offset above compares positions in the same space as
            // initialPosition.
            targetRect.value = it.boundsInWindow()
        }
        , onDraw = {
            if (bitmap == null ||
                globalOffset == Offset.Unspecified ||
                targetScaleParams == null
            ) return@Canvas
            val center = center

            drawContext.canvas.save()
            drawContext.transform.also { transform ->
                val offsetPosition = lerp(
                    globalOffset,
                    Offset.Zero,
                    fraction = transitionPercent,
                )
                // Rotation is interpolated linearly, so the turn follows the sign of
                // targetRotation minus initialRotation.
                val rotation = lerp(
                    initialRotation,
                    targetRotation,
                    fraction = transitionPercent,
                )
                // The end scale is computed for targetRotation, not the interpolated rotation, so
                // the final size is fixed for the whole transition.
                val scale = lerp(
                    initialScale,
                    targetScaleParams.currentScale(rotation = targetRotation),
                    fraction = transitionPercent,
                )

                // The transforms apply in reverse order to the bitmap: it is centred on its own
                // midpoint, rotated, scaled, and then placed at the canvas centre plus the
                // shrinking offset. At fraction 0 it sits on the capture position; at fraction 1
                // it is centred.
                transform.translate(offsetPosition.x, offsetPosition.y)
                transform.translate(center.x, center.y)
                transform.scale(scale, scale, Offset.Zero)
                transform.rotate(rotation, Offset.Zero)

                transform.translate(-bitmap.width / 2f, -bitmap.height / 2f)

                drawImage(bitmap)
            }
            drawContext.canvas.restore()
        })
}

/**
 * Corner points of a rectangle from the origin to this size. They serve as the destination quad
 * for calculatePerspective.
 */
fun Size.toPoints(): Array<PointF> = RectF(
    0f, 0f,
    width, height
).toPointF()

/** Maps the [src] quad onto the [dst] quad, corner for corner. */
private fun PageImageData.calculatePerspective(src: Array<PointF>, dst: Array<PointF>) = android.graphics.Matrix().apply {
    // Four point pairs are used, so src and dst must each hold at least four points. The matrix is
    // returned whether or not setPolyToPoly succeeds.
    setPolyToPoly(src.toFloatArray(), 0, dst.toFloatArray(), 0, 4)
}
