/*
 * Holds two prebuilt composable lambdas for the info and context menu screen: a black decline icon
 * and a bold, black, 19sp cancel label for a Row-scoped slot.
 */
package com.adobe.mellaria.nativesigning.infoandcontextmenu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.adobe.mellaria.nativesigning.R

/**
 * Object-level vals are created once and reused on every recomposition instead of being rebuilt.
 */
object `ComposableSingletons$InfoAndContextMenuScreenKt` {

    // Decline icon drawn in black
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.es_delegate_decline),
            contentDescription = "Localized description",
            tint = Color.Black
        )
    }

    // Bold cancel label for a button row
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.IDS_CANCEL),
            color = Color.Black,
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
