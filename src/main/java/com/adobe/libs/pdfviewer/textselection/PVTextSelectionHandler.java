/*
 * Connects the PDF viewer's Java views to a native text selector. The constructor creates the
 * native object from the doc view manager's native handle and registers it, and most public
 * methods pass that stored handle on to a native call. createTextSelectorHandles adds start and
 * end grabber views to the active page view and builds the context menu, so it has to run before
 * anything that touches the grabbers or the menu. The magnifier is created lazily by
 * showMagnifierView and dropped by hideMagnifierView. Copying is gated by a permission check, and
 * review highlights report their annotation id back through a one-shot consumer.
 */
package com.adobe.libs.pdfviewer.textselection;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.Toast;

import com.adobe.libs.buildingblocks.toast.BBToast;
import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.R;
import com.adobe.libs.pdfviewer.config.PVConstants;
import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;
import com.adobe.libs.pdfviewer.core.PVDocViewNavigationState;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;
import com.adobe.libs.pdfviewer.viewer.ARPageView;
import com.adobe.t5.pdf.ContentPoint;

import java.util.function.Consumer;

/**
 * Class for handling text selection within the PDF
 */
public class PVTextSelectionHandler
{
    /**
     * Calls the JNI initialiser once, when the class loads, which is before any constructor can
     * reach the native create call.
     */
    static
    {
        PVJNIInitializer.ensureInit();
    }

    private Context mContext;

    /**
     * Handle returned by the native create call; every native method below receives it as its
     * first argument.
     */
    private long mNativeTextSelector;

    private PVDocViewManager mDocViewManager;

    private PVTextGrabberView mStartGrabberHandle;

    private PVTextGrabberView mEndGrabberHandle;

    private boolean mIsTextSelectionActive;

    private PageID mPageID;

    private PVBaseContextMenu mTextSelectorCtxMenu;

    /**
     * Starts as 25 density-independent units, and the constructor converts it to pixels once, e.g.
     * at density 2.0 it becomes (int)(25 * 2.0 + 0.5) = 50.
     */
    private int mContextMenuMargin = 25;

    private PVMagnifier mMagnifier;

    private PVSelectedTextHandler mSelectedTextHandler;

    /**
     * Set by postAsHighlightForReview, then run once and cleared by onPostedAsHighlightForReview.
     */
    Consumer<String> mReviewAnnotIdConsumer;

    public interface PVSelectedTextHandler
    {
        void handleOnClick(PVTextSelectionHandler textSelector, int id);
    }

    /**
     * Overwritten whenever a grabber or the magnifier is created, so later removals use the page
     * view fetched most recently.
     */
    private ARPageView mPageView;

    /**
     * Use this setting if text selection menu should be displayed after a new selection.
     */
    private boolean mShouldShowContextMenu = true;

    public PVTextSelectionHandler(final Context context, final PVDocViewManager docViewManager)
    {
        mContext = context;
        // The native selector is created and registered before mDocViewManager is stored; only the
        // native handle of the manager is needed for this step.
        mNativeTextSelector = create(docViewManager.getNativeDocViewManager());
        register(mNativeTextSelector);
        mDocViewManager = docViewManager;

        // Density comes from the application context rather than the passed context.
        final float scale = PVApp.getAppContext().getResources().getDisplayMetrics().density;
        mContextMenuMargin = (int) (mContextMenuMargin * scale + 0.5f);
    }

    public PVTextSelectionHandler(final Context context,
                                  final PVDocViewManager docViewManager,
                                  final PVSelectedTextHandler selectedTextHandler) {
        this(context, docViewManager);
        mSelectedTextHandler = selectedTextHandler;
    }

    public boolean isTextMarkupCreationPermitted() {
        // Returns false when there is no doc view manager; otherwise asks it whether annotation
        // creation is allowed.
        return mDocViewManager != null && mDocViewManager.isOperationPermitted(PVConstants.PO_PERM_REQ_OBJ_ANNOT, PVConstants.PO_PERM_REQ_OPR_CREATE, false);
    }

    public void createTextSelectorHandles(final PageID pageID)
    {
        // The start grabber is built first, then the end grabber; both attach to the page view
        // that is active at this moment.
        createHandle(pageID,true);
        createHandle(pageID,false);

        mPageID = pageID;

        // The menu captures the current selected-text handler, so setSelectedTextHandler must be
        // called before this method for the menu to use the new handler.
        mTextSelectorCtxMenu = mDocViewManager.createTextSelectionMenu(this, mContext,
                mDocViewManager.getDocViewHandler(), mSelectedTextHandler);
        mTextSelectorCtxMenu.setFocusable(false);

        mIsTextSelectionActive = true;

        // Resets the flag, so each new selection can show the menu again even if it was turned off
        // for an earlier one.
        mShouldShowContextMenu = true;
    }

