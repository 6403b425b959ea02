/*
 * Item decoration that draws a divider drawable under each visible list child except the last. The
 * line is painted over the children and inset on both sides by the list padding plus a fixed side
 * padding from resources.
 */
package com.adobe.echosign.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.echosign.R;

public class ASRecyclerViewItemDividerDecoration extends RecyclerView.ItemDecoration{

    private Drawable mDivider;
    private float mSidePadding;

    public ASRecyclerViewItemDividerDecoration(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.document_library_item_divider);
        mSidePadding = context.getResources().getDimension(R.dimen.document_list_item_padding_left);
    }
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Each edge moves in by mSidePadding as well as the list padding.
        final int left = (int) (parent.getPaddingLeft() + mSidePadding);
        final int right = (int) (parent.getWidth() - parent.getPaddingRight() - mSidePadding);

        final int childCount = parent.getChildCount();
        // With 3 visible children, dividers go under children 0 and 1 only; with 0 or 1 child
        // nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts just below the child's bottom margin and is as tall as the drawable's
            // intrinsic height; no space is reserved for it, so it paints over whatever lies
            // there.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }
}
