/*
 * Shows a square page thumbnail: it renders the bitmap on the IO dispatcher and shows a spinner
 * until the first one arrives. The page is watched as a PageState snapshot. Each change that
 * couldChangeRendering reports bumps an int counter, and that counter keys the effect that
 * regenerates the bitmap. Rotation is applied as an animated layer rotation unless the state says
 * rotation affects rendering.
 */
package com.adobe.dcmscan.ui.review.thumbnailcarousel

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.screens.reorder.ThumbnailGenerator
import com.adobe.dcmscan.ui.SpectrumCircularProgressIndicator
import com.adobe.dcmscan.ui.ImageRequester
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.animatedRotation
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

@Composable
fun Thumbnail(
    modifier: Modifier = Modifier,
    page: Page,
    size: Dp = 90.dp,
    imageRequester: ImageRequester,
    thumbnailGenerator: ThumbnailGenerator = remember { ThumbnailGenerator() }
) {
    // Computed on first composition only, since remember has no key; for example, 90.dp at density
    // 2.0 gives 180 px.
    val thumbSizePx = LocalDensity.current
        .run { remember { size.toPx().roundToInt() } }

    var thumbnail by remember { mutableStateOf<Bitmap?>(null) }

    // The same State object persists across recompositions and only its value is refreshed, so the
    // effect keyed on it keeps running while snapshotFlow sees each new value.
    val state = rememberUpdatedState(with(PageState) { page.toState() })

    val newState = remember { mutableIntStateOf(0) }

    // Bumps the counter whenever a page change could alter the rendered thumbnail
    LaunchedEffect(key1 = newState, key2 = state) {
        // Each emission is compared with the previous one, not with the state at launch.
        var lastSeenState = state.value
        snapshotFlow { state.value }
            .distinctUntilChanged()
            .collect {
                if (lastSeenState.couldChangeRendering(it)) {
                    ++newState.intValue
                }
                lastSeenState = it
            }
    }

    // Runs once for the initial value 0; each increment cancels any running generation and starts
    // a new one.
    LaunchedEffect(key1 = newState.intValue) {
        withContext(Dispatchers.IO) {
            val rotateOnly = page.imageWouldMatchPage()
            // The old bitmap is never cleared, so it stays visible until this write replaces it.
            thumbnail = thumbnailGenerator.generate(thumbSizePx, page, rotateOnly, imageRequester = imageRequester)
        }
    }

    Box(
        modifier = Modifier
            .size(size)
            .background(LocalScanThemeColors.current.emptyThumbnailBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        thumbnail?.let {
            // With a zero target angle, rotation is not applied to the layer.
            val rotateThumbnail = !state.value.rotationAffectsRendering
            val rotation = animatedRotation(
                rotateThumbnail,
                state.value.totalFirstImageRotation.takeIf { rotateThumbnail } ?: 0
            )

            Image(
                modifier = modifier
                    .fillMaxSize()
                    .clip(RectangleShape)
                    .align(Alignment.Center)
                    .graphicsLayer {
                        rotationZ = rotation.value
                    },
                bitmap = it.asImageBitmap(),
                contentDescription = ""
            )
        } ?: run {
            // Appears only before the first bitmap exists.
            SpectrumCircularProgressIndicator(
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center)
            )
        }
    }
}
