/*
 * Shows a document in one of two horizontal pagers, one over pages and one over images, and
 * crossfades between them when the image mode changes. rememberDocumentPagerState turns the page
 * list into a lookup and creates both pager states at one shared starting position. DocumentPager
 * reads imageMode from DocumentState to choose the visible pager. It restarts position tracking
 * whenever the mode changes and reports positions through onPositionChange. Item keys come from
 * getKeyForPosition when it is supplied; otherwise the pagers use their default keys.
 */
package com.adobe.dcmscan.ui

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.toLookup

/**
 * Crossfade length in milliseconds, used in both directions of the mode switch.
 */
const val switchImageModeDuration = 300
/**
 * Delay in milliseconds before the crossfade back to page mode starts.
 */
const val defaultModeAnimationDuration = 450

@Composable
fun rememberDocumentPagerState(pagesHolder: List<Page>, initialPage: Int = 0, position: DocumentPosition? = null) : DocumentPagerState {
    // The lookup is rebuilt only when the page list or initialPage changes.
    val lookup = remember(pagesHolder, initialPage) { pagesHolder.toLookup() }
    // The default start is the lookup's last image; in this code initialPage serves only as a
    // remember key.
    val initialDocumentPosition = remember(lookup, initialPage) { lookup.lastImage() }
    // An explicit position wins over the last image of the document
    val initialPosition = position ?: initialDocumentPosition
    // Page counts are read through the lookup, so this pager counts pages and the next one counts
    // images.
    val pagePagerState = rememberPagerState(initialPage = initialPosition.pageIndex, pageCount = { lookup.numPages })
    // The image pager starts on the same document position as the page pager, converted to a flat
    // image index.
    val imagePagerState = rememberPagerState(initialPage = lookup.toImageIndex(initialPosition), pageCount = { lookup.numImages })
    // position is not a key here, so a different position passed later does not rebuild the state.
    return remember(lookup, pagePagerState, imagePagerState, initialPage) { DocumentPagerState(lookup, pagePagerState, imagePagerState, initialPosition) }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DocumentPager(
    documentState: DocumentState,
    documentPagerState: DocumentPagerState,
    modifier: Modifier = Modifier,
    pageStateModifier: Modifier = Modifier,
    switchDuration: Int = switchImageModeDuration,
    animationDuration: Int = defaultModeAnimationDuration,
    pageContent: @Composable BoxScope.(Int) -> Unit,
    imageContent: @Composable BoxScope.(Int, Int) -> Unit,
    onPositionChange: (DocumentPosition) -> Unit = {},
    getKeyForPosition: ((position: DocumentPosition, imageMode: Boolean) -> Any)? = null
) {

    Box(
        modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // A mode flip cancels the running tracking coroutine and starts tracking again with the
        // new mode.
        LaunchedEffect(documentPagerState, documentState.imageMode.value) {
            documentPagerState.trackDocumentPosition(documentState.imageMode.value, onPositionChange)
        }

        // With the defaults, a switch to image mode fades over 300 ms straight away. A switch back
        // to page mode waits 450 ms, then fades for 300 ms, ending at 750 ms.
        val crossFadeDurationSpec = if (documentState.imageMode.value) {
            tween<Float>(
                durationMillis = switchDuration,
                easing = LinearEasing
            )
        } else {
            tween<Float>(
                durationMillis = switchDuration,
                delayMillis = animationDuration,
                easing = LinearEasing
            )
        }
        Crossfade(
            targetState = documentState.imageMode.value,
            animationSpec = crossFadeDurationSpec,
            label = "Image to page transition"
        ) { imageMode ->
            if (imageMode) {
                // The key stays null without getKeyForPosition, so the pager keeps its default
                // keys.
                val imageKey = remember(documentPagerState, getKeyForPosition) {
                    getKeyForPosition?.let { documentPagerState.imageKeyOf(getKeyForPosition) }
                }
                HorizontalPager(
                    state = documentPagerState.imagePagerState,
                    modifier = Modifier.fillMaxSize(),
                    userScrollEnabled = documentState.userScrollable.value,
                    key = imageKey,
                ) { page: Int ->
                    imagePage(
                        pagerState = documentPagerState,
                        page = page,
                        imageContent = imageContent,
                    )
                }
            } else {
                // Same key rule as the image pager, but built from page positions.
                val pageKey = remember(documentPagerState, getKeyForPosition) {
                    getKeyForPosition?.let { documentPagerState.pageKeyOf(getKeyForPosition) }
                }
                HorizontalPager(
                    state = documentPagerState.pagePagerState,
                    modifier = Modifier
                        .fillMaxSize()
                        .then(pageStateModifier),
                    userScrollEnabled = documentState.userScrollable.value,
                    key = pageKey
                ) { page: Int ->
                    pagePage(
                        page = page,
                        pageContent = pageContent
                    )
                }
            }
        }
    }
}
