/*
 * Shows a scaled-in thumbnail of the latest captured page at the bottom-end corner during a bulk
 * scan, rotated to match the page and the screen. Two effects share the remembered flags: the one
 * keyed on state records whether the scan is waiting for a page turn, and the one keyed on
 * pageImageData loads the bitmap. A page's thumbnail is revealed only if the wait state was
 * already set when its bitmap finished loading. After that it stays for at least MINIMUM_TIME
 * before the scale-out.
 */
package com.adobe.dcmscan.ui.bulkscan

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.bulkscan.BulkScan
import com.adobe.dcmscan.document.PageImageData
import kotlinx.coroutines.delay

/**
 * Milliseconds the preview stays visible after a bitmap loads, even if the wait state ends sooner.
 */
private const val MINIMUM_TIME = 1000L

@Composable
fun BulkScanThumbnailPreview(
    pageImageData: PageImageData,
    screenRotation: State<Float> = remember { mutableFloatStateOf(0f) },
    state: BulkScan.State
) {
    // The preview is shown only once the cleaned screen-res bitmap of the
    // current page is ready, and stays while showMinimumPeriod is true or
    // the state is WaitingForPageTurn. Entering WaitingForPageTurn resets
    // cleanedScreenResReady until the next page's bitmap has been loaded.
    val showMinimumPeriod = remember { mutableStateOf(false) }
    // Stays null until the first load, so the inner Box draws nothing before then.
    val thumbBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val cleanedScreenResReady = remember { mutableStateOf(false) }
    // Mirrors state so the bitmap effect can read the wait state when its load finishes.
    val isWaitingForPageTurn = remember { mutableStateOf(false) }
    LaunchedEffect(state) {
        if (state == BulkScan.State.WaitingForPageTurn) {
            cleanedScreenResReady.value = false
            isWaitingForPageTurn.value = true
        } else {
            isWaitingForPageTurn.value = false
        }
    }
    // Restarts whenever a new PageImageData arrives; a bitmap that loads outside the wait state
    // replaces the image but does not reveal the preview.
    LaunchedEffect(pageImageData) {
        thumbBitmap.value = pageImageData.cleanedScreenResOperation.getBitmap()
        if(isWaitingForPageTurn.value) {
            cleanedScreenResReady.value = true
            showMinimumPeriod.value = true
            // For example, if the state leaves WaitingForPageTurn 200 ms after the load, the
            // preview stays until the 1000 ms mark and then scales out.
            delay(MINIMUM_TIME)
            showMinimumPeriod.value = false
        }
    }

    Box(
        modifier = Modifier
            .layoutId("ThumbnailPreview")
            .fillMaxWidth()
            .padding(end = 16.dp, bottom = 16.dp), contentAlignment = Alignment.BottomEnd
    ) {
        // Both animations scale from TransformOrigin(1f,1f), the bottom-right corner, matching the
        // BottomEnd alignment, over 500 ms.
        AnimatedVisibility(
            visible = (showMinimumPeriod.value || isWaitingForPageTurn.value) && cleanedScreenResReady.value,
            enter = scaleIn(
                animationSpec = tween(500),
                transformOrigin = TransformOrigin(1f,1f)
            ),
            exit = scaleOut(
                animationSpec = tween(500),
                transformOrigin = TransformOrigin(1f,1f)
            )
        ) {
            Box(
                modifier = Modifier.wrapContentSize(),
                contentAlignment = Alignment.Center
            ) {
                thumbBitmap.value?.let {
                    // The two angles add: a page rotation of 90 plus a screen rotation of 270
                    // gives 360, a full turn. A new rotated bitmap is built on every recomposition
                    // of this block.
                    val rotatedBitmap =
                        rotateBitmap(it, pageImageData.rotation + screenRotation.value).asImageBitmap()
                    Image(
                        bitmap = rotatedBitmap,
                        contentDescription = "",
                        modifier = Modifier.sizeIn(
                            maxWidth = 140.dp,
                            maxHeight = 160.dp
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Builds a new bitmap through a rotation matrix, with filtering on for smoother edges. At 90
 * degrees the size swaps, so 400x300 becomes 300x400.
 */
fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(degrees)
    return Bitmap.createBitmap(
        bitmap,
        0,
        0,
        bitmap.width,
        bitmap.height,
        matrix,
        true
    )
}
