/*
 * Wraps a native document view manager, held as a long handle, and forwards page geometry,
 * painting, zoom, scrolling, navigation, gesture, permission and coordinate-conversion requests to
 * it. The typical public method first calls checkDocViewManager, so once release() zeroes the
 * handle those calls throw instead of reaching native code. The constructor creates the native
 * object. init then builds the thumbnail manager, the text selection handler and the UI handler,
 * and registerHandler attaches the Java view handler whose view pager offsets and page views later
 * calls rely on. The class also keeps three sets of highlight rectangles (text, read-aloud, and
 * per-page search results), merges them for drawing and invalidates the page views whose
 * highlights change.
 */
package com.adobe.libs.pdfviewer.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.buildingblocks.utils.BBUtils;
import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.PVDocLoaderManager;
import com.adobe.libs.pdfviewer.config.PVConstants;
import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.forms.ARWidgetHandler;
import com.adobe.libs.pdfviewer.misc.PVLastViewedPosition;
import com.adobe.libs.pdfviewer.textselection.PVBaseContextMenu;
import com.adobe.libs.pdfviewer.textselection.PVTextSelectionHandler;
import com.adobe.libs.pdfviewer.textselection.PVTextSelectionMenu;
import com.adobe.libs.pdfviewer.viewer.ARPageView;
import com.adobe.libs.pdfviewer.viewer.ARReflowViewManager;
import com.adobe.libs.pdfviewer.viewer.PVNativeViewer;
import com.adobe.libs.pdfviewer.viewer.PVThumbnailManager;
import com.adobe.libs.pdfviewer.viewer.PVUIDocViewHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Native methods here are bound at runtime, so lint checks for their native implementations are
 * suppressed.
 */
@SuppressWarnings("JniMissingFunction")
public class PVDocViewManager implements PVFTPDFDocViewManager {

    static {
        // Runs when the class is first initialized, before any constructor, so the native side is
        // ready before createDocViewManager or any other native method is called.
        PVJNIInitializer.ensureInit();
    }

    /**
     * SOURCE retention means the annotation is gone after compilation; it exists only so lint can
     * check that zoom setters get one of the listed strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef( {
            ZoomType.PINCH,
            ZoomType.DOUBLE_TAP,
            ZoomType.ZOOM_BUTTONS,
            ZoomType.KEYBOARD,
            ZoomType.AUTO
    } )
    public @interface ZoomType {
        String PINCH = "Pinch";
        String DOUBLE_TAP = "Double Tap";
        String ZOOM_BUTTONS = "Zoom Buttons";
        String KEYBOARD = "Keyboard Shortcut";
        String AUTO = "Auto";
    }
    /**
     * Java-side view handler set by registerHandler and cleared by unregisterDocViewHandler;
     * isDarkModeEnabled, the device-space conversions and the highlight refreshes dereference it,
     * so they need a handler to be registered.
     */
    protected PVDocViewHandlerImpl mDocViewHandler;
    protected PVThumbnailManager mThumbnailManager = null;
    /**
     * Native handle returned by createDocViewManager; 0 means released, and checkDocViewManager
     * rejects that value.
     */
    protected long mDocViewManager;
    protected PVDocViewNavigationState mDocViewNavigationState;
    protected ARWidgetHandler mFormsWidgetHandler;
    private PVDocLoaderManager mDocLoaderManager;
    private ARReflowViewManager mReflowViewManager;
    private PVTextSelectionHandler mTextSelectionHandler;


    private PVUIDocViewHandler mUIDocViewHandler;

    /**
     * Text highlights set through setTextHighlightRects; null until then, and
     * getTextHighlightRects treats null as empty.
     */
    private ArrayList<PVTypes.PVHighlightRect> mTextHighlightRects;
    private ArrayList<PVTypes.PVHighlightRect> mReadAloudHighlightRects;
    /**
     * Search highlights grouped by page index. Null means no search results are active, which
     * makes getTextHighlightRects skip the visible-page merge.
     */
    private SparseArray<ArrayList<PVTypes.PVHighlightRect>> mAllTextHighlightRectsForSearch;

    /**
     * Order matters: the native handle must exist before the reflow manager and navigation state
     * are built, because the navigation state is given the handle value and the reflow manager is
     * given this object.
     */
    public PVDocViewManager(@NonNull PVDocLoaderManager docLoaderManager, @NonNull PVNativeViewer nativeViewer, int screenWidth, int screenHeight, boolean isTwoFingerGestureHandled) {
        mDocLoaderManager = docLoaderManager;
        mDocViewManager = createDocViewManager(docLoaderManager, nativeViewer, screenWidth, screenHeight, isTwoFingerGestureHandled);
        mReflowViewManager = new ARReflowViewManager(this);
        mDocViewNavigationState = new PVDocViewNavigationState(mDocViewManager);
        mFormsWidgetHandler = new ARWidgetHandler();
    }

    /**
     * Must run after construction and before release, because the thumbnail manager is handed the
     * native handle and registerUIDocViewHandler calls checkDocViewManager.
     */
    public void init(@NonNull PVDocViewHandler docViewHandler) {

        createThumbnailManager();

        // create the Text Selection Handler.
        mTextSelectionHandler = new PVTextSelectionHandler(docViewHandler.getDocViewerContext(), this, null);

        mUIDocViewHandler = new PVUIDocViewHandler(this);
        registerUIDocViewHandler(mUIDocViewHandler);
    }

    public boolean isCopyPermitted() {
        // Stays false until init has created the text selection handler.
        return mTextSelectionHandler != null && mTextSelectionHandler.getCopyPermitted();
    }

    protected void createThumbnailManager() {
        // Protected so subclasses can supply a different thumbnail manager; it is bound to the
        // current native handle value.
        mThumbnailManager = new PVThumbnailManager(mDocViewManager);
    }
    /**
     * Factory that subclasses can override to supply their own selection menu; this base version
     * returns a PVTextSelectionMenu built from the same arguments.
     */
    public PVBaseContextMenu createTextSelectionMenu (PVTextSelectionHandler handler, Context context,
                                                      PVDocViewHandlerImpl docViewHandler, PVTextSelectionHandler.PVSelectedTextHandler selectionContextMenuHandler) {
        return new PVTextSelectionMenu(handler, context, docViewHandler, selectionContextMenuHandler);
    }

