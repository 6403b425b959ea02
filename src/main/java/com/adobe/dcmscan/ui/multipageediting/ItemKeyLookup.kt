/*
 * Maps a grid index to a key by applying the key function to the item at that position.
 */
package com.adobe.dcmscan.ui.multipageediting

class ItemKeyLookup(
    private val key: ((item: Any) -> Any),
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
