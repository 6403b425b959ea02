/*
 * Supplies a composable lambda that adds no UI when it is invoked.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.Composable

val CaptureLayoutLambda3: @Composable () -> Unit = {}
