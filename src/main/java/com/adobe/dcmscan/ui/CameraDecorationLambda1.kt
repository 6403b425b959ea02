/*
 * Shows a given string as large, centered, fuchsia text at 60% opacity that grows from zero scale
 * when it enters and shrinks back to zero when it leaves an AnimatedContent transition.
 */
package com.adobe.dcmscan.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * The receiver must be an AnimatedContentScope, because animateEnterExit ties the scaling to that
 * content's own enter and exit.
 */
val CameraDecorationLambda1: @Composable AnimatedContentScope.(String) -> Unit =
    { stringText ->
        val modifier = Modifier.fillMaxSize().wrapContentHeight().animateEnterExit(
            enter = scaleIn(initialScale = 0f),
            exit = scaleOut(targetScale = 0f),
        )
        Text(
            text = stringText,
            modifier = modifier,
            color = ScanColors.FUCHSIA_600.copy(alpha = 0.6f),
            fontSize = 112.sp,
            textAlign = TextAlign.Center,
        )
    }