    private void createHandle(final PageID pageID, boolean isStartGrabber) {
        final PVTextGrabberView grabber = new PVTextGrabberView(mContext, mDocViewManager, pageID, isStartGrabber);
        if (isStartGrabber) {
            mStartGrabberHandle = grabber;
        } else {
            mEndGrabberHandle = grabber;
        }

        mPageView = mDocViewManager.getDocViewHandler().getActivePageView();
        // Added with zero location and size; setGrabberPosition positions it later.
        mPageView.addViewAtLocation(grabber, 0, 0, 0, 0);
    }

    /**
     * Dismisses the menu, marks selection inactive and detaches both grabbers, but does not ask
     * the native side to clear the selection, unlike removeHandlesAndClearSelection.
     */
    public void releaseTextSelectorHandles() {
        if (mTextSelectorCtxMenu != null && mTextSelectorCtxMenu.isShowing()) {
            mTextSelectorCtxMenu.dismiss();
        }

        mIsTextSelectionActive = false;
        if (mPageView != null) {
            mPageView.removeView(mStartGrabberHandle);
            mPageView.removeView(mEndGrabberHandle);
        }
    }

    public void grabberMovementReleased(final PageID pageID) {
        grabberMovementReleased(mNativeTextSelector, pageID);
    }

    public void grabberMovementStarted(final PageID pageID) {
        grabberMovementStarted(mNativeTextSelector, pageID);
    }

    public void getHandlesNextPosition(final double docX, final double docY, boolean isTracking, final PageID pageID)
    {
        // The native call takes pageID before isTracking, the reverse of this method's order.
        getHandleNextPosition(mNativeTextSelector, docX, docY, pageID, isTracking);
    }

    /**
     * Dismisses the menu first, then lets the native side remove handles and clear the selection;
     * mIsTextSelectionActive is left unchanged here.
     */
    public void removeHandlesAndClearSelection() {
        if (mTextSelectorCtxMenu != null && mTextSelectorCtxMenu.isShowing()) {
            mTextSelectorCtxMenu.dismiss();
        }

        removeHandlesAndClearSelection(mNativeTextSelector);
    }

    public void drawContextualMenu()
    {
        // Does nothing once the handles are released or the menu has been turned off; otherwise
        // the native side decides how to display the menu for the stored page.
        if (mIsTextSelectionActive && mShouldShowContextMenu) {
            displayContextMenu(mNativeTextSelector, mPageID);
        }
    }

    public void drawContextualMenu(final PageID pageID)
    {
        // A null result means there is no highlight to anchor the menu to, so nothing is shown.
        PVTypes.PVDocRect bounds = getHighlightBounds();

        if (bounds ==  null) {
            return;
        }

        PVDocViewNavigationState state = mDocViewManager.getDocViewNavigationState();
        // Convert the doc bounds to scroll space bounds
        PVTypes.PVRealRect rect1 = state.convertFromDocumentToScrollSpace(bounds.rect, pageID);

        // Add a margin to the highlight bounds
        rect1.xMin = rect1.xMin - mContextMenuMargin;
        rect1.yMin = rect1.yMin - mContextMenuMargin;
        rect1.xMax = rect1.xMax + mContextMenuMargin;
        rect1.yMax = rect1.yMax + mContextMenuMargin;

        // Convert the new rect bounds back into doc space
        bounds.rect = state.convertFromScrollToDocumentSpace(rect1, pageID);

        // A menu with no items, such as when copy is not permitted, is never shown.
        if(mTextSelectorCtxMenu.getItemCount() == 0) {
            return;
        }

        if (mShouldShowContextMenu) {
            mTextSelectorCtxMenu.showAtDocLocation(bounds);
        }
    }

    public boolean copyTextToClipBoard() {
        // When copy is denied, shows a toast, clears the selection and handles, and returns false;
        // otherwise the native side performs the copy and true is returned.
        if (!getCopyPermitted()) {
            final Context appContext = PVApp.getAppContext();
            final String copyNotPermitted = appContext.getResources().getString(R.string.IDS_COPY_NOT_PERMITTED_STR);
            new BBToast(appContext, Toast.LENGTH_SHORT).withText(copyNotPermitted).show();
            removeHandlesAndClearSelection();
            return false;
        } else {
            copyText(mNativeTextSelector);
            return true;
        }
    }

    public String getSelectedText()
    {
        return getSelectedText(mNativeTextSelector);
    }

    @SuppressWarnings("unused")
    public void createTextMarkupComment(int annotType)
    {
        createTextMarkupComment(mNativeTextSelector, annotType, mPageID);
    }

