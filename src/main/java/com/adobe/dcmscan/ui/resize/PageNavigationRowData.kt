package com.adobe.dcmscan.ui.resize

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * This class holds the flags and properties needed to control visibility of [PageNavigationRow].
 */
data class PageNavigationRowData(
    val enabled: State<Boolean> = mutableStateOf(false),
    val showPrevious: State<Boolean> = mutableStateOf(false),
    val showNext: State<Boolean> = mutableStateOf(false),
    val currentPage: State<Int> = mutableIntStateOf(0),
    val totalPages: State<Int> = mutableIntStateOf(0)
)
