package com.adobe.dcmscan.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

/**
 * Composable implementation that builds a derived state and remembers its value.
 * @param calculation a method that derives a state from one or more other states.
 */
@Composable
fun <T> rememberDerivedStateOf(calculation: () -> T): State<T> =
    remember { derivedStateOf(calculation) }