    /**
     * Keeps the Java reference for later callbacks and returns the native id for this handler,
     * which is the value unregisterDocViewHandler takes.
     */
    public long registerHandler(@NonNull PVDocViewHandlerImpl docViewHandler) {
        mDocViewHandler = docViewHandler;
        return registerHandler(mDocViewManager, docViewHandler);
    }

    /**
     * Clears the Java reference before detaching natively, so methods that use mDocViewHandler
     * must not run after this.
     */
    public void unregisterDocViewHandler(long handler)
    {
        mDocViewHandler  = null;
        unregisterHandler(mDocViewManager, handler);
    }

    /**
     * Frees the native object and zeroes the handle, so every later call that goes through
     * checkDocViewManager throws IllegalStateException.
     */
    public void release() {
        destroy(mDocViewManager);
        mDocViewManager = 0;
    }

    public PVLastViewedPosition getCurrentNavigationPosition() {
        checkDocViewManager();
        // The native side fills the fields of this new object in place rather than returning one.
        PVLastViewedPosition lvp = new PVLastViewedPosition();
        getCurrentNavigationPosition(mDocViewManager, lvp);
        return lvp;
    }

    /**
     * Passing true asks the native side to keep cached tiles while pending paint work is
     * cancelled.
     */
    public void preemptPaintAndCancelAllMessages(boolean retainCachedTiles) {
        checkDocViewManager();
        preemptPaintAndCancelAllMessages(mDocViewManager, retainCachedTiles);
    }

