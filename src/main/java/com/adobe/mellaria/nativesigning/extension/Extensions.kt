/*
 * Adds a String extension that returns true only when the receiver is empty.
 */
package com.adobe.mellaria.nativesigning.extension

fun String.isNullOrEmpty(): Boolean {
    return this.isEmpty()
}
