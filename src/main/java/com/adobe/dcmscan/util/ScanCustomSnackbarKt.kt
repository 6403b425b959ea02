@file:JvmName("ScanCustomSnackbarKt")

package com.adobe.dcmscan.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Utility extension function to find a suitable parent ViewGroup for Snackbar.
 * This function traverses up the view hierarchy until it finds a CoordinatorLayout or a FrameLayout with ID android.R.id.content.
 * It's typically used to find the appropriate parent for displaying a Snackbar.
 *
 * @receiver View from which to start the search. This is usually the view triggering the Snackbar.
 * @return ViewGroup The suitable parent found, or null if no suitable parent is found.
 */
fun View?.findSuitableParent(): ViewGroup? {
    var currentView = this
    var fallback: ViewGroup? = null
    // A null receiver runs one pass that matches nothing and then returns null.
    do {
        when (currentView) {
            is CoordinatorLayout -> { // Return immediately if CoordinatorLayout is found
                return currentView
            }

            is FrameLayout -> {
                // An android.R.id.content frame ends the search at once, which covers screens
                // without a CoordinatorLayout.
                when (currentView.id) {
                    android.R.id.content -> { // Handle screens without CoordinatorLayout
                        return currentView
                    }

                    else -> { // Keep searching
                        // Overwritten at each step up, so the outermost non-content FrameLayout is
                        // returned when nothing better is found.
                        fallback = currentView
                    }
                }
            }
        }
        // Traverse up the hierarchy to find a suitable parent
        currentView = currentView?.parent as? View
    } while (currentView != null)
    // Return the highest FrameLayout found or null
    return fallback
}
