package com.adobe.dcmscan.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * ComposableSingletons class to cache Composable lambdas at file scope.
 * These lambdas are created once and shared across all recompositions.
 */
object `ComposableSingletons$CaptureTopBarKt` {
    // Composable lambda cached at module level
    internal val lambda_1 = composableLambdaInstance(
        887257243, // <- key
        false, // <- not tracked
        @Composable { }
    ) as Function2<Composer, Int, Unit>

    // Composable lambda cached at module level
    internal val lambda_2 = composableLambdaInstance(
        1589103976, // <- key
        false, // <- not tracked
        @Composable { }
    ) as Function2<Composer, Int, Unit>

    // Composable lambda cached at module level
    internal val lambda_3 = composableLambdaInstance(
        756062012, // <- key
        false, // <- not tracked
        @Composable { _: RowScope -> }
    ) as Function3<RowScope, Composer, Int, Unit>
}
