package com.adobe.dcmscan.document

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Called when an observed value changes.  If the state value changes this notifies the
// page image data that its image state changed.
class LongStateObserver(initialValue: Long, val pageImageData: PageImageData) : ObservableProperty<Long>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Long, newValue: Long) {
        // Equal values are ignored, so repeated assignment never triggers image state work.
        if (oldValue != newValue) {
            pageImageData.onImageStateChanged()
        }
    }
}
