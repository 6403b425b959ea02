package com.adobe.dcmscan.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.document.Page

/**
 * ComposableSingletons class to cache Composable lambdas at file scope.
 * These lambdas are created once and shared across all recompositions.
 */
object `ComposableSingletons$CaptureModeContentKt` {
    // Composable lambda cached at module level for AnimatedVisibility content
    internal val lambda_1 = composableLambdaInstance(
        -558443266, // <- key
        false, // <- not tracked
        @Composable { _: AnimatedVisibilityScope ->
            val green500 = LocalScanThemeColors.current.GREEN_500
            Canvas(
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(8.dp),
                // The draw block is only rebuilt when the color changes
                onDraw = remember<DrawScope.() -> Unit>(green500) {
                    {
                        // The radius is in pixels while the canvas size is in dp. At density 2 the
                        // 8.dp canvas is 16px wide, so an 8px radius just fills it.
                        drawCircle(
                            color = green500,
                            radius = 8f
                        )
                    }
                }
            )
        }
    ) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>

    // Composable lambda cached at module level
    internal val lambda_2 = composableLambdaInstance(
        1581712858, // <- key
        false, // <- not tracked
        @Composable {
            // These are held with remember, so the mode survives recomposition but starts again at
            // DOCUMENT when this content re-enters composition.
            val selectedMode = remember { mutableStateOf(Page.CaptureMode.DOCUMENT) }
            val bookModeIndicator = remember { mutableStateOf(true) }
            CaptureModeContent(
                Page.CaptureMode.entries.asStableValue(),
                selectedMode,
                bookModeIndicator,
                remember {
                    { mode: Page.CaptureMode ->
                        selectedMode.value = mode
                        // Choosing BOOK clears the indicator, and no other mode sets it back to
                        // true, so it stays off once book mode has been picked.
                        if (mode == Page.CaptureMode.BOOK) {
                            bookModeIndicator.value = false
                        }
                    }
                }
            )
        }
    ) as Function2<Composer, Int, Unit>
}
