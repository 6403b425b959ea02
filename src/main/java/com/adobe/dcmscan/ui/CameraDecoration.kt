/*
 * Draws Compose overlays for the camera viewfinder: a book-mode guide with a dashed divider, two
 * page labels and a reading-order toggle; an autofocus crosshair that shrinks at the focus point;
 * a bitmap that fades in over the preview, fitted to the preview area; and a fading
 * review-background layer. Each composable reads caller-owned State objects. Animations are keyed
 * on those values, so a new focus event or a new bitmap restarts its animation. Nothing here
 * changes the incoming state, and the only callback is the toggle's onReverseLayoutClick.
 */
package com.adobe.dcmscan.ui

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.util.ScanLog

/**
 * Overlay for the part of the viewfinder showing the preview image
 */
@Composable
fun BookModeGuideline(
    shouldRotateCameraPreview: Boolean,
    offset: Int,
    shouldReverseOrder: Boolean,
    shouldRotateLayout: Boolean,
    callbacks: BookModeCallbacks = BookModeCallbacks()
) {
    // The dashed divider splits the preview in two. When the preview is rotated it is vertical at
    // half width, otherwise horizontal at half height. For example, an unrotated 1080x1920 px
    // canvas gets a line from (strokeWidth, 960) to (1080, 960).
    Canvas(modifier = Modifier.fillMaxSize()) {
        // Dashes of 12dp separated by 12dp gaps.
        val pathEffect = PathEffect.dashPathEffect(
            floatArrayOf(12.dp.toPx(), 12.dp.toPx())
        )
        val strokeWidth = 2.dp.toPx()
        val strokeHeight = 4.dp.toPx()
        val midPoint = if (shouldRotateCameraPreview) size.width / 2f else size.height / 2f
        // The line starts strokeWidth (2dp) in from the leading edge but runs to the far edge. It
        // is drawn strokeHeight (4dp) thick.
        val start = Offset(if (shouldRotateCameraPreview) midPoint else strokeWidth, if (shouldRotateCameraPreview) strokeWidth else midPoint)
        val end = Offset(if (shouldRotateCameraPreview) midPoint else size.width , if (shouldRotateCameraPreview) size.height else midPoint)
        drawLine(
            color = ScanColors.FUCHSIA_600,
            start = start,
            end = end,
            pathEffect = pathEffect,
            strokeWidth = strokeHeight
        )
    }
    // Rotated preview with unrotated layout gives -90; unrotated preview with rotated layout gives
    // 90; both rotated or neither gives 0.
    val degrees = if (shouldRotateCameraPreview) {
        if (shouldRotateLayout) {
            0
        } else {
            -90
        }
    } else {
        if (shouldRotateLayout) {
            90
        } else {
            0
        }
    }

    // The same rotation value is applied to both page labels and the toggle button, so they always
    // turn together.
    val rotation = rotateTo(degrees)

    // shouldReverseOrder swaps which label comes first. The toggle button reuses these strings, so
    // it always shows the same order as the big labels.
    val string1 = stringResource(if (shouldReverseOrder) R.string.page_indicator_2 else R.string.page_indicator_1)
    val string2 = stringResource(if (shouldReverseOrder) R.string.page_indicator_1 else R.string.page_indicator_2)

    // A Row puts the two halves side by side to match the vertical divider; otherwise a Column
    // stacks them to match the horizontal divider.
    if (shouldRotateCameraPreview) {
        Row (
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            PageIndicators(string1, string2, Modifier
                .weight(1f)
                .rotate(rotation.value))
        }
    } else {
        Column (
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            PageIndicators(string1, string2, Modifier
                .weight(1f)
                .rotate(rotation.value))
        }
    }

    // Reverse layout button
    val alignment = if (shouldRotateCameraPreview) Alignment.BottomCenter else Alignment.CenterStart
    // When the preview is rotated the button sits at bottom center, moved down by offset;
    // otherwise it sits at center start, pulled 13dp to the left.
    val xOffset = if (shouldRotateCameraPreview) 0.dp else (-13).dp
    // offset arrives in pixels and is converted to dp with the current density.
    val yOffset = if (shouldRotateCameraPreview) LocalDensity.current.run {offset.toDp()} else 0.dp
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = alignment) {
        Box(Modifier
            .offset(xOffset, yOffset)
            .width(72.dp)
            .height(46.dp)
            .padding(8.dp)
            .rotate(rotation.value)
            .clickable(onClick = callbacks.onReverseLayoutClick), contentAlignment = Alignment.TopStart) {
            // The 72x46dp box minus 8dp padding on every side leaves 56x30dp for the label, icon
            // and label row.
            Row(
                modifier = Modifier
                    .border(
                        BorderStroke(1.dp, Color(0xFF707070)),
                        RoundedCornerShape(5.dp)
                    )
                    .background(Color(0xE6262626), RoundedCornerShape(5.dp))
                    .fillMaxHeight()
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(text = string1, modifier = Modifier.width(20.dp).padding(start = 2.dp).wrapContentHeight(), color = Color(0xFFF5F5F5), textAlign = TextAlign.Center)
                Icon(
                    painter = painterResource(R.drawable.ic_s_book_reading_order_icon_18),
                    contentDescription = null,
                    modifier = Modifier.width(18.dp).height(30.dp).padding(top = 6.dp, bottom = 6.dp),
                    tint = Color(0xFFF5F5F5)
                )
                Text(text = string2, modifier = Modifier.width(20.dp).padding(end = 2.dp).wrapContentHeight(), color = Color(0xFFF5F5F5), textAlign = TextAlign.Center)
            }
        }

    }
}

