/*
 * Binds ReorderPage items into grid cells and turns drag gestures into moves. Its ItemTouchHelper
 * runs a callback that reports back through ReorderItemTouchHelperListener. A move goes to the
 * event listener first and is only then animated with notifyItemMoved, while drag start and clear
 * are passed on to the affected view holder.
 */
package com.adobe.dcmscan.screens.reorder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.adobe.dcmscan.databinding.ReorderListGridItemBinding

class ReorderAdapter(
    private val reorderPages: List<ReorderPage>,
    private val eventListener: ReorderAdapterEventListener
) : RecyclerView.Adapter<ReorderAdapterViewHolder>(), ReorderItemTouchHelperListener {
    /**
     * The owning activity must attach this helper to the RecyclerView; view holders start their
     * drags through it.
     */
    val itemTouchHelper = ItemTouchHelper(ReorderItemTouchHelperCallback(this))

    init {
        // Item ids come from ReorderPage.id, so those ids must be unique for moves and rebinding
        // to track the right cell.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReorderAdapterViewHolder {
        val binding = ReorderListGridItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The lambda hands a holder to the touch helper to begin dragging and returns true to mark
        // the event handled.
        return ReorderAdapterViewHolder(binding, eventListener) {
            itemTouchHelper.startDrag(it)
            true
        }
    }

    override fun onBindViewHolder(holder: ReorderAdapterViewHolder, position: Int) {
        holder.bind(reorderPages[position])
    }

    override fun onViewRecycled(holder: ReorderAdapterViewHolder) {
        super.onViewRecycled(holder)
        // Releases what bind set up before the holder is reused for another page.
        holder.unbind()
    }

    override fun getItemId(position: Int): Long {
        return reorderPages[position].id
    }

    override fun getItemCount(): Int {
        return reorderPages.count()
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int): Boolean {
        // Equal positions return false and notify nobody; otherwise the listener updates its order
        // before the view is told to animate the move.
        if (fromPosition != toPosition) {
            eventListener.onItemMoved(fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            return true
        }
        return false
    }

    override fun onItemDragged(viewHolder: RecyclerView.ViewHolder?) {
        if (viewHolder is ReorderAdapterViewHolder) {
            viewHolder.onItemDragged()
        }
    }

    override fun onClearView(viewHolder: RecyclerView.ViewHolder?) {
        if (viewHolder is ReorderAdapterViewHolder) {
            viewHolder.onClearView()
        }
    }
}
