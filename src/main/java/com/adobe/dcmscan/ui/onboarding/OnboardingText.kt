package com.adobe.dcmscan.ui.onboarding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.ui.LocalScanThemeColors

/**
 * The title and body at the top of the first onboarding page. Tapping the body calls [onBodyClick].
 */
@Composable
fun OnboardingHeaderText(title: String, body: String, onBodyClick: () -> Unit = {}) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
        Text(title, color = LocalScanThemeColors.current.onboardingTitle, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text(
            body,
            modifier = Modifier.clickable(onClick = onBodyClick),
            color = LocalScanThemeColors.current.onboardingMessage,
            fontSize = 16.sp
        )
    }
}

/**
 * The text under the highlight of an onboarding page: a small header (such as the step) over the
 * message.
 */
@Composable
fun OnboardingFooterText(header: String, message: String) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
        Text(header, color = LocalScanThemeColors.current.onboardingMessage, fontSize = 12.sp)
        Spacer(Modifier.height(4.dp))
        Text(message, color = LocalScanThemeColors.current.onboardingTitle, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}
