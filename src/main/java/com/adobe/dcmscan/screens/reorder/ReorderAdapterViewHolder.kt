/*
 * Binds one reorder page to a grid cell. bind subscribes to the page's thumbnail state and page
 * number with observeForever, and unbind removes those observers through a stored closure before
 * clearing the long-click listener and bitmap. The thumbnail state selects one of three layouts:
 * the real bitmap, a blank size-matched mask with a spinner, or the spinner alone. Each bind needs
 * a matching unbind before the next bind.
 */
package com.adobe.dcmscan.screens.reorder

import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.adobe.dcmscan.R
import com.adobe.dcmscan.databinding.ReorderListGridItemBinding
import java.util.Locale

class ReorderAdapterViewHolder(
    private val binding: ReorderListGridItemBinding,
    private val eventListener: ReorderAdapterEventListener,
    private val onItemLongClickListener: (viewHolder: ReorderAdapterViewHolder) -> Boolean
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Detaches the observers added in bind, which observeForever never detaches itself, and tells
     * the listener the page is unbound.
     */
    private var unbindListener: (() -> Unit)? = null

    /**
     * The listener is notified first, then the observers are attached. LiveData sends its current
     * value on attach, so the cell fills at once if a value is already set.
     */
    fun bind(reorderPage: ReorderPage) {
        eventListener.onItemBind(reorderPage)

        binding.run {
            container.setOnLongClickListener { onItemLongClickListener(this@ReorderAdapterViewHolder) }

            val thumbnailStateObserver = Observer<ReorderThumbnailState> {
                bindThumbnail(it)
            }

            val pageOrderObserver = Observer<Int> {
                bindPageNumber(it)
            }

            reorderPage.thumbnailState.observeForever(thumbnailStateObserver)
            reorderPage.pageNo.observeForever(pageOrderObserver)
            // Captures this page and its two observers so that unbind detaches exactly these.
            unbindListener = {
                reorderPage.thumbnailState.removeObserver(thumbnailStateObserver)
                reorderPage.pageNo.removeObserver(pageOrderObserver)
                eventListener.onItemUnbind(reorderPage)
            }
        }
    }

    /**
     * Because the closure is nulled after it runs, calling this again without a bind only resets
     * the views.
     */
    fun unbind() {
        unbindListener?.invoke()
        unbindListener = null
        binding.run {
            container.setOnLongClickListener(null)
            reorderThumbnail.setImageBitmap(null)
        }
    }

    /**
     * The border colour marks the cell being dragged, and onClearView restores the normal colour.
     */
    fun onItemDragged() {
        binding.run {
            border.setBackgroundResource(R.color.reorder_item_dragging_active_state)
        }
    }

    fun onClearView() {
        binding.run {
            border.setBackgroundResource(R.color.bg_item_normal_state)
        }
    }

    private fun bindThumbnail(thumbnailState: ReorderThumbnailState) {
        when (thumbnailState) {
            is ReorderThumbnailState.Ready -> bindReadyState(thumbnailState)
            is ReorderThumbnailState.NotReadyHasSize -> bindNotReadyHasSizeState(thumbnailState)
            ReorderThumbnailState.NotReady -> bindNotReadyState()
        }
    }

    private fun bindPageNumber(pageNo: Int) {
        // Formats with the device locale, so the digits follow its numbering system.
        binding.pageNumber.text = String.format(Locale.getDefault(), "%d", pageNo)
    }

    private fun bindReadyState(thumbnailState: ReorderThumbnailState.Ready) {
        binding.run {
            imageReviewProgressBar.visibility = View.GONE
            pageNumber.visibility = View.VISIBLE
            reorderThumbnail.setImageBitmap(thumbnailState.bitmap)
            reorderThumbnail.visibility = View.VISIBLE
        }
    }

    /**
     * A blank bitmap of the final size gives the cell its final dimensions while the spinner
     * shows.
     */
    private fun bindNotReadyHasSizeState(thumbnailState: ReorderThumbnailState.NotReadyHasSize) {
        binding.run {
            imageReviewProgressBar.visibility = View.VISIBLE
            pageNumber.visibility = View.VISIBLE
            reorderThumbnail.setImageBitmap(
                createDummyImageMask(
                    thumbnailState.width,
                    thumbnailState.height
                )
            )
            reorderThumbnail.visibility = View.VISIBLE
        }
    }

    /**
     * No size is known yet, so the image view is removed from layout and only the spinner and page
     * number show.
     */
    private fun bindNotReadyState() {
        binding.run {
            imageReviewProgressBar.visibility = View.VISIBLE
            pageNumber.visibility = View.VISIBLE
            reorderThumbnail.setImageBitmap(null)
            reorderThumbnail.visibility = View.GONE
        }
    }

    // Blank placeholder with the final thumbnail's size, shown while the real bitmap loads
    private fun createDummyImageMask(width: Int, height: Int): Bitmap {
        // ALPHA_8 uses one byte per pixel, and createBitmap throws if the width or height is zero
        // or below.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
    }
}
