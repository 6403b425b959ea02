package com.adobe.dcmscan.document

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Called when an observed value changes.  If the state value changes this notifies the
// page image data that its image state changed.
class IntStateObserver(initialValue: Int, val pageImageData: PageImageData) : ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        // Reassigning the same value sends no notification, so derived image state is kept.
        if (oldValue != newValue) {
            pageImageData.onImageStateChanged()
        }
    }
}
