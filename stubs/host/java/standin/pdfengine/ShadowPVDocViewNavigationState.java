/*
 * Answers the engine's navigation-state natives from the PdfEngine.DocView whose handle arrives as
 * nav, reading and changing its zoom, scroll offset, screen size and page boxes. Views.view throws
 * IllegalStateException for an unknown handle, while getNativeDocViewNavigationState gives back
 * the handle itself when a view exists and 0 otherwise. Through Views.pageIndex, a null or
 * out-of-range page id stands for the page at the current scrollY. Overloads that take an inverse
 * zoom pass 1/inverseZoom on, and 0 when it is not positive. navigateToLocation and
 * setViewPortSize (when asked to update zoom) change the view and then report zoom and scroll to
 * the registered handler.
 */
package standin.pdfengine;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVDocViewNavigationState;
import com.adobe.libs.pdfviewer.misc.PVLastViewedPosition;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the navigation-state natives of the PDF engine: positions, page boxes, scrollable
 * size, visible range and conversions of the doc view kept by PdfEngine. The navigation state of
 * a doc view has the doc view's handle.
 */
@Implements(value = PVDocViewNavigationState.class, isInAndroidSdk = false)
public class ShadowPVDocViewNavigationState {

    @Implementation
    protected long getNativeDocViewNavigationState(long nativeDocNavigationState) {
        return PdfEngine.view(nativeDocNavigationState) != null ? nativeDocNavigationState : 0;
    }

    @Implementation
    protected void getNavigationPositionForPage(long nav, PageID pageID, PVLastViewedPosition navPos) {
        PdfEngine.DocView view = Views.view(nav);
        navPos.mPageIndex = Views.pageIndex(view, pageID);
        navPos.mZoomLevel = view.zoom;
        navPos.mOffsetX = view.scrollX;
        navPos.mOffsetY = view.scrollY;
        navPos.mViewMode = view.viewMode;
    }

    @Implementation
    protected PageID getCurrentPageID(long nav) {
        PdfEngine.DocView view = Views.view(nav);
        return Views.pageId(view, view.pageAtOffset(view.scrollY));
    }

    @Implementation
    protected int getRotationGeometryNative(long nav, PageID pageID) {
        PdfEngine.DocView view = Views.view(nav);
        return view.page(Views.pageIndex(view, pageID)).rotation;
    }

    @Implementation
    protected PVTypes.PVRealRect getMediaBoxGeometryNative(long nav, PageID pageID) {
        PdfEngine.DocView view = Views.view(nav);
        double[] box = view.page(Views.pageIndex(view, pageID)).box;
        return new PVTypes.PVRealRect(box[0], box[1], box[2], box[3]);
    }

    @Implementation
    protected Point getScrollOffset(long nav) {
        PdfEngine.DocView view = Views.view(nav);
        return new Point(view.scrollX, view.scrollY);
    }

    @Implementation
    protected PVTypes.PVSize getScrollableSize(long nav, PageID pageID, double zoomLevel) {
        PdfEngine.DocView view = Views.view(nav);
        return new PVTypes.PVSize(view.contentWidth(zoomLevel), view.contentHeight(zoomLevel));
    }

    @Implementation
    protected PVTypes.PVRealPoint convertFromDocumentToScrollSpace(long nav, PVTypes.PVRealPoint realPoint, PageID pageID) {
        PdfEngine.DocView view = Views.view(nav);
        PointF p = Views.docToScroll(view, Views.pageIndex(view, pageID), realPoint.x, realPoint.y, 0);
        return new PVTypes.PVRealPoint(p.x, p.y);
    }

    @Implementation
    protected PVTypes.PVRealPoint convertFromScrollToDocumentSpace(long nav, PVTypes.PVRealPoint realPoint, PageID pageID) {
        PdfEngine.DocView view = Views.view(nav);
        PointF p = Views.scrollToDoc(view, Views.pageIndex(view, pageID), realPoint.x, realPoint.y, 0);
        return new PVTypes.PVRealPoint(p.x, p.y);
    }

    @Implementation
    protected PVTypes.PVRealPoint convertFromScrollToDocumentSpace(long nav, PVTypes.PVRealPoint realPoint, PageID pageID, float inverseZoom, int rotation) {
        PdfEngine.DocView view = Views.view(nav);
        PointF p = Views.scrollToDoc(view, Views.pageIndex(view, pageID), realPoint.x, realPoint.y, inverseZoom > 0 ? 1 / inverseZoom : 0);
        return new PVTypes.PVRealPoint(p.x, p.y);
    }

    @Implementation
    protected PVTypes.PVRealRect convertFromScrollToDocumentSpace(long nav, PVTypes.PVRealRect realRect, PageID pageID, float inverseZoom, int rotation, boolean reflowMode) {
        PdfEngine.DocView view = Views.view(nav);
        return Views.scrollRectToDoc(view, Views.pageIndex(view, pageID), realRect, inverseZoom > 0 ? 1 / inverseZoom : 0);
    }

