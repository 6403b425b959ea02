/*
 * Shows a list of strings in a ListPopupWindow anchored to a view and sized to its widest item.
 * showPopup wires up the adapter, listener, end gravity and vertical offset, then measures every
 * item before calling show. Nothing happens when the context is null.
 */
package com.adobe.dcmscan.util

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListPopupWindow
import com.adobe.dcmscan.R

object FileNameUtilUI {

    fun showPopup(context: Context?, v: View?, formatList: Array<String>, listPopupWindow: ListPopupWindow, clickListener: AdapterView.OnItemClickListener) {

        context?.let {
            val adapter = ArrayAdapter(it, android.R.layout.simple_list_item_1, formatList)
            with(listPopupWindow) {
                anchorView = v
                setDropDownGravity(Gravity.END)
                setAdapter(adapter)
                setOnItemClickListener(clickListener)
                width = measureContentWidth(context, adapter)
                height = ListPopupWindow.WRAP_CONTENT
                setVerticalOffset(it.resources.getDimensionPixelOffset(R.dimen.rename_dialog_chip_popup_offset))
            }
            listPopupWindow.show()
        }
    }

    /**
     * Measures each item at its natural size with unspecified specs and keeps the largest width.
     * The item view is reused as convertView while the view type stays the same, and a single
     * FrameLayout serves as parent. Returns 0 for a null context or an empty adapter.
     */
    private fun measureContentWidth(context: Context?, listAdapter: ArrayAdapter<String>): Int {

        var maxWidth = 0
        var itemView: View? = null
        var itemType = 0

        context?.let {
            val widthMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val count = listAdapter.count

            var parent: ViewGroup? = null
            for (i in 0 until count) {
                val positionType = listAdapter.getItemViewType(i)
                if (positionType != itemType) {
                    itemType = positionType
                    itemView = null
                }
                if (parent == null) {
                    parent = FrameLayout(context)
                }
                itemView = listAdapter.getView(i, itemView, parent)
                itemView!!.measure(widthMeasureSpec, heightMeasureSpec)
                val itemWidth = itemView.measuredWidth
                if (itemWidth > maxWidth) {
                    maxWidth = itemWidth
                }
            }
        }
        return maxWidth
    }
}