    @SuppressWarnings("unused")
    public void postAsHighlightForReview(String authorName, float[] color, float opacity, Consumer<String> reviewAnnotIdConsumer)
    {
        // The consumer is stored before the native call; a second call made before the callback
        // arrives replaces the first consumer.
        mReviewAnnotIdConsumer = reviewAnnotIdConsumer;
        postAsHighlightForReview(mNativeTextSelector, authorName, color, opacity);
    }

    @SuppressWarnings("unused")
    public void onPostedAsHighlightForReview(String annotId)
    {
        // Runs the consumer at most once and then drops it, so a later posting cannot reach an
        // earlier caller; with no consumer stored it does nothing.
        if (mReviewAnnotIdConsumer != null) {
            mReviewAnnotIdConsumer.accept(annotId);
            mReviewAnnotIdConsumer = null;
        }
    }

    @SuppressWarnings("unused")
    public void setPageIDForTextMarkup(final PageID pageID)
    {
        // not used.
    }

    @SuppressWarnings("unused")
    public void setTextOnClipboard(String selectedText)
    {
        ClipboardManager clipManager = (ClipboardManager) PVApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the text on the clipboard as a plain-text clip with a null label, using the
        // application context's clipboard service.
        ClipData clip = ClipData.newPlainText(null, selectedText);
        clipManager.setPrimaryClip(clip);
    }

    public void setGrabberPosition(double p1x, double p1y, double p2x, double p2y, boolean isStartGrabber) {
        // Packs both points in document space as [p1x, p1y, p2x, p2y]; the grabber for the chosen
        // side must already exist.
        double[] points = new double[]{p1x, p1y, p2x, p2y};

        if (isStartGrabber) {
            mStartGrabberHandle.setGrabberDocLocation(points);
        } else {
            mEndGrabberHandle.setGrabberDocLocation(points);
        }
        // Has no effect when no magnifier is showing.
        updateMagnifierTextRect(p1x, p1y, p2x, p2y);
    }

    public void showMagnifierView(final int localX, final int localY,  boolean skipPositionUpdate) {
        PageID pageID = mDocViewManager.getPageIDForDisplay();
        // Creates the magnifier on the displayed page if there is none; with skipPositionUpdate
        // set, the call only ensures that it exists.
        addMagnifierView(pageID);

        if (!skipPositionUpdate) {
            if (mMagnifier != null) {
                final PointF point = new PointF(localX, localY);
                final double cur_zoom = PVMagnifier.adjustedZoom(mDocViewManager.getZoomLevel());

                // Magnifies a box centred on the touch point whose half-size is DEFAULT_WIDTH by
                // DEFAULT_HEIGHT scaled by the adjusted zoom factor.
                mMagnifier.updateRectToMagnify(point.x - mMagnifier.DEFAULT_WIDTH * cur_zoom,
                        point.y - mMagnifier.DEFAULT_HEIGHT * cur_zoom,
                        point.x + mMagnifier.DEFAULT_WIDTH * cur_zoom,
                        point.y + mMagnifier.DEFAULT_HEIGHT * cur_zoom);

                // scrollPoint actually holds the document-space point; it is then converted to
                // device space and shifted by the view pager's top and left offsets before the
                // magnifier is placed.
                PointF scrollPoint = mPageView.getDocViewManager().convertPointFromScrollSpaceToDocumentSpace(localX, localY, pageID);
                PointF devicePoint = mPageView.getDocViewManager().convertPointFromDocumentSpaceToDeviceSpace(scrollPoint.x, scrollPoint.y, pageID);
                devicePoint.y -= mPageView.getDocViewManager().getDocViewHandler().getViewPager().getTop();
                devicePoint.x -= mPageView.getDocViewManager().getDocViewHandler().getViewPager().getLeft();
                mMagnifier.updatePosition(devicePoint.x, devicePoint.y);
            }
        }
    }

    public void hideMagnifierView() {
        // Removes the magnifier from the full container when there is one, otherwise from the page
        // view, which mirrors where addMagnifierView attached it.
        ViewGroup rootViewGroup = (ViewGroup) mDocViewManager.getDocViewHandler().getFullContainerView();
        if (rootViewGroup != null) {
            rootViewGroup.removeView(mMagnifier);
        } else if (mPageView != null) {
            mPageView.removeView(mMagnifier);
        }
        // Cleared so that the next showMagnifierView builds a new magnifier.
        mMagnifier = null;
    }

    private void addMagnifierView(PageID pageID) {
        if (mMagnifier == null) {
            // Also refreshes mPageView, which hideMagnifierView and releaseTextSelectorHandles use
            // later.
            mPageView = mDocViewManager.getDocViewHandler().getActivePageView();

            mMagnifier = new PVMagnifier(mContext, mPageView, pageID);

            ViewGroup rootViewGroup = (ViewGroup) mDocViewManager.getDocViewHandler().getFullContainerView();
            if (rootViewGroup != null) {
                rootViewGroup.addView(mMagnifier);
            } else {
                mPageView.addView(mMagnifier);
            }
        }
    }

