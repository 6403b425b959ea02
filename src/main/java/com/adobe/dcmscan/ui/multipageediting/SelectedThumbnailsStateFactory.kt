/*
 * Creates a new Compose state holding an empty set of selected integer keys on each call.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SelectedThumbnailsStateFactory: () -> MutableState<Set<Int>> {
    override fun invoke(): MutableState<Set<Int>> = mutableStateOf(emptySet())
}
