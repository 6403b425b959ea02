/*
 * Records an annotation's type, bounding box and text as text-run information; type defaults to
 * UNSUPPORTED.
 */
package com.adobe.t5.pdf.aaa

import android.graphics.RectF
import com.adobe.t5.pdf.AnnotationType

internal data class AnnotationInfo(val annotType: AnnotationType = AnnotationType.UNSUPPORTED, val t5BoundingBox: RectF, val content: String="") : TextRunInfo
