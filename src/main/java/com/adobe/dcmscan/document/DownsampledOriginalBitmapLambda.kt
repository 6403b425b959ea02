package com.adobe.dcmscan.document

import android.graphics.Bitmap

import kotlin.jvm.internal.Ref

/** Hands the captured result bitmap to the callback. */
private class DownsampledOriginalBitmapLambda(
        private val callback: (Bitmap?) -> Unit,
        private val resultBitmap: Ref.ObjectRef<Bitmap>) {
    /**
     * The ref is read only when invoked, so the callback gets whatever bitmap was stored last, or
     * null if none was set.
     */
    suspend operator fun invoke() {
        callback(resultBitmap.element)
    }
}
