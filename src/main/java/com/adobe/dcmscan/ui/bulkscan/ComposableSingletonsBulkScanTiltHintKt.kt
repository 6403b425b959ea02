/*
 * Keeps two shared composable lambdas: one draws the animated phone icon inside a column, and the
 * other draws the bulk scan tilt hint with no arguments.
 */
package com.adobe.dcmscan.ui.bulkscan

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$BulkScanTiltHintKt` {
    /**
     * Align needs the ColumnScope receiver to center the icon; because padding comes after size,
     * the 4 dp bottom gap sits inside the 48 dp box.
     */
    internal val lambda_1: @Composable ColumnScope.() -> Unit = {
        AnimatedPhoneIcon(
            Modifier
                .align(Alignment.CenterHorizontally)
                .size(48.dp)
                .padding(bottom = 4.dp)
        )
    }

    internal val lambda_2: @Composable () -> Unit = {
        BulkScanTiltHint()
    }
}
