package com.adobe.dcmscan.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.adobe.dcmscan.R

/**
 * ComposableSingletons class to cache Composable lambdas at file scope.
 * These lambdas are created once and shared across all recompositions.
 */
object `ComposableSingletons$CreatePdfLayoutKt` {
    // Composable lambda cached at module level
    internal val lambda_1 = composableLambdaInstance(
        -1549930680, // <- key
        false, // <- not tracked
        @Composable {
            // The label is resolved from resources during composition, so it follows the current
            // locale and is not fixed when the lambda is cached.
            CreatePdfLayout(stringResource(R.string.saving_pdf))
        }
    ) as Function2<Composer, Int, Unit>
}
