/*
 * Shows a looping onboarding animation loaded from a raw Lottie resource, with a themed preview.
 * The composition is remembered across recompositions, its progress is driven without end by an
 * animated state, and the drawing call reads that progress through a lambda.
 */
package com.adobe.dcmscan.ui.bulkscan

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun HssOnboardingAnimation(
    modifier: Modifier = Modifier
) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.anim_hss_onboarding))
    // IterateForever restarts progress from the start after each pass, so the animation never
    // stops while on screen.
    val progress = animateLottieCompositionAsState(
        composition = composition,
        iterations = LottieConstants.IterateForever
    )

    Box(contentAlignment = Alignment.TopStart, modifier = modifier) {
        // Width fills the box and height is width divided by 1.4518518, so 392 dp wide gives 270
        // dp tall.
        LottieAnimation(
            composition = composition,
            progress = { progress.value },
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.4518518f)
                .padding(0.dp),
            contentScale = ContentScale.FillWidth
        )
    }
}

@Preview
@Composable
fun HssOnboardingAnimationPreview() {
    // Renders the animation inside ScanComponentTheme for the design-time preview.
    ScanComponentTheme {
        HssOnboardingAnimation()
    }
}