@Composable
fun PageIndicators(string1: String, string2: String, modifier: Modifier) {
    // Both labels get the same modifier, so the weight(1f) passed in gives each one an equal share
    // of the parent Row or Column.
    PageIndicator(string1, modifier)
    PageIndicator(string2, modifier)
}

@Composable
fun PageIndicator(string: String, modifier: Modifier) {
    // AnimatedContent is keyed on the text but uses no enter or exit transition, so swapping the
    // order changes the label at once.
    AnimatedContent(targetState = string,
        modifier = modifier.fillMaxSize(),
        transitionSpec = { EnterTransition.None togetherWith ExitTransition.None }, label = "Page Indicator text") {
        Text(
            textAlign = TextAlign.Center,
            text = it,
            modifier = Modifier
                .fillMaxSize(),
            fontSize = MaterialTheme.typography.h3.fontSize,
            fontStyle = MaterialTheme.typography.h3.fontStyle,
            fontWeight = MaterialTheme.typography.h3.fontWeight,
            fontFamily = MaterialTheme.typography.h3.fontFamily,
            letterSpacing = MaterialTheme.typography.h3.letterSpacing,
            color = Color.White,
            style = TextStyle(
                shadow = Shadow(Color.Black, offset = Offset(3f, 3f), 8f)
            )
        )
    }
}

@Composable
fun AutofocusAnimation(autofocusState: State<Autofocus?>, pauseAutofocus: State<Boolean>) {
    // While paused nothing is composed, so no crosshair is drawn and no animation starts.
    if (pauseAutofocus.value) {
        // If we should pause the autofocus render, just return here.
        return
    }
    // A null autofocus value draws nothing.
    val autofocusValue = autofocusState.value ?: return

    // Keyed on the focus event, so each new event gets a fresh Animatable at 1.0 and the shrink
    // restarts.
    val scale = remember(autofocusValue) { Animatable(1.0f) }
    // The crosshair shrinks to 0.8 in 100ms. For continuous focus it keeps shrinking to 0.64 over
    // another 1000ms, so on the 100dp side it ends at 80dp or 64dp.
    LaunchedEffect(autofocusValue) {
        scale.animateTo(0.8f, animationSpec = tween(durationMillis = 100))
        if (autofocusValue.isContinuousFocus) {
            scale.animateTo(0.64f, animationSpec = tween(durationMillis = 1000))
        }
    }
    val painter = painterResource(R.drawable.focus_crosshair)

    // The focus center is used directly as a canvas pixel position.
    val xFocusCenter = autofocusValue.focusCenter.x
    val yFocusCenter = autofocusValue.focusCenter.y

    // Draw it!
    Canvas(modifier = Modifier.fillMaxSize()) {
        with(painter) {
            // At scale 0.8 the side is 80dp and the half is 40dp, so the top-left corner is placed
            // 40dp up and left of the focus point, which keeps the crosshair centered.
            val sidePx = 100.dp.toPx()
            val scaledPx = sidePx * scale.value
            val scaledPxHalf = scaledPx / 2

            drawContext.transform.translate(
                xFocusCenter - scaledPxHalf, yFocusCenter - scaledPxHalf
            )
            draw(size = Size(scaledPx, scaledPx))
            // Undoes the translation so later drawing in this scope uses the original origin.
            drawContext.transform.translate(
                -(xFocusCenter - scaledPxHalf), -(yFocusCenter - scaledPxHalf)
            )
        }
    }
}

