package com.adobe.dcmscan.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.adobe.dcmscan.R

/**
 * ComposableSingletons class to cache Composable lambdas at file scope.
 * These lambdas are created once and shared across all recompositions.
 */
object `ComposableSingletons$FilterOptionsDialogKt` {
    // Composable lambda cached at module level for icon content
    internal val lambda_1 = composableLambdaInstance(
        1925621680, // <- key
        false, // <- not tracked
        @Composable {
            // The tint is read from LocalScanThemeColors on each composition, so the icon follows
            // whichever theme colors the nearest provider supplies.
            Icon(
                painter = painterResource(id = R.drawable.ic_s_usersettings_22),
                contentDescription = stringResource(R.string.change_default_filter_accessibility_label),
                tint = LocalScanThemeColors.current.iconOnThemeBackground
            )
        }
    ) as Function2<Composer, Int, Unit>
}
