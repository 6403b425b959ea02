/*
 * Callbacks from drag handling: a move between positions that returns a result, drag start, and
 * drag end.
 */
package com.adobe.dcmscan.screens.reorder

import androidx.recyclerview.widget.RecyclerView

interface ReorderItemTouchHelperListener {
    fun onItemMoved(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDragged(viewHolder: RecyclerView.ViewHolder?)
    fun onClearView(viewHolder: RecyclerView.ViewHolder?)
}
