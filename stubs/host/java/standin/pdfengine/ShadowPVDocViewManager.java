/*
 * Robolectric routes the PVDocViewManager natives here. Each looks up the PdfEngine.DocView whose
 * handle createDocViewManager returned, then reads or changes that view's zoom, scroll, view mode
 * and focused widget. Callbacks to the PVDocViewHandler happen only after registerHandler has
 * stored it. Zoom and scroll changes reach the viewer through Views.reportZoomAndScroll, though a
 * plain scroll is not reported. Text, metadata, smart zoom and permission checks are reduced to
 * fixed or file-level answers.
 */
package standin.pdfengine;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.adobe.libs.pdfviewer.PVDocLoaderManager;
import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVDocViewHandler;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;
import com.adobe.libs.pdfviewer.misc.PVLastViewedPosition;
import com.adobe.libs.pdfviewer.viewer.PVNativeViewer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the doc view natives of the PDF engine ("echosignviewer"): page count, page sizes
 * and layout, zoom and scroll, painting into the Android Canvas, coordinate conversion, taps on
 * form widgets and saving a copy, computed by PdfEngine from the opened file. Natives not listed
 * here do nothing and return their type's default.
 */
@Implements(value = PVDocViewManager.class, isInAndroidSdk = false)
public class ShadowPVDocViewManager {

    @RealObject
    private PVDocViewManager mRealObject;

    @Implementation
    protected long createDocViewManager(PVDocLoaderManager docLoader, PVNativeViewer nativeViewer, int screenWidth, int screenHeight, boolean isTwoFingerGestureHandled) {
        PdfEngine.Doc doc = ShadowPVDocLoaderManager.docOf(docLoader);
        return doc == null ? 0 : PdfEngine.createView(doc, screenWidth, screenHeight).handle;
    }

    @Implementation
    protected long registerHandler(long docViewManager, PVDocViewHandler docViewHandler) {
        PdfEngine.DocView view = Views.view(docViewManager);
        view.docViewHandler = docViewHandler;
        view.docViewManager = mRealObject;
        view.widgetHandler = mRealObject.getFormsWidgetHandler();
        return docViewManager;
    }

    @Implementation
    protected void unregisterHandler(long docViewManager, long handler) {
        PdfEngine.DocView view = PdfEngine.view(docViewManager);
        if (view != null) {
            view.docViewHandler = null;
        }
    }

    @Implementation
    protected void destroy(long docViewManager) {
        PdfEngine.destroyView(docViewManager);
    }

    @Implementation
    protected int getNumPages(long docViewManager) {
        return Views.view(docViewManager).numPages();
    }

    @Implementation
    protected boolean hasUniquePageSizeAndGeometry(long docViewManager) {
        PdfEngine.DocView view = Views.view(docViewManager);
        for (int i = 1; i < view.numPages(); i++) {
            if (view.page(i).width() != view.page(0).width() || view.page(i).height() != view.page(0).height()
                    || view.page(i).rotation != view.page(0).rotation) {
                return false;
            }
        }
        return true;
    }

    @Implementation
    protected boolean saveAsPDF(long docViewManager, String destPath) {
        return copyTo(Views.view(docViewManager), destPath);
    }

    @Implementation
    protected boolean createFlattenedCopy(long docViewManager, String filePath, boolean useInBuiltLib) {
        return copyTo(Views.view(docViewManager), filePath);
    }

