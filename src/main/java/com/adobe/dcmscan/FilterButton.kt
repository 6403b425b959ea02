/*
 * One filter choice: a filter constant, a label string resource, and a Compose state holding its
 * preview bitmap, which is null until set.
 */
package com.adobe.dcmscan

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.adobe.dcmscan.document.Filter

data class FilterButton(
    val filterType: Int = Filter.INVALID,
    val label: Int,
    val bitmap: MutableState<Bitmap?> = mutableStateOf(null)
)
