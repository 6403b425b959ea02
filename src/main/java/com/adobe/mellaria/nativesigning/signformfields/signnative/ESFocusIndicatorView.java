/*
 * Draws a fixed-size marker image next to a document rectangle in the PDF page view. The native
 * focus helper turns the rectangle into a view point. adjustPosition then sets layout margins so
 * the marker sits just above and to the left of that point. The marker is placed again when
 * setDocRect is called and when zoom changes; scroll and pan callbacks do nothing.
 */
package com.adobe.mellaria.nativesigning.signformfields.signnative;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.adobe.mellaria.nativesigning.R;
import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.PVDocLoaderManager;
import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.viewer.ARPlatformViewInterface;

public class ESFocusIndicatorView extends AppCompatImageView implements ARPlatformViewInterface {
    /**
     * Pixel size read once from dimension resources; used both for measuring and for the layout
     * offset.
     */
    private int mHeight;
    /**
     * Native helper handle; when zero, adjustPosition makes no change.
     */
    private long mFocusHelper;
    private PVTypes.PVDocRect mDocRect;
    private int mWidth;

    public ESFocusIndicatorView(PVDocLoaderManager pVDocLoaderManager, long focusHelper) {
        super(PVApp.getAppContext());
        this.mFocusHelper = focusHelper;
        setImageDrawable(getResources().getDrawable(R.drawable.es_focus_indicator_icon));
        this.mWidth = (int) getResources().getDimension(R.dimen.es_focus_indicator_width);
        this.mHeight = (int) getResources().getDimension(R.dimen.es_focus_indicator_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports the fixed resource size.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public PageID getPageID() {
        // Null until setDocRect has been called, so the view then reports no page.
        PVTypes.PVDocRect pVDocRect = mDocRect;
        if (pVDocRect != null) {
            return pVDocRect.pageID;
        }
        return null;
    }

    @Override
    public void adjustToTheNewZoom() {
        adjustPosition();
    }

    @Override
    public void adjustToTheNewScroll() { }

    @Override
    public void panEnded() { }

    @Override
    public void panStarted() { }

    public void setDocRect(PVTypes.PVDocRect pVDocRect) {
        mDocRect = pVDocRect;
        adjustPosition();
    }

    /**
     * Uses the first two entries of the native result as the target point and subtracts the marker
     * size, so the marker's bottom-right corner lands on that point. Example: point (300, 500)
     * with a 40x40 marker gives margins left 260 and top 460. Fresh RelativeLayout params replace
     * any earlier ones on each call.
     */
    public void adjustPosition() {
        if (mFocusHelper != 0) {
            int[] iScrollRect = getScrollRect(mFocusHelper, mDocRect);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
            layoutParams.setMargins(iScrollRect[0] - mWidth, iScrollRect[1] - mHeight, 0, 0);
            setLayoutParams(layoutParams);
            requestLayout();
        }
    }

    private native int[] getScrollRect(long focusHelper, PVTypes.PVDocRect pVDocRect);

    /**
     * Does nothing when the view is not attached; otherwise the parent is treated as a ViewGroup.
     */
    public void detachFromParent() {
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
    }
}
