package standin.pdfengine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.adobe.libs.pdfviewer.config.PVConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the document and view state of the native PDF engine ("echosignviewer") under
 * Robolectric: open documents and their doc views, kept by handle. A doc view lays the pages out
 * top to bottom (the continuous view mode) with gutters, at a zoom in pixels per PDF point, and
 * paints each page plainly: a white sheet with a border, its form widgets as outlined boxes and
 * its page number. Page content is not rendered.
 */
public final class PdfEngine {

    public static final int GUTTER = 8;
    public static final int PAINT_STATE_COMPLETE = 2;

    private static final AtomicLong sNextHandle = new AtomicLong(0x1000);
    private static final Map<Long, Doc> sDocs = new ConcurrentHashMap<>();
    private static final Map<Long, DocView> sViews = new ConcurrentHashMap<>();

    private PdfEngine() {
    }

    /** An open document. */
    public static final class Doc {
        public final long handle;
        public final String path;
        public final PdfFile pdf;
        public volatile boolean closed;

        Doc(long handle, String path, PdfFile pdf) {
            this.handle = handle;
            this.path = path;
            this.pdf = pdf;
        }
    }

    /** A doc view: layout, zoom, scroll and the view mode of one document on one screen. */
    public static final class DocView {
        public final long handle;
        public final Doc doc;
        public Object docViewHandler;
        public Object widgetHandler;
        public Object fieldManager;
        public Object docViewManager;
        /** The platform view of the focused widget (signing mode) and that widget, else -1. */
        public Object fieldView;
        public int fieldViewWidget = -1;
        /** What the field views handed the engine, by widget number. */
        public final Map<Integer, FieldViews.Value> values = new ConcurrentHashMap<>();
        public int screenWidth;
        public int screenHeight;
        public double zoom;
        public int scrollX;
        public int scrollY;
        public int viewMode = PVConstants.CONTINUOUS;
        public int backgroundColor = Color.rgb(0xE0, 0xE0, 0xE0);
        public int focusedWidget = -1;

        DocView(long handle, Doc doc, int screenWidth, int screenHeight) {
            this.handle = handle;
            this.doc = doc;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.zoom = fitWidthZoom();
        }

        public int numPages() {
            return doc.pdf.getPages().size();
        }

        public PdfFile.Page page(int index) {
            return doc.pdf.getPages().get(Math.max(0, Math.min(index, numPages() - 1)));
        }

        public double maxPageWidth() {
            double max = 1;
            for (PdfFile.Page page : doc.pdf.getPages()) {
                max = Math.max(max, page.width());
            }
            return max;
        }

        public double fitWidthZoom() {
            return screenWidth > 2 * GUTTER ? (screenWidth - 2.0 * GUTTER) / maxPageWidth() : 1.0;
        }

        public double effectiveZoom(double zoomLevel) {
            return zoomLevel > 0 ? zoomLevel : zoom;
        }

        public int pageWidth(int index, double zoomLevel) {
            return (int) Math.round(page(index).width() * effectiveZoom(zoomLevel));
        }

        public int pageHeight(int index, double zoomLevel) {
            return (int) Math.round(page(index).height() * effectiveZoom(zoomLevel));
        }

        /** Top of page index in scroll space. */
        public int pageTop(int index, double zoomLevel) {
            int top = GUTTER;
            for (int i = 0; i < index; i++) {
                top += pageHeight(i, zoomLevel) + GUTTER;
            }
            return top;
        }

        /** Left of page index in scroll space: pages are centred in the widest page's column. */
        public int pageLeft(int index, double zoomLevel) {
            int column = (int) Math.round(maxPageWidth() * effectiveZoom(zoomLevel));
            return GUTTER + (column - pageWidth(index, zoomLevel)) / 2;
        }

        public int contentWidth(double zoomLevel) {
            return (int) Math.round(maxPageWidth() * effectiveZoom(zoomLevel)) + 2 * GUTTER;
        }

        public int contentHeight(double zoomLevel) {
            return pageTop(numPages(), zoomLevel);
        }

