/*
 * Endless-scrolling staggered grid that acts as its own scroll listener and asks a registered
 * listener for more data as the user nears the end. The loading flag gates requests: it is set
 * when a page is requested, and the caller must clear it with setLoading(false) once the page has
 * been added, or no further page is requested.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.adobe.creativesdk.foundation.internal.grid.StaggeredGridView;

public class AdobeStorageEndlessScrollStaggeredGridView extends StaggeredGridView implements AbsListView.OnScrollListener {

    private static final int DEFAULT_VISIBLE_THRESHOLD = 5;
    private IAdobeEndlessScrollStaggeredGridListener listener;
    private int visibleThreshold = DEFAULT_VISIBLE_THRESHOLD;
    /**
     * Starts true, so no page is requested until the caller first calls setLoading(false).
     */
    private boolean loading = true;

    public AdobeStorageEndlessScrollStaggeredGridView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public AdobeStorageEndlessScrollStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public AdobeStorageEndlessScrollStaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    public IAdobeEndlessScrollStaggeredGridListener getListener() {
        return listener;
    }

    public int getVisibleThreshold() {
        return visibleThreshold;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {            if (listener != null) {
                // Request the next page once the items left below the visible ones
                // fall within the visible threshold.
                if (!isLoading() && totalItemCount > 0 && (totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold))) {
                    // Set before the callback so that later scroll events do not request the same
                    // page again. Example: with 20 items, 6 visible, the first at 10 and a
                    // threshold of 5, 20 - 6 = 14 <= 15 triggers a request.
                    setLoading(true);
                    listener.onEndlessScrollStaggeredGridLoadNextPage();
                }

                // Fires on every scroll event while the last item is visible, whether or not a
                // load is in progress.
                if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    listener.onEndlessScrollStaggeredGridShowLoadingProgressBar();

                }
            }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {

    }

    public void setListener(IAdobeEndlessScrollStaggeredGridListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setVisibleThreshold(int visibleThreshold) {
        // Zero or negative values are ignored, keeping the previous threshold.
        if (visibleThreshold > 0) {
            this.visibleThreshold = visibleThreshold;
        }
    }

    protected void setSelectionInt(int position) {
        // Any call to this override throws AbstractMethodError.
        throw new AbstractMethodError();
    }
}