@Composable
fun PreviewOverrideBitmap(bitmap: State<Bitmap?>, rotation: Float) {
    // The copy is made once per bitmap value. It is mutable, and when the source config is null it
    // falls back to ARGB_8888.
    val currentBitmapImage: ImageBitmap? = remember(bitmap.value) {
        bitmap.value?.let { preview ->
            try {
                preview
                    .copy(preview.config ?: android.graphics.Bitmap.Config.ARGB_8888, true)
                    .asImageBitmap()

            } catch (error: OutOfMemoryError) {
                ScanLog.e(
                    "PreviewOverrideBitmap",
                    "PreviewOverrideBitmap bitmap copy failed",
                    error
                )
                null
            }
        }
    }

    val animatedAlpha = remember { Animatable(0f) }
    val animatedAlphaState = remember { animatedAlpha.asState() }
    val previewAlphaAnimation = remember {
        tween<Float>(durationMillis = 500, easing = LinearEasing)
    }
    // Holds the image actually drawn. It is kept apart from currentBitmapImage so that, when the
    // source goes null, the old image stays on screen while it fades out.
    val bitmapImage = remember { mutableStateOf<ImageBitmap?>(null) }
    // A new image is shown at once and fades from the current alpha to 1 over 500ms. A null source
    // fades to 0 first and only then clears the image. Swapping one bitmap for another shows the
    // new one at the current alpha.
    LaunchedEffect(currentBitmapImage) {
        if (currentBitmapImage != bitmapImage.value) {
            if (currentBitmapImage != null) {
                bitmapImage.value = currentBitmapImage
                animatedAlpha.animateTo(1f, previewAlphaAnimation)
            } else {
                animatedAlpha.animateTo(0f, previewAlphaAnimation)
                bitmapImage.value = null
            }
        }
    }

    // Nothing is composed until an image has been set.
    val previewBitmapImage = bitmapImage.value ?: return

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        // These values are remembered so that scaleFit only runs again when the container size,
        // bitmap size or rotation changes.
        val sizeInPx = remember(maxWidth, maxHeight, density) {
            with(density) { Size(maxWidth.toPx(), maxHeight.toPx()) }
        }
        val bitmapSize = remember(previewBitmapImage) {
            Size(previewBitmapImage.width.toFloat(), previewBitmapImage.height.toFloat())
        }
        val graphicsBlock = remember(sizeInPx, bitmapSize, rotation) {
            // The transformBlock of scaleFit's result maps the bitmap into the container for the
            // given rotation and is applied just before drawing.
            scaleFit(sizeInPx, bitmapSize, rotation, true)
        }

        Canvas(modifier = Modifier.fillMaxSize()) {
            // Alpha is clamped to 0..1, and drawing is skipped entirely at 0.
            val alpha = animatedAlphaState.value.coerceIn(0f, 1f)
            if (alpha > 0) {
                // Canvas save and restore only cover the matrix and clip, so drawContext.size is
                // saved and written back separately in case transformBlock changes it.
                val oldSize = drawContext.size
                drawContext.canvas.save()
                graphicsBlock.transformBlock(drawContext.transform)
                this.drawImage(previewBitmapImage, alpha = alpha)
                drawContext.canvas.restore()
                drawContext.size = oldSize
            }
        }
    }
}

/**
 * Draws a layer in the review background color that fades in while the review screen is showing
 * and fades out when it is not.
 */
@Composable
fun ReviewTransition(showingReviewScreen: State<Boolean>) {
    // The review background color comes from the scan theme in effect.
    val backgroundColor = LocalScanThemeColors.current.reviewBackground
    // Alpha moves between 0 and 1 over 500ms linearly whenever showingReviewScreen flips.
    val reviewAlpha = animateFloatAsState(
        if (showingReviewScreen.value) 1f else 0f, animationSpec = tween(
            500,
            easing = LinearEasing
        ), label = "Fade out of review"
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
            .drawBehind {
                // Nothing is drawn while fully transparent. Reading the alpha inside drawBehind
                // means each animation frame only redraws and does not recompose.
                if (reviewAlpha.value > 0f) {
                    drawRect(
                        color = backgroundColor,
                        alpha = reviewAlpha.value
                    )
                }
            }
    )
}