        /** The page whose slot (page plus the gutter below it) holds the scroll-space y. */
        public int pageAtOffset(int y) {
            for (int i = 0; i < numPages(); i++) {
                if (y < pageTop(i + 1, 0)) {
                    return i;
                }
            }
            return numPages() - 1;
        }

        /** Scroll-space rectangle of a widget. */
        public RectF widgetRect(PdfFile.Widget widget, double zoomLevel) {
            PdfFile.Page page = page(widget.pageIndex);
            double z = effectiveZoom(zoomLevel);
            double left = pageLeft(widget.pageIndex, zoomLevel);
            double top = pageTop(widget.pageIndex, zoomLevel);
            double x0 = Math.min(widget.rect[0], widget.rect[2]) - page.box[0];
            double x1 = Math.max(widget.rect[0], widget.rect[2]) - page.box[0];
            double y0 = page.box[3] - Math.max(widget.rect[1], widget.rect[3]);
            double y1 = page.box[3] - Math.min(widget.rect[1], widget.rect[3]);
            return new RectF((float) (left + x0 * z), (float) (top + y0 * z), (float) (left + x1 * z), (float) (top + y1 * z));
        }

        /**
         * Paints the pages that meet the scroll-space source rectangle into the canvas, the source
         * rectangle mapped onto the destination rectangle.
         */
        public int paint(Canvas canvas, double zoomLevel, int left, int top, int right, int bottom,
                         int destLeft, int destTop, int destRight, int destBottom) {
            canvas.save();
            float sx = right > left ? (float) (destRight - destLeft) / (right - left) : 1f;
            float sy = bottom > top ? (float) (destBottom - destTop) / (bottom - top) : 1f;
            canvas.translate(destLeft, destTop);
            canvas.scale(sx, sy);
            canvas.translate(-left, -top);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(backgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
            for (int i = 0; i < numPages(); i++) {
                int pageTop = pageTop(i, zoomLevel);
                int pageLeft = pageLeft(i, zoomLevel);
                int pageRight = pageLeft + pageWidth(i, zoomLevel);
                int pageBottom = pageTop + pageHeight(i, zoomLevel);
                if (pageBottom < top || pageTop > bottom || pageRight < left || pageLeft > right) {
                    continue;
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawRect(pageLeft, pageTop, pageRight, pageBottom, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(Color.GRAY);
                canvas.drawRect(pageLeft, pageTop, pageRight, pageBottom, paint);
                for (PdfFile.Widget widget : page(i).widgets) {
                    int index = doc.pdf.getWidgets().indexOf(widget);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(index == focusedWidget ? Color.argb(0x60, 0x2D, 0x7F, 0xE0) : Color.argb(0x30, 0x2D, 0x7F, 0xE0));
                    canvas.drawRect(widgetRect(widget, zoomLevel), paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.rgb(0x2D, 0x7F, 0xE0));
                    canvas.drawRect(widgetRect(widget, zoomLevel), paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(Math.max(10f, (float) (12 * effectiveZoom(zoomLevel))));
                canvas.drawText(String.valueOf(i + 1), pageLeft + 8, pageBottom - 8, paint);
            }
            canvas.restore();
            return PAINT_STATE_COMPLETE;
        }
    }

    public static Doc open(String path) throws java.io.IOException {
        String filePath = path.startsWith("file://") ? path.substring("file://".length()) : path;
        PdfFile pdf = PdfFile.open(new java.io.File(filePath));
        long handle = sNextHandle.incrementAndGet();
        Doc doc = new Doc(handle, filePath, pdf);
        sDocs.put(handle, doc);
        return doc;
    }

    public static Doc doc(long handle) {
        return sDocs.get(handle);
    }

    public static void close(long docHandle) {
        Doc doc = sDocs.remove(docHandle);
        if (doc != null) {
            doc.closed = true;
        }
    }

    public static DocView createView(Doc doc, int screenWidth, int screenHeight) {
        long handle = sNextHandle.incrementAndGet();
        DocView view = new DocView(handle, doc, screenWidth, screenHeight);
        sViews.put(handle, view);
        return view;
    }

    /** The doc view with the given handle, or null once it has been destroyed. */
    public static DocView view(long handle) {
        return sViews.get(handle);
    }

    public static void destroyView(long handle) {
        sViews.remove(handle);
    }
}
