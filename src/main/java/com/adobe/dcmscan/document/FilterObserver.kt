/*
 * Acts as the delegate for a page's filter value: a real change updates the owning page's filter
 * metadata string before signalling an image state change, and equal assignments do nothing.
 */
package com.adobe.dcmscan.document

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Called when the image filter changes
class FilterObserver(initialValue: Int, val pageImageData: PageImageData) : ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        if (oldValue != newValue) {
            pageImageData.ownerPage.updateFilterMetadataString(newValue)
            pageImageData.onImageStateChanged()
        }
    }
}
