/*
 * Holds Compose states for user scrolling, default true, and image mode, default false.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

data class DocumentState(
    val userScrollable: State<Boolean> = mutableStateOf(true),
    val imageMode: State<Boolean> = mutableStateOf(false)
)
