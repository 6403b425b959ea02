/*
 * Maps each annotation type to the short category name used to group annotations. Several
 * geometric types share one category, and types with no mapping give an empty string.
 */
package com.adobe.t5.pdf

internal class AnnotationUtils {
    companion object {

        @JvmStatic
        fun getDVType(annotationType: AnnotationType): String {
            // LINE, SQUARE, CIRCLE, POLYGON and POLYLINE all map to "shape", so they can't be told
            // apart from the result; any unlisted type falls to the else branch and returns "".
            return when (annotationType) {
                AnnotationType.TEXT -> "sticky-note"
                AnnotationType.FREE_TEXT -> "freetext"
                AnnotationType.HIGHLIGHT -> "highlight"
                AnnotationType.UNDERLINE -> "underline"
                AnnotationType.STRIKE_OUT -> "strikethrough"
                AnnotationType.INK -> "drawing"
                AnnotationType.LINE -> "shape"
                AnnotationType.SQUARE -> "shape"
                AnnotationType.CIRCLE -> "shape"
                AnnotationType.POLYGON -> "shape"
                AnnotationType.POLYLINE -> "shape"
                AnnotationType.STAMP -> "stamp"
                AnnotationType.CARET -> "caret"
                else -> ""
            }
        }
    }
}
