package com.adobe.dcmscan.document

import androidx.annotation.IntDef

/**
 * This annotation is intended to restrict integer values to the set of constant IntDef values defined below.
 */
@IntDef(Filter.ORIGINAL, Filter.AUTO, Filter.GRAYSCALE, Filter.WHITEBOARD, Filter.LIGHTTEXT)
@Retention(AnnotationRetention.SOURCE)
annotation class Filter {
    companion object {
        const val ORIGINAL = 0
        const val AUTO = 1
        const val GRAYSCALE = 2
        const val WHITEBOARD = 3
        const val LIGHTTEXT = 4
        /**
         * INVALID is left out of the IntDef list, so annotated values are not expected to take it.
         */
        const val INVALID = -1
    }
}
