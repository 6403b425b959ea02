/*
 * Wraps a native navigation state handle and exposes page lookup, page geometry, viewport size and
 * conversions between document, page and scroll space. Public methods forward to private native
 * methods, passing the handle first. Most of them first check that the handle is nonzero and throw
 * IllegalStateException otherwise. The Java side adds the whole-rect visibility test and the
 * inset-based viewport resize on top of the native results.
 */
package com.adobe.libs.pdfviewer.core;

import android.graphics.Point;
import android.graphics.Rect;

import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.misc.PVLastViewedPosition;

public class PVDocViewNavigationState {

    static {
        PVJNIInitializer.ensureInit();
    }

    /**
     * Native handle derived in the constructor; 0 means there is none, and checked methods then
     * throw.
     */
    private long mNativeObj;

    /**
     * Stores the handle the native side derives from the argument, not the argument itself.
     */
    public PVDocViewNavigationState(long nativeDocViewNavigationState) {
        mNativeObj = getNativeDocViewNavigationState(nativeDocViewNavigationState);
    }

    public PVLastViewedPosition getNavigationPositionForPage(PageID pageID) {
        checkDocViewNavigationState();
        // A fresh position object goes into the void native call and is returned, so the result is
        // whatever the native side sets on it.
        PVLastViewedPosition navPos = new PVLastViewedPosition();
        getNavigationPositionForPage(mNativeObj, pageID, navPos);
        return navPos;
    }

    public PageID getCurrentPageID() {
        checkDocViewNavigationState();
        return getCurrentPageID(mNativeObj);
    }

    public int getRotationGeometry(PageID pageID) {
        checkDocViewNavigationState();
        return getRotationGeometryNative(mNativeObj, pageID);
    }

    public PVTypes.PVRealRect getMediaBoxGeometry(PageID pageID) {
        checkDocViewNavigationState();
        return getMediaBoxGeometryNative(mNativeObj, pageID);
    }

    public Point getScrollOffset() {
        checkDocViewNavigationState();
        return getScrollOffset(mNativeObj);
    }

    /**
     * The zoom level is an argument here, so the size can be asked for at any zoom.
     */
    public PVTypes.PVSize getScrollableSize(PageID pageID, double zoomLevel) {
        checkDocViewNavigationState();
        return getScrollableSize(mNativeObj, pageID, zoomLevel);
    }

    /**
     * Conversion overloads without zoom and rotation pass only the point or rect and the page; the
     * others pass zoom or inverse zoom and rotation explicitly, and one rect overload also passes
     * a reflow flag.
     */
    public PVTypes.PVRealPoint convertFromDocumentToScrollSpace(PVTypes.PVRealPoint realPoint, PageID pageID) {
        checkDocViewNavigationState();
        return convertFromDocumentToScrollSpace(mNativeObj, realPoint, pageID);
    }

    public PVTypes.PVRealPoint convertFromScrollToDocumentSpace(PVTypes.PVRealPoint realPoint, PageID pageID) {
        checkDocViewNavigationState();
        return convertFromScrollToDocumentSpace(mNativeObj, realPoint, pageID);
    }

    public PVTypes.PVRealPoint convertFromScrollToDocumentSpace(PVTypes.PVRealPoint realPoint, PageID pageID,float inverseZoom,int rotation) {
        checkDocViewNavigationState();
        return convertFromScrollToDocumentSpace(mNativeObj, realPoint, pageID,inverseZoom,rotation);
    }

    public PVTypes.PVRealRect convertFromScrollToDocumentSpace(PVTypes.PVRealRect realRect, PageID pageID,float inverseZoom,int rotation,boolean reflowMode) {
        checkDocViewNavigationState();
        return convertFromScrollToDocumentSpace(mNativeObj, realRect,pageID,inverseZoom,rotation,reflowMode);
    }

    public PVTypes.PVRealRect convertFromDocumentToScrollSpace(PVTypes.PVRealRect realRect, PageID pageID) {
        checkDocViewNavigationState();
        return convertFromDocumentToScrollSpace(mNativeObj, realRect, pageID);
    }