    /**
     * Saving and flattening both copy the opened file byte for byte, so the copy holds no edits
     * and is not flattened; a failed copy returns false.
     */
    private static boolean copyTo(PdfEngine.DocView view, String destPath) {
        try {
            Files.copy(new File(view.doc.path).toPath(), new File(destPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected void getCurrentNavigationPosition(long docViewManager, PVLastViewedPosition lvp) {
        PdfEngine.DocView view = Views.view(docViewManager);
        lvp.mPageIndex = view.pageAtOffset(view.scrollY);
        lvp.mZoomLevel = view.zoom;
        lvp.mOffsetX = view.scrollX;
        lvp.mOffsetY = view.scrollY;
        lvp.mViewMode = view.viewMode;
    }

    /**
     * Every gutter getter returns the fixed PdfEngine.GUTTER and ignores the zoom and view-mode
     * arguments.
     */
    @Implementation
    protected int getHorizontalGutterAtZoom(long docViewHandler, double zoomLevel) {
        return PdfEngine.GUTTER;
    }

    @Implementation
    protected int getHorizontalGutterAtZoomForViewMode(long docViewManager, double zoomLevel, int sViewMode) {
        return PdfEngine.GUTTER;
    }

    @Implementation
    protected int getVerticalGutterAtZoom(long docViewHandler, double zoomLevel) {
        return PdfEngine.GUTTER;
    }

    @Implementation
    protected int getVerticalGutterAtZoomForViewMode(long docViewManager, double zoomLevel, int sViewMode) {
        return PdfEngine.GUTTER;
    }

    @Implementation
    protected int getHorizontalGutter(long docViewManager) {
        return PdfEngine.GUTTER;
    }

    @Implementation
    protected int getVerticalGutter(long docViewManager) {
        return PdfEngine.GUTTER;
    }

    @Implementation
    protected PageID getPageIDForDisplay(long docViewManager) {
        PdfEngine.DocView view = Views.view(docViewManager);
        return Views.pageId(view, view.pageAtOffset(view.scrollY));
    }

    @Implementation
    protected PageID getPageIDForIndex(long docViewHandler, int pageIndex) {
        return Views.pageId(Views.view(docViewHandler), pageIndex);
    }

    @Implementation
    protected int getPageHeight(long docViewManager, PageID pageID) {
        PdfEngine.DocView view = Views.view(docViewManager);
        return view.pageHeight(Views.pageIndex(view, pageID), 0);
    }

    @Implementation
    protected int getPageWidth(long docViewManager, PageID pageID) {
        PdfEngine.DocView view = Views.view(docViewManager);
        return view.pageWidth(Views.pageIndex(view, pageID), 0);
    }

    @Implementation
    protected Rect getPageRect(long docViewManager, PageID pageID) {
        PdfEngine.DocView view = Views.view(docViewManager);
        return Views.pageRect(view, Views.pageIndex(view, pageID), 0);
    }

    @Implementation
    protected Rect getPageRectAtZoomLevel(long docViewManager, PageID pageID, double zoomLevel) {
        PdfEngine.DocView view = Views.view(docViewManager);
        return Views.pageRect(view, Views.pageIndex(view, pageID), zoomLevel);
    }

    /**
     * No text is extracted, so page text and search find nothing.
     */
    @Implementation
    protected String getPageText(long docViewManager, PageID pageID, boolean forSearch) {
        return "";
    }

    @Implementation
    protected PVTypes.PVSize getScreenSize(long docViewManager) {
        PdfEngine.DocView view = Views.view(docViewManager);
        return new PVTypes.PVSize(view.screenWidth, view.screenHeight);
    }

    @Implementation
    protected void setScreenSize(long docViewManager, int screenWidth, int screenHeight, boolean allowLimitedTwoFingerGestureHandling) {
        PdfEngine.DocView view = Views.view(docViewManager);
        // Fit-width is kept across a screen resize only if the zoom was within 1e-6 of the old
        // fit-width zoom; other zooms and the scroll stay as they were, and nothing is reported.
        boolean fitWidth = Math.abs(view.zoom - view.fitWidthZoom()) < 1e-6;
        view.screenWidth = screenWidth;
        view.screenHeight = screenHeight;
        if (fitWidth) {
            view.zoom = view.fitWidthZoom();
            view.scrollX = Views.clampScrollX(view, view.scrollX);
            view.scrollY = Views.clampScrollY(view, view.scrollY);
            Views.reportZoomAndScroll(view);
        }
    }

    @Implementation
    public void setCurrentZoomLevel(long docViewManager, double zoomLevel, double scrollX, double scrollY) {
        setZoomAndScroll(Views.view(docViewManager), zoomLevel, (int) Math.round(scrollX), (int) Math.round(scrollY));
    }

    @Implementation
    protected void setCurrentZoomLevelAndScrollOffset(long docViewManager, double zoomLevel, int scrollX, int scrollY) {
        setZoomAndScroll(Views.view(docViewManager), zoomLevel, scrollX, scrollY);
    }

    private static void setZoomAndScroll(PdfEngine.DocView view, double zoomLevel, int scrollX, int scrollY) {
        if (zoomLevel > 0) {
            view.zoom = zoomLevel;
        }
        view.scrollX = Views.clampScrollX(view, scrollX);
        view.scrollY = Views.clampScrollY(view, scrollY);
        Views.reportZoomAndScroll(view);
    }

    @Implementation
    protected void doubleTapZoom(long docViewManager, double offset, double x, double y) {
        PdfEngine.DocView view = Views.view(docViewManager);
        double fit = view.fitWidthZoom();
        // Double tap toggles between fit width and twice fit width, ignoring offset, and scales
        // the scroll so the tapped point stays put: with fit 1.0, zoom 1.0, scrollX 0 and x 100,
        // the new zoom is 2.0 and scrollX becomes 100 * 2 - 100 = 100 before clamping.
        double newZoom = view.zoom > fit * 1.5 ? fit : fit * 2;
        double ratio = newZoom / view.zoom;
        setZoomAndScroll(view, newZoom, (int) Math.round((view.scrollX + x) * ratio - x), (int) Math.round((view.scrollY + y) * ratio - y));
    }

    @Implementation
    protected int getViewMode(long docViewManager) {
        return Views.view(docViewManager).viewMode;
    }

    @Implementation
    protected void setViewMode(long docViewManager, int viewMode) {
        PdfEngine.DocView view = Views.view(docViewManager);
        int oldMode = view.viewMode;
        if (view.docViewHandler instanceof PVDocViewHandler && oldMode != viewMode) {
            ((PVDocViewHandler) view.docViewHandler).viewModeWillChange(viewMode);
        }
        view.viewMode = viewMode;
        if (view.docViewHandler instanceof PVDocViewHandler && oldMode != viewMode) {
            ((PVDocViewHandler) view.docViewHandler).viewModeDidChange(viewMode);
        }
    }

    @Implementation
    protected int getBackgroundColor(long docViewManager) {
        return Views.view(docViewManager).backgroundColor;
    }

    @Implementation
    protected void setBackgroundColor(long docViewManager, int bgColor) {
        Views.view(docViewManager).backgroundColor = bgColor;
    }

    @Implementation
    protected int getGalleyHeight(long docViewManager, PageID pageID, double zoomLevel) {
        return Views.view(docViewManager).contentHeight(zoomLevel);
    }

    @Implementation
    protected int getGalleyWidth(long docViewManager, PageID pageID, double zoomLevel) {
        return Views.view(docViewManager).contentWidth(zoomLevel);
    }

    @Implementation
    protected int getGalleyWidthForViewMode(long docViewManager, PageID pageID, double zoomLevel, int sViewMode) {
        return Views.view(docViewManager).contentWidth(zoomLevel);
    }

    @Implementation
    protected PageID getLastNavigationPosition(long docViewManager) {
        return getPageIDForDisplay(docViewManager);
    }

    @Implementation
    protected double getZoomLevel(long docViewManager) {
        return Views.view(docViewManager).zoom;
    }

    @Implementation
    protected boolean isPointWithinPage(long docViewManager, int docx, int docy) {
        PdfEngine.DocView view = Views.view(docViewManager);
        return Views.pageRect(view, view.pageAtOffset(docy), 0).contains(docx, docy);
    }

    @Implementation
    protected int paintCanvas(long docViewManager, Canvas canvas, PageID pageID, double zoomLevel, int left, int top, int right, int bottom, int destLeft, int destTop, int destRight, int destBottom) {
        return Views.view(docViewManager).paint(canvas, zoomLevel, left, top, right, bottom, destLeft, destTop, destRight, destBottom);
    }

    @Implementation
    protected int paintTransformedCanvas(long docViewManager, Canvas canvas, double zoomLevel, int x, int y, int sleft, int stop, int sright, int sbot, int destLeft, int destTop, int destRight, int destBottom) {
        return Views.view(docViewManager).paint(canvas, zoomLevel, sleft + x, stop + y, sright + x, sbot + y, destLeft, destTop, destRight, destBottom);
    }

    /**
     * Painting here is done at once, so tiles always report PdfEngine.PAINT_STATE_COMPLETE.
     */
    @Implementation
    protected int getTilesStateForPaint(long docViewManager, int left, int top, int right, int bottom, PageID pageID) {
        return PdfEngine.PAINT_STATE_COMPLETE;
    }

    @Implementation
    protected void scroll(long docViewManager, int scrollX, int scrollY) {
        PdfEngine.DocView view = Views.view(docViewManager);
        // Unlike setZoomAndScroll, a plain scroll is not reported to the viewer.
        view.scrollX = Views.clampScrollX(view, scrollX);
        view.scrollY = Views.clampScrollY(view, scrollY);
    }

    @Implementation
    protected void gotoPage(long docViewManager, PageID pageID, boolean freeCurrentTiles, boolean resetPrevPosition) {
        PdfEngine.DocView view = Views.view(docViewManager);
        int index = Views.pageIndex(view, pageID);
        view.scrollY = Views.clampScrollY(view, view.pageTop(index, 0) - PdfEngine.GUTTER);
        Views.reportZoomAndScroll(view);
        if (view.docViewHandler instanceof PVDocViewHandler) {
            ((PVDocViewHandler) view.docViewHandler).didGoToPage(Views.pageId(view, index));
        }
    }

    @Implementation
    protected Rect getVisiblePageRect(long docViewManager, PageID pageID) {
        PdfEngine.DocView view = Views.view(docViewManager);
        Rect page = Views.pageRect(view, Views.pageIndex(view, pageID), 0);
        Rect screen = new Rect(view.scrollX, view.scrollY, view.scrollX + view.screenWidth, view.scrollY + view.screenHeight);
        return page.intersect(screen) ? page : new Rect();
    }

    @Implementation
    protected boolean wantsTapGesture(long docViewManager, long handlerid, int x, int y) {
        PdfEngine.DocView view = Views.view(docViewManager);
        return Views.widgetAt(view, view.scrollX + x, view.scrollY + y) >= 0 || view.focusedWidget >= 0;
    }

    @Implementation
    protected void handleTapGesture(long docViewManager, long handlerid, int x, int y) {
        PdfEngine.DocView view = Views.view(docViewManager);
        Views.focusWidget(view, Views.widgetAt(view, view.scrollX + x, view.scrollY + y));
    }

    @Implementation
    protected void exitActiveHandler(long docViewManager) {
        PdfEngine.DocView view = Views.view(docViewManager);
        if (view.focusedWidget >= 0) {
            Views.focusWidget(view, -1);
        }
    }

    /**
     * Smart zoom does nothing: the point comes back unchanged.
     */
    @Implementation
    protected Point checkAndSetForSmartZoom(long docViewManager, int x, int y, PageID p) {
        return new Point(x, y);
    }

    /**
     * Any operation is permitted unless the file is encrypted; the access type, the operation and
     * the signing restrictions are ignored.
     */
    @Implementation
    protected boolean isOperationPermitted(long docViewManager, int accessType, int operation, boolean considerESignRestrictions) {
        return !Views.view(docViewManager).doc.pdf.isEncrypted();
    }

    @Implementation
    protected PointF convertPointFromDeviceSpaceToDocumentSpace(long docViewManager, double devx, double devy, PageID p) {
        PdfEngine.DocView view = Views.view(docViewManager);
        return Views.scrollToDoc(view, Views.pageIndex(view, p), devx + view.scrollX, devy + view.scrollY, 0);
    }

    @Implementation
    protected PointF convertPointFromScrollSpaceToDocumentSpace(long docViewManager, int scrollx, int scrolly, PageID p) {
        PdfEngine.DocView view = Views.view(docViewManager);
        return Views.scrollToDoc(view, Views.pageIndex(view, p), scrollx, scrolly, 0);
    }

    @Implementation
    protected PointF convertPointFromScrollSpaceToDocumentSpaceWithZoom(long docViewManager, int scrollx, int scrolly, PageID p, double zoom) {
        PdfEngine.DocView view = Views.view(docViewManager);
        return Views.scrollToDoc(view, Views.pageIndex(view, p), scrollx, scrolly, zoom);
    }

    @Implementation
    protected PointF convertPointFromDocumentSpaceToDeviceSpace(long docViewManager, double docx, double docy, PageID p) {
        PdfEngine.DocView view = Views.view(docViewManager);
        PointF point = Views.docToScroll(view, Views.pageIndex(view, p), docx, docy, 0);
        point.offset(-view.scrollX, -view.scrollY);
        return point;
    }

    @Implementation
    protected long convertFromDocumentToDeviceSpaceReal(long docViewManager, float value, boolean isHorizontal) {
        return Math.round(value * Views.view(docViewManager).zoom);
    }

    @Implementation
    protected PointF convertPointFromDocumentSpaceToScrollSpaceAtCurrentZoom(long docViewManager, double docx, double docy, PageID p) {
        PdfEngine.DocView view = Views.view(docViewManager);
        return Views.docToScroll(view, Views.pageIndex(view, p), docx, docy, 0);
    }

    @Implementation
    protected PointF convertPointFromDocumentSpaceToScrollSpace(long docViewManager, double docx, double docy, PageID p, double zoom) {
        PdfEngine.DocView view = Views.view(docViewManager);
        return Views.docToScroll(view, Views.pageIndex(view, p), docx, docy, zoom);
    }

    @Implementation
    protected int getOffsetForPage(long docViewManager, PageID pageID) {
        PdfEngine.DocView view = Views.view(docViewManager);
        return view.pageTop(Views.pageIndex(view, pageID), 0);
    }

    @Implementation
    protected PageID getPageAtOffset(long docViewManager, int yOffset) {
        PdfEngine.DocView view = Views.view(docViewManager);
        return Views.pageId(view, view.pageAtOffset(yOffset));
    }

    @Implementation
    protected boolean shouldShowSecurityLock(long docViewManager) {
        return Views.view(docViewManager).doc.pdf.isEncrypted();
    }

    @Implementation
    protected boolean isAcroForm(long docViewManager) {
        return !Views.view(docViewManager).doc.pdf.getWidgets().isEmpty();
    }

    @Implementation
    protected void setInitialView(long docViewManager, int pageindex, double zoomLevel, int x, int y, float reflowFontsize, int viewMode) {
        PdfEngine.DocView view = Views.view(docViewManager);
        if (viewMode > 0) {
            view.viewMode = viewMode;
        }
        view.zoom = zoomLevel > 0 ? zoomLevel : view.fitWidthZoom();
        view.scrollX = Views.clampScrollX(view, x);
        int pageIndex = Math.max(0, Math.min(pageindex, view.numPages() - 1));
        view.scrollY = Views.clampScrollY(view, y > 0 ? y : view.pageTop(pageIndex, 0) - PdfEngine.GUTTER);
        Views.reportZoomAndScroll(view);
        if (view.docViewHandler instanceof PVDocViewHandler) {
            ((PVDocViewHandler) view.docViewHandler).didCompleteInitialRendering();
        }
    }

    @Implementation
    protected void navigateToPage(long docViewManager, PageID pageID) {
        gotoPage(docViewManager, pageID, false, false);
    }

    /**
     * Creator and producer metadata are not read; both come back empty.
     */
    @Implementation
    protected String getDocumentCreator(long docViewManager) {
        return "";
    }

    @Implementation
    protected String getDocumentProducer(long docViewManager) {
        return "";
    }

    /**
     * The creation date is the file's last-modified time, not a date read from the document.
     */
    @Implementation
    protected long getDocumentCreationDate(long docViewManager) {
        return new File(Views.view(docViewManager).doc.path).lastModified();
    }
}
