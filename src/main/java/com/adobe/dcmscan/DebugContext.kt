/*
 * Has an initialize method with an empty body, so calling it does nothing.
 */
package com.adobe.dcmscan

object DebugContext {

    @Suppress("EmptyMethod")
    fun initialize() {
    }
}
