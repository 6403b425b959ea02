package com.adobe.echosign.nativesigning.infoandcontextmenu

import androidx.annotation.DrawableRes
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/**
 * The context-menu icon of the signing top bar; the surrounding IconButton handles the click.
 */
@Composable
fun OfficeDropDownIconButton(
    @DrawableRes painterResourceInt: Int,
    contentDescription: String,
    modifier: Modifier = Modifier
) {
    Icon(painter = painterResource(id = painterResourceInt), contentDescription = contentDescription, modifier = modifier)
}
