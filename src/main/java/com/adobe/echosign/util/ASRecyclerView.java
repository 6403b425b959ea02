/*
 * RecyclerView that shows a separate empty view in its place while the adapter has no items,
 * checking again on each adapter swap and on each whole-data-set change notification.
 */
package com.adobe.echosign.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ASRecyclerView extends RecyclerView {
    private View mEmptyView;
    /**
     * Only onChanged is overridden; range notifications such as item inserts or removals keep the
     * old empty state, because the base observer methods do nothing.
     */
    private AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyView();
        }
    };

    public ASRecyclerView(Context context) {
        super(context);
    }

    public ASRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ASRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is detached from the old adapter before it is attached to the new one, so
        // it listens to a single adapter.
        if(getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(mDataObserver);
        }

        if(adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        super.setAdapter(adapter);
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Does nothing until both an empty view and an adapter exist; after that, exactly one of
        // the list and the empty view is visible.
        if(mEmptyView != null && getAdapter() != null) {
            boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    /**
     * Setting the view does not change visibility; that happens at the next setAdapter or
     * onChanged.
     */
    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
    }
}
