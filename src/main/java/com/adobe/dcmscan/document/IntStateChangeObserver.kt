package com.adobe.dcmscan.document

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Called when an observed value changes.  If the state value changes this notifies the
// page image data that its image state changed.
class IntStateChangeObserver(initialValue: Int, val pageImageData: PageImageData) :
    ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        // Only an actual change of value notifies. An equal assignment is ignored.
        if (oldValue != newValue) {
            pageImageData.onImageStateChanged()
        }
    }
}
