/*
 * Wraps a value so that it is delivered only once: the first getContentIfNotHandled returns the
 * event, and later calls return null.
 */
package com.adobe.dcmscan

open class Event<out T>(val feedbackItem: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): Event<T>? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            this
        }
    }
}
