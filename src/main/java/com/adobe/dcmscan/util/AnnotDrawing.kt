package com.adobe.dcmscan.util

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

/**
 * A class that contains the operations needed to generate a bitmap for annot
 */
abstract class AnnotDrawing (
    val colorPaint: Paint,
    val matrix: Matrix?){

    /**
     * To be implemented according to child AnnotData class
     */
    abstract fun draw(colorCanvas: Canvas, overridePaint: Paint?)
}
