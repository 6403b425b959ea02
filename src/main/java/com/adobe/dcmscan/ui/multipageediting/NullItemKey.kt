package com.adobe.dcmscan.ui.multipageediting

// Default content type for grid items: none.
object NullItemKey : (Any) -> Any? {
    /**
     * Ignores the element and returns null for every input.
     */
    override fun invoke(element: Any): Any? {
        return null
    }
}
