/*
 * Callbacks fired when a reorder grid item is bound, unbound or moved.
 */
package com.adobe.dcmscan.screens.reorder

interface ReorderAdapterEventListener {
    fun onItemBind(reorderPage: ReorderPage)
    fun onItemUnbind(reorderPage: ReorderPage)
    fun onItemMoved(fromPosition: Int, toPosition: Int)
}
