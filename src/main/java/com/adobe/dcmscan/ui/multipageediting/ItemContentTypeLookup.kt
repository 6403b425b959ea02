/*
 * Maps a grid index to a content type by passing the item at that index to the given function; an
 * index outside items throws.
 */
package com.adobe.dcmscan.ui.multipageediting

class ItemContentTypeLookup(
    private val contentType: ((item: Any) -> Any?),
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