    public PVTypes.PVRealRect convertFromDocumentToScrollSpace(PVTypes.PVRealRect realRect, PageID pageID,float zoom,int rotation) {
        checkDocViewNavigationState();
        return convertFromDocumentToScrollSpace(mNativeObj, realRect, pageID,zoom,rotation);
    }

    public PVTypes.PVRealRect convertFromScrollToDocumentSpace(PVTypes.PVRealRect realRect, PageID pageID) {
        checkDocViewNavigationState();
        return convertFromScrollToDocumentSpace(mNativeObj, realRect, pageID);
    }

    public Rect convertFromPageToScrollSpace(Rect rect, PageID pageID, double zoomAtDraw, int rotationAtDraw) {
        checkDocViewNavigationState();
        return convertFromPageToScrollSpace(mNativeObj, rect, pageID, zoomAtDraw, rotationAtDraw);
    }

    /**
     * Moves the view to a document rect; nothing is returned.
     */
    public void navigateToLocation(PVTypes.PVDocRect docRect) {
        checkDocViewNavigationState();
        navigateToLocation(mNativeObj, docRect);
    }

    public PageID getPageAtOffset(Point point) {
        checkDocViewNavigationState();
        return getPageAtOffset(mNativeObj, point);
    }

    public PageID getPageAtLocation(Point point) {
        checkDocViewNavigationState();
        return getPageAtLocation(mNativeObj, point);
    }

    public boolean docPointIsValid(PVTypes.PVDocPoint docPoint) {
        checkDocViewNavigationState();
        return docPointIsValid(mNativeObj, docPoint);
    }

    public Rect getVisiblePageRect(PageID pageID) {
        checkDocViewNavigationState();
        return getVisiblePageRect(mNativeObj, pageID);
    }

    public Rect getPageRect(PageID pageID, float scaleFactor) {
        checkDocViewNavigationState();
        return getPageRect(mNativeObj, pageID, scaleFactor);
    }

    public Rect getCurrentViewPortRect() {
        checkDocViewNavigationState();
        return getCurrentViewportRect(mNativeObj);
    }

    /**
     * True only when the target lies wholly inside the current viewport; partial overlap gives
     * false. Example: viewport (0,0,100,100) with target (90,90,110,110) returns false. Goes
     * through getCurrentViewPortRect, so a zero handle throws here too.
     */
    public boolean isVisibleOnScreen(Rect targetRect) {
        Rect currentViewportRect = getCurrentViewPortRect();
        return currentViewportRect.contains(targetRect);
    }

    public PageID[] getVisiblePageRange() {
        return getVisiblePageRange(mNativeObj);
    }

    //Private Implementations
    private void checkDocViewNavigationState() {
        if (mNativeObj == 0)
            throw new IllegalStateException();
    }

    /**
     * Shrinks the current viewport by the given insets and sends only the resulting size; note the
     * order left, right, top, bottom. Example: viewport (0,0,1080,1920) with insets 10, 20, 30, 40
     * becomes (10,30,1060,1880), sent as 1050 by 1850.
     */
    public void setViewPortSize(int left, int right, int top, int bottom, boolean shouldUpdateZoom) {
        Rect usableScreenRect = getCurrentViewPortRect();
        usableScreenRect.left += left;
        usableScreenRect.right -= right;
        usableScreenRect.top += top;
        usableScreenRect.bottom -= bottom;

        PVTypes.PVSize newUsableViewPortSize = new PVTypes.PVSize(usableScreenRect.width(),
                usableScreenRect.height());
        setViewPortSize(mNativeObj, newUsableViewPortSize, shouldUpdateZoom);
    }

    /**
     * Sends the size as given, with no inset arithmetic.
     */
    public void setViewPortSize(int newWidthInPx, int newHeightInPx, boolean fShouldUpdateZoom) {
        PVTypes.PVSize newUsableViewPortSize = new PVTypes.PVSize(newWidthInPx, newHeightInPx);
        setViewPortSize(mNativeObj, newUsableViewPortSize, fShouldUpdateZoom);
    }

    public void navigateToContinousModeLocationForDynamicModeNavSync(PageID pageID, int y) {
        checkDocViewNavigationState();
        navigateToContinousModeLocationForDynamicModeNavSync(mNativeObj, pageID, y);
    }

