package com.adobe.dcmscan.ui.bulkscan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.onboarding.OnboardingTopBar

@Composable
fun HssOnboardingTopBar() {
    // The 24dp horizontal inset matches the pages, so the icon and title start at the same edge as
    // the page text.
    OnboardingTopBar(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .padding(top = 16.dp),
        image = R.drawable.adobe_scan_android_market_icon,
        title = R.string.hss_onboarding_title
    )
}

@Composable
fun HssOnboardingPage1() {
    // Padding sits on the Column here but on the Text in pages 2 and 3. Both give the same 24dp
    // sides, 16dp top and 42dp bottom, so the message lines up across pages; change all three
    // together.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(top = 16.dp, bottom = 42.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HssOnboardingAnimation()
        // Only this page has an animation above the message, so only it needs this gap.
        Spacer(Modifier.height(16.dp))
        // Same color and 20sp bold as pages 2 and 3; keep the styles matching.
        Text(
            text = stringResource(id = R.string.hss_onboarding_page_1_message),
            color = LocalScanThemeColors.current.onboardingMessage,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun HssOnboardingPage2() {
    Text(
        text = stringResource(id = R.string.hss_onboarding_page_2_message),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(top = 16.dp, bottom = 42.dp),
        color = LocalScanThemeColors.current.onboardingMessage,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
fun HssOnboardingPage3() {
    Text(
        text = stringResource(id = R.string.hss_onboarding_page_3_message),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(top = 16.dp, bottom = 42.dp),
        color = LocalScanThemeColors.current.onboardingMessage,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold
    )
}

@Preview
@Composable
fun HssOnboardingPreview() {
    ScanComponentTheme {
    }
}
