/*
 * Counts each emitted list of image states that differs from the previous list in a way that could
 * change rendering, keeping the latest list in a shared reference so the next emission compares
 * against it.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.MutableIntState

import com.adobe.dcmscan.document.PageImageData

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

private class ImageStateCollector(
    private val curStates: Ref.ObjectRef<List<PageImageData.ImageState>>,
    private val stateCount: MutableIntState,
) : FlowCollector<List<PageImageData.ImageState>> {
    override suspend fun emit(value: List<PageImageData.ImageState>) {
        // zip stops at the shorter list, so added or removed states alone never bump the counter,
        // and several changed pairs still add only one.
        if (curStates.element.zip(value).any { (first, second) ->
                first.couldChangeRendering(second)
            }) {
            ++stateCount.intValue
        }
        curStates.element = value
    }
}