    public void setFixedZoomMode() {
        setFixedZoomMode(mNativeObj);
    }

    public boolean isInFixedZoomMode() {
        return isInFixedZoomMode(mNativeObj);
    }

    public boolean isZoomLevelDefault() {
        return isZoomLevelDefault(mNativeObj);
    }

    public void updateZoomForViewMode() {
        updateZoomForViewMode(mNativeObj);
    }

    /**
     * Native entry points; each takes the handle as its first argument, and overloads sharing a
     * name are told apart by their parameter lists.
     */
    private native void setViewPortSize(long nativeInstance, PVTypes.PVSize newUsableViewPortSize, boolean shouldUpdateZoom);

    /**
     * Maps the handle given to the constructor to the one kept in mNativeObj.
     */
    private native long getNativeDocViewNavigationState(long nativeDocNavigationState);

    private native void getNavigationPositionForPage(long nativeDocNavigationState, PageID pageID, PVLastViewedPosition navPos);

    private native PageID getCurrentPageID(long nativeDocViewNavigationState);

    private native int getRotationGeometryNative(long nativeDocViewNavigationState, PageID pageID);

    private native PVTypes.PVRealRect getMediaBoxGeometryNative(long nativeDocViewNavigationState, PageID pageID);

    private native Point getScrollOffset(long nativeDocNavigationState);

    private native PVTypes.PVSize getScrollableSize(long nativeDocNavigationState, PageID pageID, double zoomLevel);

    private native PVTypes.PVRealPoint convertFromDocumentToScrollSpace(long nativeDocViewNavigationState, PVTypes.PVRealPoint realPoint, PageID pageID);

    private native PVTypes.PVRealPoint convertFromScrollToDocumentSpace(long nativeDocViewNavigationState, PVTypes.PVRealPoint realPoint, PageID pageID);
    private native PVTypes.PVRealPoint convertFromScrollToDocumentSpace(long nativeDocViewNavigationState, PVTypes.PVRealPoint realPoint, PageID pageID, float inverseZoom, int rotation);
    private native PVTypes.PVRealRect convertFromScrollToDocumentSpace(long nativeDocViewNavigationState, PVTypes.PVRealRect realRect, PageID pageID, float inverseZoom, int rotation, boolean reflowMode);
    private native PVTypes.PVRealRect convertFromDocumentToScrollSpace(long nativeDocViewNavigationState, PVTypes.PVRealRect realRect, PageID pageID);
    private native PVTypes.PVRealRect convertFromDocumentToScrollSpace(long nativeDocViewNavigationState, PVTypes.PVRealRect realRect, PageID pageID,float zoom,int rotation);

    private native PVTypes.PVRealRect convertFromScrollToDocumentSpace(long nativeDocViewNavigationState, PVTypes.PVRealRect realRect, PageID pageID);

    private native Rect convertFromPageToScrollSpace(long nativeDocViewNavigationState, Rect rect, PageID pageID, double zoomAtDraw, int rotationAtDraw);

    private native void navigateToLocation(long nativeDocViewNavigationState, PVTypes.PVDocRect docRect);

    private native PageID getPageAtOffset(long nativeDocViewNavigationState, Point point);

    private native PageID getPageAtLocation(long nativeDocViewNavigationState, Point point);

    private native boolean docPointIsValid(long nativeDocViewNavigationState, PVTypes.PVDocPoint docPoint);

    private native Rect getVisiblePageRect(long nativeDocViewNavigationState, PageID pageID);

    private native Rect getPageRect(long nativeDocViewNavigationState, PageID pageID, float scaleFactor);

    private native Rect getCurrentViewportRect(long mNativeDocViewNavigationState);

    private native PageID[] getVisiblePageRange(long mNativeDocViewNavigationState);

    private native void navigateToContinousModeLocationForDynamicModeNavSync(long mNativeDocViewNavigationState, PageID pageID, int y);

    private native void setFixedZoomMode(long mNativeDocViewNavigationState);

    private native boolean isInFixedZoomMode(long mNativeDocViewNavigationState);

    private native boolean isZoomLevelDefault(long mNativeDocViewNavigationState);

    private native void updateZoomForViewMode(long mNativeDocViewNavigationState);
}