    public void updateMagnifierTextRect(double p1x, double p1y, double p2x, double p2y) {
        if (mMagnifier == null) {
            return;
        }

        final PointF startPoint = mDocViewManager.convertPointFromDocumentSpaceToScrollSpace(p1x, p1y, mPageID);
        final PointF endPoint = mDocViewManager.convertPointFromDocumentSpaceToScrollSpace(p2x, p2y, mPageID);

        // Half-height is half the sum of the horizontal and vertical distances between the two
        // points, but never less than DEFAULT_HEIGHT, and half-width is 1.618 times that but never
        // less than DEFAULT_WIDTH; e.g. dx 0 and dy 40 give a candidate half-height of 20 and a
        // candidate half-width of 32.36.
        float halfMagnifierHeight = Math.max((Math.abs(startPoint.x -endPoint.x) + Math.abs(startPoint.y - endPoint.y)) /2, mMagnifier.DEFAULT_HEIGHT);
        float halfMagnifierWidth = Math.max(mMagnifier.DEFAULT_WIDTH, halfMagnifierHeight * 1.618f);

        PointF centrePoint = new PointF((startPoint.x + endPoint.x)/2, (startPoint.y + endPoint.y)/2);

        mMagnifier.updateRectToMagnify(centrePoint.x - halfMagnifierWidth, centrePoint.y - halfMagnifierHeight, centrePoint.x + halfMagnifierWidth, centrePoint.y + halfMagnifierHeight);
    }

    public void updateMagnifierPosition(float localX, float localY) {
        if (mMagnifier != null) {
            mMagnifier.updatePosition(localX, localY);
        }
    }

    public PVBaseContextMenu getTextSelectorCtxMenu() {
        return mTextSelectorCtxMenu;
    }

    public PVTypes.PVDocRect getHighlightBounds() {return getHighlightBounds(mNativeTextSelector);}

    public ContentPoint getStartPoint() {return getContentPoint(mNativeTextSelector);}

    public void setDragSession(int dragSession) {
        setDragSession(mNativeTextSelector, dragSession);
    }

    public boolean getCopyPermitted() {
        // An original doc view manager, when present, decides document copy permission; otherwise
        // the native selector answers.
        PVDocViewManager originalDocViewManager = mDocViewManager.getOriginalDocViewManager();
        if (originalDocViewManager != null) {
            return originalDocViewManager.isOperationPermitted(PVConstants.PO_PERM_REQ_OBJ_DOCUMENT, PVConstants.PO_PERM_REQ_OPR_COPY);
        }
        return isCopyOperationPermitted(mNativeTextSelector);
    }

    public double[] getStartGrabberPoints() {
        // Requires createTextSelectorHandles to have run; the same holds for the end grabber.
        return mStartGrabberHandle.getGrabberPoints();
    }

    public double[] getEndGrabberPoints() {
        return mEndGrabberHandle.getGrabberPoints();
    }

    public PVDocViewManager getDocViewManager() {
        return mDocViewManager;
    }

    public PageID getPageID() {
        return mPageID;
    }

    public boolean isTextSelectionActive() {
        return mIsTextSelectionActive;
    }

    public void setSelectedTextHandler(PVSelectedTextHandler mSelectedTextHandler) {
        this.mSelectedTextHandler = mSelectedTextHandler;
    }

    public void setShouldShowContextMenu(boolean showContextMenu) {
        // createTextSelectorHandles resets this to true for each new selection.
        this.mShouldShowContextMenu = showContextMenu;
    }

    /**
     * Native interface
     */

    private native long create(long nativeDocViewManager);

    /**
     * Native methods that take thisPtr receive mNativeTextSelector from the wrappers above.
     */
    private native void getHandleNextPosition(long thisPtr, double docX, double docY, PageID pageID, boolean isTracking);

    private native PVTypes.PVDocRect getHighlightBounds(long mNativeTextSelectorPtr);

    private native ContentPoint getContentPoint(long mNativeTextSelectorPtr);

    private native String getSelectedText(long nativeTextSelector);

    private native void removeHandlesAndClearSelection(long thisPtr);

    private native void displayContextMenu(long thisPtr, PageID pageID);

    private native void copyText(long thisPtr);

    private native void createTextMarkupComment(long thisPtr, int annotType, PageID pageID);

    private native void postAsHighlightForReview(long thisPtr, String authorName, float[] color, float opacity);

    private native void setDragSession(long thisPtr, int dragSession);

    private native boolean isCopyOperationPermitted(long thisPtr);

    private native void grabberMovementReleased(long thisPtr, PageID pageID);

    private native void grabberMovementStarted(long thisPtr, PageID pageID);

    private native boolean isTextMarkupCreationPermitted(long thisPtr);

    private native void register(long thisPtr);
}
