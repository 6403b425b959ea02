/*
 * Pairs a one-character path operation with the points it uses.
 */
package com.adobe.dcmscan.util

import android.graphics.PointF

data class AnnotPathOperation(val operation: Char, val points: ArrayList<PointF>)