    /**
     * Renders the region destRect of the view into a new bitmap of the same size. For destRect
     * (100, 200, 400, 600) the bitmap is 300 by 400, and the page content from that region is
     * painted at (0, 0, 300, 400).
     */
    public Bitmap getBitmapFromView(Rect destRect, double effectiveDisplayedZoomFactor, PageID pageID) {
        // RGB_565 has no alpha channel, so the bitmap starts opaque and the gutter fill below
        // supplies the background.
        Bitmap b = Bitmap.createBitmap(destRect.right - destRect.left, destRect.bottom - destRect.top, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setColor(getGutterColor());
        p.setAlpha(255);
        // Fills the whole bitmap with the gutter color first, so any area the page paint does not
        // cover shows the gutter rather than black.
        c.drawPaint(p);

        Rect sourceRect = new Rect(0, 0, destRect.width(), destRect.height());
        // destRect goes into paintCanvas's sourceRect slot and the zero-origin rect into its
        // destRect slot, because the view region is the source and the bitmap is the destination.
        paintCanvas(c, pageID, effectiveDisplayedZoomFactor, destRect, sourceRect);

        return b;
    }

    /**
     * Guard used by most native-backed calls; a zero handle means the manager was never created or
     * has been released.
     */
    protected void checkDocViewManager() {
        if (mDocViewManager == 0) {
            throw new IllegalStateException();
        }
    }

    public int getNumPages() {
        checkDocViewManager();
        return getNumPages(mDocViewManager);
    }

    public boolean hasUniquePageSizeAndGeometry() {
        checkDocViewManager();
        return hasUniquePageSizeAndGeometry(mDocViewManager);
    }

    public boolean saveAsPDF(String destPath) {
        checkDocViewManager();
        return saveAsPDF(mDocViewManager, destPath);
    }

    public PageID getPageIDForDisplay() {
        checkDocViewManager();
        return getPageIDForDisplay(mDocViewManager);
    }

    /**
     * Sums the height of every page one by one through native calls, so the cost grows with the
     * page count; with zero pages it returns 0.
     */
    public int getDocumentHeight() {
        checkDocViewManager();
        int height = 0;

        int numPages = getNumPages();
        for (int pageCounter = 0; pageCounter < numPages; pageCounter++) {
            height += getPageHeight(getPageIDForIndex(pageCounter));
        }

        return height;
    }

    // N.B. The default implementation could be inefficient for documents with large numbers of pages
    // while targetHeight is small.  A more efficient way to implement this would be to store height
    // calculations conditionally on the document level.
    public boolean isDocumentTallerThanTargetHeight(int targetHeight) {
        // Stops as soon as the running total passes targetHeight. With pages of 800 and a target
        // of 1000, it returns true after the second page (1600 > 1000). A total exactly equal to
        // the target returns false, as does a document with no pages.
        checkDocViewManager();
        int height = 0;
        int numPages = getNumPages();
        for (int pageCounter = 0; pageCounter < numPages; pageCounter++) {
            height += getPageHeight(getPageIDForIndex(pageCounter));
            if (height > targetHeight) {
                return true;
            }
        }
        return false;
    }

    public int getPageHeight(PageID pageID) {
        checkDocViewManager();
        return getPageHeight(mDocViewManager, pageID);
    }

    public int getPageWidth(PageID pageID) {
        checkDocViewManager();
        return getPageWidth(mDocViewManager, pageID);
    }

    public int getOffsetForPage(PageID pageID) {
        checkDocViewManager();
        return getOffsetForPage(mDocViewManager, pageID);
    }

    public PageID getPageAtOffset(int yOffset) {
        checkDocViewManager();
        return getPageAtOffset(mDocViewManager, yOffset);
    }

    public Rect getVisiblePageRect(PageID pageID) {
        checkDocViewManager();
        return getVisiblePageRect(mDocViewManager, pageID);
    }

    public Rect getPageRect(PageID pageID) {
        checkDocViewManager();
        return getPageRect(mDocViewManager, pageID);
    }

    public Rect getPageRectAtZoomLevel(PageID pageID, double zoomLevel) {
        checkDocViewManager();
        return getPageRectAtZoomLevel(mDocViewManager, pageID, zoomLevel);
    }

    public String getPageText(PageID pageId, boolean bCharPositions) {
        checkDocViewManager();
        return getPageText(mDocViewManager, pageId, bCharPositions);
    }

    public PVTypes.PVSize getScreenSize() {
        checkDocViewManager();
        return getScreenSize(mDocViewManager);
    }

    public void setScreenSize(int screenWidth, int screenHeight, boolean allowLimitedTwoFingerGestureHandling) {
        checkDocViewManager();
        setScreenSize(mDocViewManager, screenWidth, screenHeight, allowLimitedTwoFingerGestureHandling);
    }

    public void scroll(int scrollX, int scrollY) {
        checkDocViewManager();
        scroll(mDocViewManager, scrollX, scrollY);
    }

    /**
     * The public order is (x, y, offset), but the native method takes offset before x and y, so
     * the arguments are reordered here.
     */
    public void doubleTapZoom(double x, double y, double offset) {
        checkDocViewManager();
        doubleTapZoom(mDocViewManager, offset, x, y);
    }

    public void resetAllZoomLevels(double[] zoomLevels) {
        checkDocViewManager();
        resetAllZoomLevels(mDocViewManager, zoomLevels);
    }

    public void setCurrentZoomLevelAndScrollOffset(double zoomLevel, int scrollx, int scrolly, @ZoomType String zoomType) {
        checkDocViewManager();
        setCurrentZoomLevelAndScrollOffset(mDocViewManager, zoomLevel, scrollx, scrolly);
    }

    /**
     * Same forwarding as setCurrentZoomLevelAndScrollOffset, but through the public native
     * setCurrentZoomLevel, which takes the scroll values as doubles; the ints widen on the call.
     */
    public void setCurrentZoomLevel(double zoomLevel, int scrollX, int scrollY, @ZoomType String zoomType) {
        checkDocViewManager();
        setCurrentZoomLevel(mDocViewManager, zoomLevel, scrollX, scrollY);
    }

    public int getViewMode() {
        checkDocViewManager();
        return getViewMode(mDocViewManager);
    }

    public int getBackgroundColor() {
        checkDocViewManager();
        return getBackgroundColor(mDocViewManager);
    }

    public double getZoomLevel() {
        checkDocViewManager();
        return getZoomLevel(mDocViewManager);
    }

    public boolean isPointWithinPage(int x, int y) {
        checkDocViewManager();
        return isPointWithinPage(mDocViewManager, x, y);
    }

    /**
     * Rects are unpacked into plain ints because the native method takes coordinates, not Rect
     * objects; the int result is passed back as the native side returns it.
     */
    public int paintCanvas(Canvas canvas, PageID pageID, double zoomLevel, Rect sourceRect, Rect destRect) {
        checkDocViewManager();
        return paintCanvas(mDocViewManager, canvas, pageID, zoomLevel, sourceRect.left, sourceRect.top, sourceRect.right, sourceRect.bottom, destRect.left, destRect.top, destRect.right, destRect.bottom);
    }

    /**
     * Adds a scroll-space top-left point to the source and destination rects; the point is also
     * unpacked into its x and y fields.
     */
    public int paintTransformedCanvas(Canvas canvas, double zoomLevel, Point topLeftInScrollSpace, Rect sourceRect, Rect destRect) {
        checkDocViewManager();
        return paintTransformedCanvas(mDocViewManager, canvas, zoomLevel, topLeftInScrollSpace.x, topLeftInScrollSpace.y, sourceRect.left, sourceRect.top, sourceRect.right, sourceRect.bottom, destRect.left, destRect.top, destRect.right, destRect.bottom);
    }

    /**
     * Only the rect's four edges and the page id are passed; the meaning of the returned int is
     * defined by the native side.
     */
    public int getTilesStateForPaint(Rect rect, PageID pageID) {
        checkDocViewManager();
        return getTilesStateForPaint(mDocViewManager, rect.left, rect.top, rect.right, rect.bottom, pageID);
    }

    public void releaseOffscreenTiles(boolean freeFileHandles) {
        checkDocViewManager();
        releaseOffscreenTiles(mDocViewManager, freeFileHandles);
    }

    public void clearTilesCache(boolean freeFileHandles) {
        checkDocViewManager();
        clearTilesCache(mDocViewManager, freeFileHandles);
    }

    public void setViewMode(int viewMode) {
        checkDocViewManager();
        setViewMode(mDocViewManager, viewMode);
    }

    public void setBackgroundColor(int bgColor) {
        checkDocViewManager();
        setBackgroundColor(mDocViewManager, bgColor);
    }

    public void setNightModeEnabled(boolean enableNightMode) {
        checkDocViewManager();
        setNightModeEnabled(mDocViewManager, enableNightMode);
    }

    public boolean isDarkModeEnabled() {
        // True when either the app's own night-mode preference or the system dark mode is on;
        // needs a registered view handler, since its context is read here.
        return PVApp.getClientAppHandler().getAppNightModePreference() || BBUtils.isAppRunningInDarkMode(mDocViewHandler.getDocViewerContext());
    }

    /**
     * Convenience overload that keeps the previous position by passing resetPrevPosition as false.
     */
    public void gotoPage(PageID pageID, boolean freeCurrentTiles) {
        checkDocViewManager();
        gotoPage(pageID, freeCurrentTiles, /*resetPrevPosition*/ false);
    }

    public void gotoPage(PageID pageID, boolean freeCurrentTiles, boolean resetPrevPosition) {
        checkDocViewManager();
        gotoPage(mDocViewManager, pageID, freeCurrentTiles, resetPrevPosition);
    }

    public void setPreviousPosition() {
        checkDocViewManager();
        setPreviousPosition(mDocViewManager);
    }

    public void gotoPreviousPosition() {
        checkDocViewManager();
        gotoPreviousPosition(mDocViewManager);
    }

    public int getLastNavigationPosition() {
        checkDocViewManager();
        // The native call returns a PageID; only its page index is handed back.
        return getLastNavigationPosition(mDocViewManager).getPageIndex();
    }

    public long getHandler(int handlerType) {
        checkDocViewManager();
        return getHandler(mDocViewManager, handlerType);
    }

    public void refreshZoomLevelAndScrollOffset() {
        checkDocViewManager();
        refreshZoomLevelAndScrollOffset(mDocViewManager);
    }

    public int getHorizontalGutter() {
        checkDocViewManager();
        return getHorizontalGutter(mDocViewManager);
    }

    public int getVerticalGutter() {
        checkDocViewManager();
        return getVerticalGutter(mDocViewManager);
    }

    public int getHorizontalGutterAtZoom(double zoomLevel) {
        checkDocViewManager();
        return getHorizontalGutterAtZoom(mDocViewManager, zoomLevel);
    }

    /**
     * Overload that asks for the gutter under a given view mode instead of the current one,
     * through a separate native entry point.
     */
    public int getHorizontalGutterAtZoom(double zoomLevel, int sViewMode) {
        checkDocViewManager();
        return getHorizontalGutterAtZoomForViewMode(mDocViewManager, zoomLevel, sViewMode);
    }

    public int getVerticalGutterAtZoom(double zoomLevel) {
        checkDocViewManager();
        return getVerticalGutterAtZoom(mDocViewManager, zoomLevel);
    }

    public int getVerticalGutterAtZoom(double zoomLevel, int sViewMode) {
        checkDocViewManager();
        return getVerticalGutterAtZoomForViewMode(mDocViewManager, zoomLevel, sViewMode);
    }

    public int getGalleyWidth(@NonNull PageID pageID, double zoomLevel) {
        checkDocViewManager();
        return getGalleyWidth(mDocViewManager, pageID, zoomLevel);
    }

    public int getGalleyWidthForViewMode(@NonNull PageID pageID, double zoomLevel, int sViewMode) {
        checkDocViewManager();
        return getGalleyWidthForViewMode(mDocViewManager, pageID, zoomLevel, sViewMode);
    }

    public int getGalleyHeight(@NonNull PageID pageID, double zoomLevel) {
        checkDocViewManager();
        return getGalleyHeight(mDocViewManager, pageID, zoomLevel);
    }

    public boolean wantsTapGesture(long handlerid, int x, int y) {
        checkDocViewManager();
        return wantsTapGesture(mDocViewManager, handlerid, x, y);
    }

    public void handleTapGesture(long handlerid, int x, int y) {
        checkDocViewManager();
        handleTapGesture(mDocViewManager, handlerid, x, y);
    }

    public boolean wantsDoubleTapGesture(long handler, int x, int y) {
        checkDocViewManager();
        return wantsDoubleTapGesture(mDocViewManager, handler, x, y);
    }

    public void handleDoubleTapGesture(long handler, int x, int y) {
        checkDocViewManager();
        handleDoubleTapGesture(mDocViewManager, handler, x, y);
    }

    public Point checkAndSetForSmartZoom(int x, int y, PageID pid) {
        checkDocViewManager();
        return checkAndSetForSmartZoom(mDocViewManager, x, y, pid);
    }

    /**
     * isShadowAnnot is accepted for callers but not forwarded; the native begin call receives only
     * coordinates and the handler id.
     */
    public boolean handleLongPressBegin(int x, int y, long handlerId, boolean isShadowAnnot) {
        checkDocViewManager();
        return handleLongPressGestureBegin(mDocViewManager, x, y, handlerId);
    }

    public boolean handleLongPressMove(int x, int y, long handlerId) {
        checkDocViewManager();
        return handleLongPressGestureMove(mDocViewManager, x, y, handlerId);
    }

    public boolean handleLongPressEnd(int x, int y, long handlerId) {
        checkDocViewManager();
        return handleLongPressGestureEnd(mDocViewManager, x, y, handlerId);
    }

    public boolean handleLongPressCancel(int x, int y, long handlerId) {
        checkDocViewManager();
        return handleLongPressGestureCancelled(mDocViewManager, x, y, handlerId);
    }

    public boolean handleDragBegin(int x, int y, long handlerId) {
        checkDocViewManager();
        return handleDragGestureBegin(mDocViewManager, x, y, handlerId);
    }

    public boolean handleDragMove(int x, int y, long handlerId) {
        checkDocViewManager();
        return handleDragGestureMove(mDocViewManager, x, y, handlerId);
    }

    public boolean handleDragEnd(int x, int y, long handlerId) {
        checkDocViewManager();
        return handleDragGestureEnd(mDocViewManager, x, y, handlerId);
    }

    /**
     * Forwards to the same native end method that handleDragEnd uses; no separate native cancel is
     * called.
     */
    public boolean handleDragCancel(int x, int y, long handlerId) {
        checkDocViewManager();
        return handleDragGestureEnd(mDocViewManager, x, y, handlerId);
    }

    /**
     * Two-argument form defaults considerESignRestrictions to true.
     */
    public boolean isOperationPermitted(int access, int op) {
        checkDocViewManager();
        return isOperationPermitted(access, op, true);
    }

    public boolean isOperationPermitted(int accessType, int operation, boolean considerESignRestrictions) {
        checkDocViewManager();
        return isOperationPermitted(mDocViewManager, accessType, operation, considerESignRestrictions);
    }

    public boolean isCommentDeletionAllowed() {
        // Checks permission for the annotation object type with the delete operation. The creation
        // and editing checks below use the same pattern with the create and modify operations.
        return isOperationPermitted(PVConstants.PO_PERM_REQ_OBJ_ANNOT, PVConstants.PO_PERM_REQ_OPR_DELETE, true);
    }

    public boolean isCommentCreationAllowed() {
        return isOperationPermitted(PVConstants.PO_PERM_REQ_OBJ_ANNOT, PVConstants.PO_PERM_REQ_OPR_CREATE, true);
    }

    public boolean isCommentEditingAllowed() {
        return isOperationPermitted(PVConstants.PO_PERM_REQ_OBJ_ANNOT, PVConstants.PO_PERM_REQ_OPR_MODIFY, true);
    }

    /**
     * Uses the current zoom; the overload below takes an explicit zoom and calls a different
     * native method.
     */
    public PointF convertPointFromScrollSpaceToDocumentSpace(int scrollx, int scrolly, PageID pid) {
        checkDocViewManager();
        return convertPointFromScrollSpaceToDocumentSpace(mDocViewManager, scrollx, scrolly, pid);
    }

    public PointF convertPointFromScrollSpaceToDocumentSpace(int scrollx, int scrolly, PageID pid, double zoom) {
        checkDocViewManager();
        return convertPointFromScrollSpaceToDocumentSpaceWithZoom(mDocViewManager, scrollx, scrolly, pid, zoom);
    }

    public PointF convertPointFromDocumentSpaceToDeviceSpace(double docx, double docy, PageID pid) {
        checkDocViewManager();
        // Native coordinates are relative to the view pager, so its left and top are added to put
        // the point in the coordinate space of the pager's parent. With a pager top of 120 and a
        // native y of 300, the result is 420.
        PointF deviceSpaceOnScreen = convertPointFromDocumentSpaceToDeviceSpace(mDocViewManager, docx, docy, pid);
        // Modifies the returned PointF in place instead of allocating a new one.
        deviceSpaceOnScreen.y += mDocViewHandler.getViewPager().getTop();
        deviceSpaceOnScreen.x += mDocViewHandler.getViewPager().getLeft();
        return deviceSpaceOnScreen;
    }

    public long convertFromDocumentToDeviceSpaceReal(float value, boolean isHorizontal) {
        checkDocViewManager();
        return convertFromDocumentToDeviceSpaceReal(mDocViewManager, value, isHorizontal);
    }

    public PointF convertPointFromDeviceSpaceToDocumentSpace(double devx, double devy, PageID pid) {
        checkDocViewManager();
        // Inverse of the device-space conversion above: the pager offset is subtracted first, so a
        // device y of 420 with a pager top of 120 reaches the native side as 300.
        double localY = devy - mDocViewHandler.getViewPager().getTop();
        double localX = devx - mDocViewHandler.getViewPager().getLeft();

        return convertPointFromDeviceSpaceToDocumentSpace(mDocViewManager, localX, localY, pid);
    }

    /**
     * Each corner takes two steps, scroll to document space and then document to device space, so
     * the result includes the view pager offset. Casting to int truncates the fractional part of
     * each coordinate.
     */
    public Rect convertRectFromScrollToDeviceSpace(Rect rect, PageID destPageID) {
        PointF topLeft1 = convertPointFromScrollSpaceToDocumentSpace(rect.left, rect.top, destPageID);
        PointF topLeft2 = convertPointFromDocumentSpaceToDeviceSpace(topLeft1.x, topLeft1.y, destPageID);
        PointF bottomRight1 = convertPointFromScrollSpaceToDocumentSpace(rect.right, rect.bottom, destPageID);
        PointF bottomRight2 = convertPointFromDocumentSpaceToDeviceSpace(bottomRight1.x, bottomRight1.y, destPageID);

        return new android.graphics.Rect((int) topLeft2.x, (int) topLeft2.y, (int) bottomRight2.x, (int) bottomRight2.y);
    }

    /**
     * The device rect takes its left and top from the point built from rect.left and rect.bottom,
     * and its right and bottom from the point built from rect.right and rect.top.
     */
    public Rect convertRectFromDocumentSpaceToDeviceSpace(Rect rect, PageID destPageID) {
        PointF bottomLeft = convertPointFromDocumentSpaceToDeviceSpace(rect.left, rect.bottom, destPageID);
        PointF topRight = convertPointFromDocumentSpaceToDeviceSpace(rect.right, rect.top, destPageID);
        return new android.graphics.Rect((int) bottomLeft.x, (int) bottomLeft.y, (int) topRight.x, (int) topRight.y);
    }

    public PointF convertPointFromDocumentSpaceToScrollSpace(double docx, double docy, PageID pid) {
        checkDocViewManager();
        return convertPointFromDocumentSpaceToScrollSpaceAtCurrentZoom(mDocViewManager, docx, docy, pid);
    }

    public PointF convertPointFromDocumentSpaceToScrollSpace(double docx, double docy, PageID pid, double zoom) {
        checkDocViewManager();
        return convertPointFromDocumentSpaceToScrollSpace(mDocViewManager, docx, docy, pid, zoom);
    }

    public void appPause() {
        checkDocViewManager();
        appPause(mDocViewManager);
    }

    public void appResume() {
        checkDocViewManager();
        appResume(mDocViewManager);
    }

    protected boolean shouldShowSecurityLock() {
        checkDocViewManager();
        return shouldShowSecurityLock(mDocViewManager);
    }

    public boolean isAcroForm() {
        checkDocViewManager();
        return isAcroForm(mDocViewManager);
    }

    public boolean isScannedDoc() {
        checkDocViewManager();
        return isScannedDoc(mDocViewManager);
    }

    // if XFA forms, i.e dynamic and static are there.
    public boolean isXFAForm() {
        checkDocViewManager();
        return isXFAForm(mDocViewManager);
    }

    // Whether the XFA form is a dynamic one.
    public boolean isXFAFormDynamic() {
        checkDocViewManager();
        return isXFAFormDynamic(mDocViewManager);
    }

    public boolean hasDynamicWatermark() {
        checkDocViewManager();
        return hasDynamicWatermark(mDocViewManager);
    }

    /**
     * Calls native directly without checkDocViewManager, so the handle is forwarded whatever its
     * value; the same holds for rollbackPdfTransaction.
     */
    public void doPDFTransaction(boolean gotoPageUndo) {
        doPDFTransaction(mDocViewManager, gotoPageUndo);
    }

    public void rollbackPdfTransaction() {
        rollbackPdfTransaction(mDocViewManager);
    }

    public PageID getPageIDForIndex(int pageIndex) {
        checkDocViewManager();
        return getPageIDForIndex(mDocViewManager, pageIndex);
    }

    protected int getSecurityHandler() {
        checkDocViewManager();
        return getSecurityHandlerType(mDocViewManager);
    }

    public void setInitialView(final PVLastViewedPosition lvp) {
        // Unpacks the saved position into separate values because the native call takes
        // primitives, not the position object.
        setInitialView(lvp.mPageIndex, lvp.mZoomLevel, lvp.mOffsetX, lvp.mOffsetY, lvp.mReflowFontSize, lvp.mViewMode);
    }

    private void setInitialView(int pageIndex, double zoomLevel, int offsetInsidePage_x, int offsetInsidePage_y, float reflowFontSize, int viewMode) {
        checkDocViewManager();
        setInitialView(mDocViewManager, pageIndex, zoomLevel, offsetInsidePage_x, offsetInsidePage_y, reflowFontSize, viewMode);
    }

    public void setOrganizePagesMode(boolean enable) {
        checkDocViewManager();
        setOrganizePagesMode(mDocViewManager, enable);
    }

    public void exitActiveHandlers() {
        checkDocViewManager();
        exitActiveHandler(mDocViewManager);
    }

    /**
     * The native method is declared to throw; any exception is logged and the method returns
     * false, so callers see failure only through the result.
     */
    public boolean createFlattenedCopy(String filePath, boolean useInBuiltIfFailed) {
        checkDocViewManager();
        boolean success = false;
        try {
            success = createFlattenedCopy(mDocViewManager, filePath, useInBuiltIfFailed);
        } catch (Exception ex) {
            BBLogUtils.logException("Creating Flattened Copy", ex, BBLogUtils.LogLevel.ERROR);
        }
        return success;
    }

    public void decryptPasswordProtectedDocument(String password) {
        checkDocViewManager();
        decryptPasswordProtectedDocument(mDocViewManager, password);
    }

    /**
     * Refreshes the old list before the new one, so pages that lose highlights and pages that gain
     * them both redraw; the list is stored by reference, not copied.
     */
    public void setTextHighlightRects(ArrayList<PVTypes.PVHighlightRect> highlightRects) {
        refreshHighlightRegions(mTextHighlightRects);
        refreshHighlightRegions(highlightRects);

        mTextHighlightRects = highlightRects;
    }

    public void setReadAloudHighlightRects(ArrayList<PVTypes.PVHighlightRect> readAloudHighlightRects) {
        refreshHighlightRegions(mReadAloudHighlightRects);
        refreshHighlightRegions(readAloudHighlightRects);

        mReadAloudHighlightRects = readAloudHighlightRects;
    }

    /**
     * Invalidates each page that holds highlights. Duplicates are skipped only when they are next
     * to each other, so page ids [2, 2, 5, 2] invalidate page 2, then 5, then 2 again. A null list
     * does nothing.
     */
    private void refreshHighlightRegions(ArrayList<PVTypes.PVHighlightRect> textHightlightRects) {
        if (textHightlightRects == null) return;

        // A fresh PageID is the starting comparison value, so the first rect's page is always
        // compared against it before any page has been invalidated.
        PageID prevPageID = new PageID();
        for (int cnt = 0; cnt < textHightlightRects.size(); cnt++) {
            PageID targetPageID = textHightlightRects.get(cnt).docRect.pageID;

            if (targetPageID.equals(prevPageID)) {
                //ignore as the draw is called once for a pageID.
            } else {
                // Pages with no view currently in place return null and are skipped; they draw
                // their highlights when created.
                ARPageView pageView = mDocViewHandler.getPageView(targetPageID);
                if (pageView != null) {
                    pageView.invalidate();
                }
                prevPageID = targetPageID;
            }
        }
    }

    public int getGutterColor() {
        return isDarkModeEnabled() ? PVCanvas.GUTTER_COLOR_DARK : PVCanvas.GUTTER_COLOR;
    }

    public void resetAllTextHighlightRectsForSearch() {
        // Dropping the map, rather than clearing it, is what switches getTextHighlightRects back
        // to plain text and read-aloud highlights.
        mAllTextHighlightRectsForSearch = null;
    }

    /**
     * Rects are grouped by page index so drawing only needs the pages in view. A null argument
     * still creates the map, which turns on search-highlight mode.
     */
    public void addAllTextHighlightRectsForSearch(ArrayList<PVTypes.PVHighlightRect> highlightRects) {
        // The active page is invalidated only when the map is first created; later additions rely
        // on other redraws.
        if (mAllTextHighlightRectsForSearch == null) {
            mAllTextHighlightRectsForSearch = new SparseArray<>();
            if (mDocViewHandler.getActivePageView() != null) {
                mDocViewHandler.getActivePageView().invalidate();
            }
        }

        if (highlightRects != null) {
            for (PVTypes.PVHighlightRect highlightRect : highlightRects) {
                // indexOfKey is negative when the page has no bucket yet, so each page gets one
                // list, created on first use.
                if (mAllTextHighlightRectsForSearch.indexOfKey(highlightRect.docRect.pageID.getPageIndex()) < 0) {
                    mAllTextHighlightRectsForSearch.put(highlightRect.docRect.pageID.getPageIndex(), new ArrayList<>());
                }

                mAllTextHighlightRectsForSearch.get(highlightRect.docRect.pageID.getPageIndex()).add(highlightRect);
            }
        }
    }

    /**
     * Scrolls the active page view vertically by amt. It quietly does nothing if the manager was
     * released, no handler is registered or no page view is active.
     */
    public void scrollDocument(int amt) {

        if (mDocViewManager != 0 && getDocViewHandler() != null) {
            ARPageView activePageView = getDocViewHandler().getActivePageView();
            if (activePageView != null)
                activePageView.handleScroll(0, amt, true);

        }

    }

    /**
     * Builds a new list each call, so callers may change it without touching the stored
     * highlights.
     */
    public ArrayList<PVTypes.PVHighlightRect> getTextHighlightRects() {
        ArrayList<PVTypes.PVHighlightRect> highlightRects = new ArrayList<>();
        if (mTextHighlightRects != null) {
            highlightRects.addAll(mTextHighlightRects);
        }

        if (mReadAloudHighlightRects != null) {
            highlightRects.addAll(mReadAloudHighlightRects);
        }

        // Search highlights are merged only when search results exist and a visible page range is
        // known.
        PageID[] visiblePageIDs = mDocViewNavigationState.getVisiblePageRange();
        if (mAllTextHighlightRectsForSearch != null && visiblePageIDs != null && visiblePageIDs.length > 0) {
            // In this branch the result is rebuilt from the text highlights alone, so read-aloud
            // rects are not part of it.
            highlightRects = mTextHighlightRects == null ? new ArrayList<>() : new ArrayList<>(mTextHighlightRects);
            int startPageIndex = visiblePageIDs[0].getPageIndex();
            // A one-element range means a single visible page. For a range [3, 5], search rects
            // for pages 3, 4 and 5 are added, and pages with no bucket are skipped.
            int endPageIndex = visiblePageIDs.length > 1 ? visiblePageIDs[1].getPageIndex() : startPageIndex;
            for (int pageIndex = startPageIndex; pageIndex <= endPageIndex; pageIndex++) {
                if (mAllTextHighlightRectsForSearch.indexOfKey(pageIndex) >= 0) {
                    highlightRects.addAll(mAllTextHighlightRectsForSearch.get(pageIndex));
                }
            }
        }

        return highlightRects;
    }

    public String getDocumentCreator() {
        checkDocViewManager();
        return getDocumentCreator(mDocViewManager);
    }

    public String getDocumentProducer() {
        checkDocViewManager();
        return getDocumentProducer(mDocViewManager);
    }

    public long getDocumentCreationDate() {
        checkDocViewManager();
        return getDocumentCreationDate(mDocViewManager);
    }

    public void setNativeViewer(PVNativeViewer nativeViewer) {
        setViewer(mDocViewManager, nativeViewer);
    }

    /**
     * Checks the handle even though it returns a Java field; the value is null until init has run.
     */
    public PVTextSelectionHandler getTextSelectionHandler() {
        checkDocViewManager();
        return mTextSelectionHandler;
    }

    public void setDocumentDocGenType(String docGenType) {
        checkDocViewManager();
        setDocumentDocGenType(mDocViewManager, docGenType);
    }

    public void setDocOpenUseCase(final String docOpenUseCase) {
        checkDocViewManager();
        setDocOpenUseCase(mDocViewManager, docOpenUseCase);
    }

    public void setTimeSpentInLM(String timeSpentInLM) {
        checkDocViewManager();
        setTimeSpentInLM(mDocViewManager, timeSpentInLM);
    }

    public long getInitialPageRenderTime() {
        checkDocViewManager();
        return getInitialPageRenderTime(mDocViewManager);
    }

    public long getFirstPixelsRenderTime() {
        checkDocViewManager();
        return getFirstPixelsRenderTime(mDocViewManager);
    }

    /**
     * Sends the handler to the native side so it can call back into Java; it goes through
     * getNativeDocViewManager, which returns the same handle as mDocViewManager.
     */
    public void registerUIDocViewHandler(PVUIDocViewHandler handler) {
        checkDocViewManager();
        registerUIDocViewHandler(getNativeDocViewManager(), handler);
    }



    /**
     * Returns the raw handle without checking it, so callers may receive 0 after release.
     */
    public long getPVDocViewManager() {
        return mDocViewManager;
    }

    public ARWidgetHandler getFormsWidgetHandler() {
        return mFormsWidgetHandler;
    }

    public ARReflowViewManager getReflowViewManager() {
        return mReflowViewManager;
    }

    /**
     * Default that subclasses can override; the base class always reports true.
     */
    public boolean getRenderClassicView() {
        return true;
    }

    // Meant to be overridden by sub-classes if needed.
    public void notifyPageTopReached() {
    }

    public void notifyPanEndedToUIElements() {
    }

    public void notifyScrollBegin() {
    }

    public void notifyDragBegin() {
    }

    public void notifyDragEnd() {
    }

    public void notifyDragCancel() {
    }


    public PVDocLoaderManager getDocLoaderManager() {
        return mDocLoaderManager;
    }

    public PVDocViewHandlerImpl getDocViewHandler() {
        return mDocViewHandler;
    }

    public PVDocViewNavigationState getDocViewNavigationState() {
        return mDocViewNavigationState;
    }

    public long getNativeDocViewManager() {
        return mDocViewManager;
    }

    /**
     * Defaults for subclasses; the base class has no text markup mode, two-finger scroll in draw
     * or edit tool, so each returns false.
     */
    public boolean textMarkupModeEnabled() {
        return false;
    }

    public boolean allowTwoFingerScrollInDraw() {
        return false;
    }

    public boolean isEditToolActive() {
        return false;
    }

    /**
     * The base manager has no separate original manager, so this returns null and
     * hasOriginalDocViewManager returns false.
     */
    @Override
    public PVDocViewManager getOriginalDocViewManager() {
        return null;
    }

    @Override
    public boolean hasOriginalDocViewManager() {
        return false;
    }

    /**
     * The one public native method, which lets callers pass a raw handle directly; scroll values
     * are doubles here, unlike the int-based native setter below.
     */
    public native void setCurrentZoomLevel(long m_DocViewManager, double zoomLevel, double scrollX, double scrollY);

    private native void setViewer(long docViewManager, PVNativeViewer viewer);

    /**
     * Returns the handle stored in mDocViewManager; the loader and viewer objects are passed to
     * native code at creation.
     */
    private native long createDocViewManager(PVDocLoaderManager docLoader, PVNativeViewer nativeViewer, int screenWidth, int screenHeight, boolean isTwoFingerGestureHandled);

    private native long registerHandler(long docViewManager, PVDocViewHandler docViewHandler);

    private native void registerUIDocViewHandler(long docViewManager, PVUIDocViewHandler dlsHandler);
    private native void unregisterHandler(long docViewManager, long handler);

    /**
     * Frees the native object; after this the handle must not be used, which is why release()
     * zeroes it right away.
     */
    private native void destroy(long docViewManager);

    private native boolean appPause(long docViewManager);

    private native boolean appResume(long docViewManager);

    private native int getNumPages(long docViewManager);

    private native boolean hasUniquePageSizeAndGeometry(long docViewManager);

    private native boolean saveAsPDF(long docViewManager, String destPath);

    /**
     * Declared to throw so that exceptions raised by native code reach the Java caller;
     * createFlattenedCopy catches them.
     */
    private native boolean createFlattenedCopy(long docViewManager, String filePath, boolean useInBuiltLib) throws Exception;

    /**
     * Writes into the given position object instead of returning a new one.
     */
    private native void getCurrentNavigationPosition(long m_DocViewManager, PVLastViewedPosition lvp);

    private native int getHorizontalGutterAtZoom(long docViewHandler, double zoomLevel);

    private native int getHorizontalGutterAtZoomForViewMode(long docViewManager, double zoomLevel, int sViewMode);

    private native int getVerticalGutterAtZoom(long docViewHandler, double zoomLevel);

    private native int getVerticalGutterAtZoomForViewMode(long docViewManager, double zoomLevel, int sViewMode);

    private native int getHorizontalGutter(long docViewManager);

    private native int getVerticalGutter(long docViewManager);

    private native PageID getPageIDForDisplay(long docViewManager);

    private native PageID getPageIDForIndex(long docViewHandler, int pageIndex);

    private native int getPageHeight(long docViewManager, PageID pageID);

    private native int getPageWidth(long docViewManager, PageID pageID);

    private native Rect getPageRect(long m_DocViewManager, PageID pageID);

    private native Rect getPageRectAtZoomLevel(long m_DocViewManager, PageID pageID, double zoomLevel);

    private native String getPageText(long docViewManager, PageID pageID, boolean forSearch);

    private native PVTypes.PVSize getScreenSize(long m_DocViewManager);

    private native void setScreenSize(long m_DocViewManager, int screenWidth, int screenHeight, boolean allowLimitedTwoFingerGestureHandling);

    private native void setCurrentZoomLevelAndScrollOffset(long m_DocViewManager, double zoomLevel, int scrollX, int scrollY);

    /**
     * Takes offset before the tap coordinates; doubleTapZoom reorders its arguments to match.
     */
    private native void doubleTapZoom(long m_DocViewManager, double offset, double x, double y);

    private native void resetAllZoomLevels(long docViewHandler, double[] zoomLevels);

    private native int getViewMode(long m_DocViewManager);

    private native int getBackgroundColor(long m_DocViewManager);

    private native int getGalleyHeight(long m_DocViewManager, PageID pageID, double zoomLevel);

    private native int getGalleyWidth(long m_DocViewManager, PageID pageID, double zoomLevel);

    private native int getGalleyWidthForViewMode(long m_DocViewManager, PageID pageID, double zoomLevel, int sViewMode);

    /**
     * Returns a PageID; the public getLastNavigationPosition reduces it to a page index.
     */
    private native PageID getLastNavigationPosition(long m_DocViewManager);

    private native double getZoomLevel(long m_DocViewManager);

    private native boolean isPointWithinPage(long m_DocViewManager, int docx, int docy);

    private native int paintCanvas(long m_DocViewManager, Canvas canvas, PageID pageID, double zoomLevel, int left, int top, int right, int bottom, int destLeft, int destTop, int destRight, int destBottom);

    private native int paintTransformedCanvas(long m_DocViewManager, Canvas canvas, double zoomLevel, int x, int y, int sleft, int stop, int sright, int sbot, int destLeft, int destTop, int destRight, int destBottom);

    private native void releaseOffscreenTiles(long m_DocViewManager, boolean freeFileHandles);

    private native void clearTilesCache(long m_DocViewManager, boolean freeFileHandles);

    private native void preemptPaintAndCancelAllMessages(long m_DocViewManager, boolean retainCachedTiles);

    private native int getTilesStateForPaint(long m_DocViewManager, int left, int top, int right, int bottom, PageID pageID);

    private native void scroll(long m_DocViewManager, int scrollX, int scrollY);

    private native void setBackgroundColor(long m_DocViewManager, int bgColor);

    private native void setNightModeEnabled(long m_DocViewManager, boolean enableNightMode);

    private native void setViewMode(long m_DocViewManager, int viewMode);

    private native void gotoPage(long m_DocViewManager, PageID pageID, boolean freeCurrentTiles, boolean resetPrevPosition);

    private native void setPreviousPosition(long m_DocViewManager);

    private native void gotoPreviousPosition(long m_DocViewManager);

    private native Rect getVisiblePageRect(long m_DocViewManager, PageID pageID);

    private native long getHandler(long m_DocViewManager, int handlerType);

    private native void refreshZoomLevelAndScrollOffset(long m_DocViewManager);

    private native void decryptPasswordProtectedDocument(long docViewManager, String password);

    private native int getSecurityHandlerType(long m_DocViewManager);

    private native boolean handleLongPressGestureBegin(long m_DocViewManager, int x, int y, long handlerid);

    private native boolean handleLongPressGestureMove(long m_DocViewManager, int x, int y, long handlerid);

    private native boolean handleLongPressGestureEnd(long m_DocViewManager, int x, int y, long handlerid);

    private native boolean handleLongPressGestureCancelled(long m_DocViewManager, int x, int y, long handlerid);

    private native boolean handleDragGestureBegin(long m_DocViewManager, int x, int y, long handlerid);

    private native boolean handleDragGestureMove(long m_DocViewManager, int x, int y, long handlerid);

    private native boolean handleDragGestureEnd(long m_DocViewManager, int x, int y, long handlerid);

    private native boolean wantsTapGesture(long m_DocViewManager, long handlerid, int x, int y);

    private native void handleTapGesture(long m_DocViewManager, long handlerid, int x, int y);

    private native boolean wantsDoubleTapGesture(long m_DocViewManager, long handler, int x, int y);

    private native void handleDoubleTapGesture(long m_DocViewManager, long handler, int x, int y);

    private native Point checkAndSetForSmartZoom(long m_DocViewManager, int x, int y, PageID p);

    private native boolean isOperationPermitted(long m_DocViewManager, int accessType, int operation, boolean considerESignRestrictions);

    private native PointF convertPointFromDeviceSpaceToDocumentSpace(long m_DocViewManager, double devx, double devy, PageID p);

    private native PointF convertPointFromScrollSpaceToDocumentSpace(long m_DocViewManager, int scrollx, int scrolly, PageID p);

    private native PointF convertPointFromScrollSpaceToDocumentSpaceWithZoom(long m_DocViewManager, int scrollx, int scrolly, PageID p, double zoom);

    private native PointF convertPointFromDocumentSpaceToDeviceSpace(long m_DocViewManager, double docx, double docy, PageID p);

    private native long convertFromDocumentToDeviceSpaceReal(long m_DocViewManager, float value, boolean isHorizontal);

    private native PointF convertPointFromDocumentSpaceToScrollSpaceAtCurrentZoom(long m_DocViewManager, double docx, double docy, PageID p);

    private native PointF convertPointFromDocumentSpaceToScrollSpace(long m_DocViewManager, double docx, double docy, PageID p, double zoom);

    private native int getOffsetForPage(long m_DocViewManager, PageID pageID);

    private native PageID getPageAtOffset(long m_DocViewManager, int yOffset);

    private native boolean shouldShowSecurityLock(long m_DocViewManager);

    private native boolean isAcroForm(long m_DocViewManager);

    private native boolean isScannedDoc(long docViewManager);

    private native boolean isXFAForm(long m_DocViewManager);

    private native boolean isXFAFormDynamic(long m_DocViewManager);

    private native boolean hasDynamicWatermark(long m_DocViewManager);

    private native void doPDFTransaction(long m_DocViewManager, boolean flag);

    private native void rollbackPdfTransaction(long m_DocViewManager);

    /**
     * Takes the fields of a saved position as separate primitives, in the order setInitialView
     * unpacks them.
     */
    private native void setInitialView(long m_DocViewManager, int pageindex, double zoomLevel, int x, int y, float reflowFontsize, int viewMode);

    private native void setOrganizePagesMode(long m_DocViewManager, boolean enable);

    private native void exitActiveHandler(long m_DocViewManager);

    private native void navigateToPage(long m_DocViewManager, PageID pageID);

    private native String getDocumentCreator(long m_DocViewManager);

    private native String getDocumentProducer(long m_DocViewManager);

    private native long getDocumentCreationDate(long m_DocViewManager);

    private native void setDocumentDocGenType(long m_DocViewManager, String docGenType);

    private native void setDocOpenUseCase(long m_DocViewManager, String docOpenUseCase);

    private native void setTimeSpentInLM(long docViewManager, String timeSpentInLM);

    private native long getInitialPageRenderTime(final long docViewManager);

    /**
     * Returns a long timing value kept by the native side, as getInitialPageRenderTime does; the
     * Java wrappers pass it on unchanged.
     */
    private native long getFirstPixelsRenderTime(final long docViewManager);
}
