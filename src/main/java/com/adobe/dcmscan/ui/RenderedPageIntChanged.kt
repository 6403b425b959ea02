/*
 * Int callback that ignores its argument, for use as a no-op listener.
 */
package com.adobe.dcmscan.ui

private object RenderedPageIntChanged : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Do nothing
    }
}
