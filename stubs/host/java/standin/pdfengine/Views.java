package standin.pdfengine;

import android.graphics.PointF;
import android.graphics.Rect;

import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVDocViewHandler;
import com.adobe.libs.pdfviewer.forms.ARWidgetHandler;

/**
 * Shared geometry of the PDF engine stand-in shadows: page ids, page rectangles, conversions
 * between document space (PDF points, origin at the bottom left of the page box) and scroll space
 * (pixels of the laid-out pages), and the up-calls the engine makes to the Java side.
 */
public final class Views {

    private Views() {
    }

    public static PdfEngine.DocView view(long handle) {
        PdfEngine.DocView view = PdfEngine.view(handle);
        if (view == null) {
            throw new IllegalStateException("No doc view for handle " + handle);
        }
        return view;
    }

    public static PageID pageId(PdfEngine.DocView view, int index) {
        return index >= 0 && index < view.numPages() ? new PageID(view.handle, index) : new PageID();
    }

    /** The page a page id names; an invalid id stands for the page on display. */
    public static int pageIndex(PdfEngine.DocView view, PageID pageID) {
        int index = pageID != null ? pageID.getID() : -1;
        return index >= 0 && index < view.numPages() ? index : view.pageAtOffset(view.scrollY);
    }

    public static Rect pageRect(PdfEngine.DocView view, int index, double zoom) {
        int left = view.pageLeft(index, zoom);
        int top = view.pageTop(index, zoom);
        return new Rect(left, top, left + view.pageWidth(index, zoom), top + view.pageHeight(index, zoom));
    }

    public static PointF docToScroll(PdfEngine.DocView view, int index, double docX, double docY, double zoom) {
        double z = view.effectiveZoom(zoom);
        PdfFile.Page page = view.page(index);
        return new PointF((float) (view.pageLeft(index, zoom) + (docX - page.box[0]) * z),
                (float) (view.pageTop(index, zoom) + (page.box[3] - docY) * z));
    }

    public static PointF scrollToDoc(PdfEngine.DocView view, int index, double scrollX, double scrollY, double zoom) {
        double z = view.effectiveZoom(zoom);
        PdfFile.Page page = view.page(index);
        return new PointF((float) (page.box[0] + (scrollX - view.pageLeft(index, zoom)) / z),
                (float) (page.box[3] - (scrollY - view.pageTop(index, zoom)) / z));
    }

    public static PVTypes.PVRealRect docRectToScroll(PdfEngine.DocView view, int index, PVTypes.PVRealRect rect, double zoom) {
        PointF a = docToScroll(view, index, rect.xMin, rect.yMin, zoom);
        PointF b = docToScroll(view, index, rect.xMax, rect.yMax, zoom);
        return new PVTypes.PVRealRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    public static PVTypes.PVRealRect scrollRectToDoc(PdfEngine.DocView view, int index, PVTypes.PVRealRect rect, double zoom) {
        PointF a = scrollToDoc(view, index, rect.xMin, rect.yMin, zoom);
        PointF b = scrollToDoc(view, index, rect.xMax, rect.yMax, zoom);
        return new PVTypes.PVRealRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    public static int clampScrollX(PdfEngine.DocView view, int x) {
        return Math.max(0, Math.min(x, Math.max(0, view.contentWidth(0) - view.screenWidth)));
    }

    public static int clampScrollY(PdfEngine.DocView view, int y) {
        return Math.max(0, Math.min(y, Math.max(0, view.contentHeight(0) - view.screenHeight)));
    }

    /** Tells the registered doc view handler the zoom, content size and scroll of the view. */
    public static void reportZoomAndScroll(PdfEngine.DocView view) {
        if (view.docViewHandler instanceof PVDocViewHandler) {
            ((PVDocViewHandler) view.docViewHandler).zoomAndScrollChanged(view.zoom, view.contentWidth(0),
                    view.contentHeight(0), view.scrollX, view.scrollY, false);
        }
    }

    /** A native field object of this stand-in: the doc view handle and the widget number. */
    public static long fieldObject(PdfEngine.DocView view, int widgetIndex) {
        return (view.handle << 16) | (widgetIndex + 1);
    }

    public static PdfEngine.DocView viewOfField(long fieldObject) {
        return PdfEngine.view(fieldObject >>> 16);
    }

    public static int widgetOfField(long fieldObject) {
        return (int) (fieldObject & 0xFFFF) - 1;
    }

    /** Focuses a widget (or none, with -1), tells the forms widget handler and moves the field view. */
    public static void focusWidget(PdfEngine.DocView view, int widgetIndex) {
        view.focusedWidget = widgetIndex;
        if (view.widgetHandler instanceof ARWidgetHandler) {
            ARWidgetHandler handler = (ARWidgetHandler) view.widgetHandler;
            if (widgetIndex >= 0) {
                handler.showToolbars(fieldObject(view, widgetIndex));
            } else {
                handler.hideToolbars();
            }
        }
        if (widgetIndex >= 0) {
            // bring the widget into view
            PdfFile.Widget widget = view.doc.pdf.getWidgets().get(widgetIndex);
            android.graphics.RectF rect = view.widgetRect(widget, 0);
            if (rect.top < view.scrollY || rect.bottom > view.scrollY + view.screenHeight) {
                view.scrollY = clampScrollY(view, (int) rect.top - PdfEngine.GUTTER);
                reportZoomAndScroll(view);
            }
        }
        FieldViews.activate(view, widgetIndex);
        if (view.docViewHandler instanceof PVDocViewHandler) {
            ((PVDocViewHandler) view.docViewHandler).requestCanvasRedraw(
                    new com.adobe.libs.pdfviewer.core.PVTileKey(0, 0, view.zoom, new PageID(), view.screenWidth, view.screenHeight, 0));
        }
    }

    /** The widget at a scroll-space point, or -1. */
    public static int widgetAt(PdfEngine.DocView view, int scrollX, int scrollY) {
        java.util.List<PdfFile.Widget> widgets = view.doc.pdf.getWidgets();
        for (int i = 0; i < widgets.size(); i++) {
            if (view.widgetRect(widgets.get(i), 0).contains(scrollX, scrollY)) {
                return i;
            }
        }
        return -1;
    }
}
