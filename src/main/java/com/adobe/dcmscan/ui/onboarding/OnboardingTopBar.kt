/*
 * Draws a start-aligned, vertically centred row with an icon and a title beside it. Both come from
 * resource IDs that default to the module's drawable and string. A preview renders the bar with
 * those defaults inside ScanComponentTheme.
 */
package com.adobe.dcmscan.ui.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme

@Composable
internal fun OnboardingTopBar(
    modifier: Modifier = Modifier,
    icon: Int = R.drawable.ic_rapid_activity,
    title: Int = R.string.view_title_rapid_mode
) {

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title string also serves as the icon's content description, so accessibility
        // services read the same text that is shown.
        Image(
            painter = painterResource(id = icon),
            contentDescription = stringResource(id = title),
            modifier = Modifier.size(22.dp)
        )
        // The 10dp start padding separates the title from the 22dp icon. The colour is whatever
        // LocalScanThemeColors provides at this point in the composition.
        Text(
            modifier = Modifier.padding(start = 10.dp),
            text = stringResource(id = title),
            fontSize = 16.sp,
            color = LocalScanThemeColors.current.onboardingTitle
        )
    }
}

/**
 * The preview calls the bar with no arguments, so it shows only the default icon and title.
 */
@Composable
@Preview
fun OnboardingTopBarPreview() {
    ScanComponentTheme {
        OnboardingTopBar()
    }
}
