package com.adobe.mellaria.nativesigning.pdfrendering

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.adobe.mellaria.nativesigning.R

/**
 * Label slot for a RowScope container such as a button; reads its string through LocalContext
 * during composition.
 */
internal val lambda1: @Composable (RowScope.() -> Unit) = {
    val context = LocalContext.current
    Text(context.resources.getString(R.string.IDS_CHANGE_SIGNATURE))
}
/**
 * Same slot shape as lambda1, with the clear-signature label.
 */
internal val lambda2: @Composable (RowScope.() -> Unit) = {
    val context = LocalContext.current
    Text(context.resources.getString(R.string.IDS_CLEAR_SIGNATURE))
}
internal val lambda3: @Composable (RowScope.() -> Unit) = {
    val context = LocalContext.current
    Text(context.resources.getString(R.string.IDS_OK_STR))
}
