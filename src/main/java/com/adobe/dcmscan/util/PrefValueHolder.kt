/*
 * Declares one read-write value of type T for subclasses to implement.
 */
package com.adobe.dcmscan.util

abstract class PrefValueHolder<T> {
    abstract var value: T
}
