package com.adobe.dcmscan.util

import android.graphics.Paint
import android.graphics.Path

/**
 * Used for storing data about how a Path is drawn.
 */
data class AnnotPathData(val path: Path, val paint: Paint, val operations: ArrayList<AnnotPathOperation>,
                         val isFill: Boolean, var shouldShow: Boolean = true)