    @Implementation
    protected PVTypes.PVRealRect convertFromDocumentToScrollSpace(long nav, PVTypes.PVRealRect realRect, PageID pageID) {
        PdfEngine.DocView view = Views.view(nav);
        return Views.docRectToScroll(view, Views.pageIndex(view, pageID), realRect, 0);
    }

    @Implementation
    protected PVTypes.PVRealRect convertFromDocumentToScrollSpace(long nav, PVTypes.PVRealRect realRect, PageID pageID, float zoom, int rotation) {
        PdfEngine.DocView view = Views.view(nav);
        return Views.docRectToScroll(view, Views.pageIndex(view, pageID), realRect, zoom);
    }

    @Implementation
    protected PVTypes.PVRealRect convertFromScrollToDocumentSpace(long nav, PVTypes.PVRealRect realRect, PageID pageID) {
        PdfEngine.DocView view = Views.view(nav);
        return Views.scrollRectToDoc(view, Views.pageIndex(view, pageID), realRect, 0);
    }

    @Implementation
    protected Rect convertFromPageToScrollSpace(long nav, Rect rect, PageID pageID, double zoomAtDraw, int rotationAtDraw) {
        PdfEngine.DocView view = Views.view(nav);
        int index = Views.pageIndex(view, pageID);
        Rect result = new Rect(rect);
        result.offset(view.pageLeft(index, zoomAtDraw), view.pageTop(index, zoomAtDraw));
        return result;
    }

    @Implementation
    protected void navigateToLocation(long nav, PVTypes.PVDocRect docRect) {
        PdfEngine.DocView view = Views.view(nav);
        PVTypes.PVRealRect rect = Views.docRectToScroll(view, Views.pageIndex(view, docRect.pageID), docRect.rect, 0);
        view.scrollY = Views.clampScrollY(view, (int) rect.yMin - PdfEngine.GUTTER);
        Views.reportZoomAndScroll(view);
    }

    @Implementation
    protected PageID getPageAtOffset(long nav, Point point) {
        PdfEngine.DocView view = Views.view(nav);
        return Views.pageId(view, view.pageAtOffset(point.y));
    }

    @Implementation
    protected PageID getPageAtLocation(long nav, Point point) {
        PdfEngine.DocView view = Views.view(nav);
        int index = view.pageAtOffset(point.y);
        return Views.pageRect(view, index, 0).contains(point.x, point.y) ? Views.pageId(view, index) : new PageID();
    }

    @Implementation
    protected boolean docPointIsValid(long nav, PVTypes.PVDocPoint docPoint) {
        PdfEngine.DocView view = Views.view(nav);
        if (docPoint.pageID == null || !docPoint.pageID.isValid() || docPoint.pageID.getID() >= view.numPages()) {
            return false;
        }
        double[] box = view.page(docPoint.pageID.getID()).box;
        return docPoint.point.x >= Math.min(box[0], box[2]) && docPoint.point.x <= Math.max(box[0], box[2])
                && docPoint.point.y >= Math.min(box[1], box[3]) && docPoint.point.y <= Math.max(box[1], box[3]);
    }

    @Implementation
    protected Rect getVisiblePageRect(long nav, PageID pageID) {
        PdfEngine.DocView view = Views.view(nav);
        Rect page = Views.pageRect(view, Views.pageIndex(view, pageID), 0);
        return page.intersect(getCurrentViewportRect(nav)) ? page : new Rect();
    }

    @Implementation
    protected Rect getPageRect(long nav, PageID pageID, float scaleFactor) {
        PdfEngine.DocView view = Views.view(nav);
        return Views.pageRect(view, Views.pageIndex(view, pageID), scaleFactor > 0 ? view.zoom * scaleFactor : 0);
    }

    @Implementation
    protected Rect getCurrentViewportRect(long nav) {
        PdfEngine.DocView view = Views.view(nav);
        return new Rect(view.scrollX, view.scrollY, view.scrollX + view.screenWidth, view.scrollY + view.screenHeight);
    }

    @Implementation
    protected PageID[] getVisiblePageRange(long nav) {
        PdfEngine.DocView view = Views.view(nav);
        return new PageID[]{Views.pageId(view, view.pageAtOffset(view.scrollY)),
                Views.pageId(view, view.pageAtOffset(view.scrollY + Math.max(0, view.screenHeight - 1)))};
    }

    @Implementation
    protected void setViewPortSize(long nav, PVTypes.PVSize newUsableViewPortSize, boolean shouldUpdateZoom) {
        PdfEngine.DocView view = Views.view(nav);
        view.screenWidth = newUsableViewPortSize.width;
        view.screenHeight = newUsableViewPortSize.height;
        if (shouldUpdateZoom) {
            view.zoom = view.fitWidthZoom();
            Views.reportZoomAndScroll(view);
        }
    }

    @Implementation
    protected boolean isZoomLevelDefault(long nav) {
        PdfEngine.DocView view = Views.view(nav);
        return Math.abs(view.zoom - view.fitWidthZoom()) < 1e-6;
    }
}
