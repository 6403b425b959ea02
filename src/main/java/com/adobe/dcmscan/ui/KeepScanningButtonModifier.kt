package com.adobe.dcmscan.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Composable passthrough that returns the given Modifier unchanged, adding nothing.
 */
@Composable
private fun keepScanningButtonModifier(modifier: Modifier): Modifier = modifier
