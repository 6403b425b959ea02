/*
 * Wraps a native thumbnail manager, obtained from a core document-view handle, and draws page
 * thumbnails into ImageViews through it. The static block initializes the JNI layer before any
 * native method can run. The handle is fetched once in the constructor, and each draw checks it
 * first. computeThumbnailSizeAfterRotation is a pure helper that fits a rotated page into the
 * thumbnail bounds.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.graphics.Rect;
import android.widget.ImageView;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;
import com.adobe.libs.pdfviewer.core.PVTile;

public class PVThumbnailManager
{
    static
    {
        PVJNIInitializer.ensureInit();
    }
    private static final int kMaxThumbnailHeight = 162;
    private static final int kMaxThumbnailWidth = 152;

    /**
     * Native handle; if it is zero, every draw throws IllegalStateException.
     */
    private long mCoreThumbnailManager = 0;

    public PVThumbnailManager(long coreDocViewManager)
    {
        mCoreThumbnailManager = getCoreThumbnailManager(coreDocViewManager);
    }

    /**
     * Same as the three-argument form with isRightSidePage false.
     */
    public boolean drawThumbnail(final PageID pageID, final ImageView imageView)
    {
        checkCoreThumbnailManager();
        return drawThumbnail(mCoreThumbnailManager, pageID, imageView, false);
    }

    public boolean drawThumbnail(final PageID pageID, final ImageView imageView,
                                 final boolean isRightSidePage)
    {
        checkCoreThumbnailManager();
        return drawThumbnail(mCoreThumbnailManager, pageID, imageView, isRightSidePage);
    }

    // Given a <width, height> pair specifying a page view's width and height,
    // return the Rect of the thumbnail view with width and height swapped,
    // scaled to an aspect preserving size.
    public static Rect computeThumbnailSizeAfterRotation(double width, double height)
    {

        Rect newRect = new Rect();

        // Width is paired with the height bound and height with the width bound because the result
        // is rotated. E.g. width 324, height 608: scaleX 0.5, scaleY 0.25, so the rect is 152 wide
        // and 81 high.
        double scaleX = kMaxThumbnailHeight / width;
        double scaleY = kMaxThumbnailWidth / height;

        double aspectPreservingScale = Math.min(scaleX, scaleY);

        // The int casts truncate any fraction.
        newRect.right = (int)(height*aspectPreservingScale);
        newRect.bottom = (int)(width*aspectPreservingScale);

        BBLogUtils.logFlow("ARThumbnailManager.java::computeThumbnailSizeAfterRotation()"
                           + " new size should be width: " + newRect.right + " & " +
                           "height: " + newRect.height());

        return newRect;
    }

    /**
     * Callback for when the thumbnail of a page is ready.
     */
    protected void thumbnailReadyForPage(PageID pageID, PVTile tile) {}

    private void checkCoreThumbnailManager()
    {
        if (0L == mCoreThumbnailManager)
        {
            throw new IllegalStateException();
        }
    }

    protected native long getCoreThumbnailManager(long coreDocViewManager);

    protected native boolean drawThumbnail(long thumbnailManager, final PageID pageID,
                                           final ImageView imageView,
                                           final boolean isRightSidePage);
}
