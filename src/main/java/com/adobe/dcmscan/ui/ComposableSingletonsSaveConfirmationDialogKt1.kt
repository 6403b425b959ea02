package com.adobe.dcmscan.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * ComposableSingletons class to cache Composable lambdas at file scope.
 * These lambdas are created once and shared across all recompositions.
 */
object `ComposableSingletons$SaveConfirmationDialogKt` {
    /**
     * The (Int) -> ImageRequester argument is ignored and this lambda emits no UI.
     */
    internal val lambda_1 = composableLambdaInstance(
        910725096, // <- key
        false, // <- not tracked
        @Composable { _: (Int) -> ImageRequester -> }
    ) as Function3<(Int) -> ImageRequester, Composer, Int, Unit>
}
