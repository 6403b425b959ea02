/*
 * Starts the viewer through PVApp, writes a small two-page PDF to the cache dir and opens it with
 * Loader. Loader is a PVDocLoaderManager that records the load and any fatal error and reports a
 * 400 by 600 screen. With no handlerFactory, Loader stops at onStandardDocLoaded, and the first
 * test uses the doc view manager alone to read the page count, page size and form state and to
 * paint a bitmap. With a factory, the load goes on to the base class's handling and builds a
 * Handler over a PVViewPager in an activity, and the second test lays out and draws that view.
 * Each test idles the main looper before checking the load.
 */
package com.adobe.libs.pdfviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import androidx.test.core.app.ApplicationProvider;

import com.adobe.libs.pdfviewer.analytics.IPVAnalytics;
import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVDocViewHandlerImpl;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;
import com.adobe.libs.pdfviewer.javascript.PVJavaScript;
import com.adobe.libs.pdfviewer.misc.PVLastViewedPosition;
import com.adobe.libs.pdfviewer.core.PVKeyboardHelper;
import com.adobe.libs.pdfviewer.viewer.PVViewPager;
import com.adobe.libs.pdfviewer.viewer.PVNativeViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import standin.pdfengine.ShadowReLinkerInstance;

/** The viewer loads its engine, opens a PDF, reports its pages and paints them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PVDocLoaderManagerTest {

    private static final class Loader extends PVDocLoaderManager {
        boolean loaded;
        PVError error;
        /**
         * Left null in the first test, so the load goes no further than recording loaded.
         */
        java.util.function.Function<Loader, PVDocViewHandlerImpl> handlerFactory;

        Loader(String path) {
            super(path);
        }

        @Override
        protected void onStandardDocLoaded() {
            loaded = true;
            if (handlerFactory != null) {
                // The base class's handling is reached only when a factory is set;
                // createDocViewHandler applies that factory.
                super.onStandardDocLoaded();
            }
        }

        @Override
        protected void handleFatalError(PVError error, String param, int errorId, boolean errorFatal, String customMsg) {
            this.error = error;
        }

        @Override protected void getDocumentPassword(long nativeCallback) {}
        @Override protected void showSavingIndicator(boolean visible) {}
        @Override protected void updateLastViewedPosition(int pageNum, double scale, int left, int top, float rotation, int displayMode) {}
        @Override protected PVNativeViewer getNativeViewer() { return new PVNativeViewer(); }
        @Override protected PVJavaScript getJavascriptInstance(long nativePtr) { return null; }
        @Override protected PVDocViewHandlerImpl createDocViewHandler() { return handlerFactory.apply(this); }
        /**
         * The screen matches the 400 by 600 bitmaps and layout the tests use.
         */
        @Override protected int getScreenWidth() { return 400; }
        @Override protected int getScreenHeight() { return 600; }
        @Override protected void onPortfolioLoaded() {}
        @Override public void showLCRMDialog(long callback, boolean success, String operation, String message, String positiveBtn,
                                             String negativeBtn, String neutralBtn, boolean positiveBtnEnabled, boolean neutralBtnEnabled) {}
    }

    /** The doc view handler a host gives the viewer: shows the document in view mode 1. */
    private static final class Handler extends PVDocViewHandlerImpl {
        Handler(FragmentActivity activity, PVViewPager viewPager, PVDocViewManager docViewManager) {
            super(activity, viewPager, null, docViewManager, activity.getSupportFragmentManager());
        }

        @Override
        public void init(PVLastViewedPosition lastViewedPosition) {
            // After the base init, a new position in view mode 1 is set on the manager and used as
            // the initial view; lastViewedPosition only reaches the base init.
            super.init(lastViewedPosition);
            PVLastViewedPosition position = new PVLastViewedPosition();
            position.mViewMode = 1;
            mDocViewManager.setViewMode(position.mViewMode);
            setInitialView(position);
        }

        @Override public PVKeyboardHelper getKeyboardHelper() { return null; }
        @Override public Boolean getRTLEnabled() { return false; }
        @Override public void reflowInfoReady(PVTypes.ReflowInfoKey reflowInfoKey, PVTypes.ReflowInfo reflowInfo) {}
        @Override public void didCompleteInitialRendering() {}
        @Override public void updatePagesInfo() {}
        @Override public void nightModeToggled(boolean isNightMode) {}
        @Override public void updateUndoRedoState(int canUndo, int canRedo, String undoLabel, String undoTooltip, String redoLabel, String redoTooltip) {}
    }

    private static void startViewer() {
        Context context = ApplicationProvider.getApplicationContext();
        // onCreate runs before each load, and the first test then finds the name from
        // getAppLibraryName in ShadowReLinkerInstance.LOADED.
        new PVApp(new PVApp.ClientApp() {
            @Override public boolean isEMMCopyAllowed() { return true; }
            @Override public String getAppLibraryName() { return "echosignviewer"; }
            @Override public boolean getAppNightModePreference() { return false; }
            @Override public boolean shouldUseRelinker() { return true; }
            @Override public File getCacheDir() { return context.getCacheDir(); }
            @Override public Context getApplicationContext() { return context; }
            @Override public IPVAnalytics getAnalyticsInstance() { return null; }
        }).onCreate();
    }

    /** A two-page PDF: letter portrait, then A4 landscape with one text field. */
    private static File writePdf() throws Exception {
        // Object numbers are each entry's index + 1: the catalog is 1, the page tree 2, the pages
        // 3 and 4, and the text field widget 5, and the R references depend on this order. Page 3
        // has no MediaBox and inherits the tree's 612 by 792, while page 4 sets its own 842 by
        // 595.
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 612 792] >>",
                "<< /Type /Page /Parent 2 0 R >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 842 595] /Annots [5 0 R] >>",
                "<< /Type /Annot /Subtype /Widget /FT /Tx /T (name) /Rect [100 400 300 430] >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // There is no cross-reference table, only a trailer naming the catalog; /Size 6 is one
        // more than the highest object number, 5.
        pdf.append("trailer\n<< /Root 1 0 R /Size 6 >>\n%%EOF\n");
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "two-pages.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // ISO-8859-1 writes each char as one byte, so the text goes into the file byte for
            // byte.
            out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        return file;
    }

    @Test
    public void opensPdfReportsPagesAndPaintsThem() throws Exception {
        startViewer();
        assertTrue(ShadowReLinkerInstance.LOADED.contains("echosignviewer"));

        Loader loader = new Loader(writePdf().getPath());
        // Idling the main looper runs the queued load work before loaded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loader.loaded);

        PVDocViewManager docViewManager = loader.getDocViewManager();
        assertEquals(2, docViewManager.getNumPages());
        // Index 1 is the second page, so its box is the 842 by 595 set on page 4.
        PVTypes.PVRealRect box = docViewManager.getDocViewNavigationState().getMediaBoxGeometry(docViewManager.getPageIDForIndex(1));
        assertEquals(842, box.xMax - box.xMin, 0.001);
        assertEquals(595, box.yMax - box.yMin, 0.001);
        assertTrue(docViewManager.isAcroForm());

        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        Rect screen = new Rect(0, 0, 400, 600);
        // Paints from a fresh PageID at the current zoom into the whole 400 by 600 bitmap, with
        // the screen rect passed for both rect arguments; the call is expected to return 2 for
        // this file.
        assertEquals(2, docViewManager.paintCanvas(new Canvas(bitmap), new PageID(), docViewManager.getZoomLevel(), screen, screen));
        Rect firstPage = docViewManager.getPageRect(docViewManager.getPageIDForIndex(0));
        // The first page's center is white and pixel (1, 1) is not, so the page does not fill the
        // bitmap.
        assertEquals(Color.WHITE, bitmap.getPixel(firstPage.centerX(), firstPage.centerY()));
        assertNotEquals(Color.WHITE, bitmap.getPixel(1, 1));
    }

    @Test
    public void pagedViewerShowsTheDocument() throws Exception {
        startViewer();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PVViewPager viewPager = new PVViewPager(activity);
        viewPager.setId(View.generateViewId());
        FrameLayout root = new FrameLayout(activity);
        root.addView(viewPager, new FrameLayout.LayoutParams(400, 600));
        activity.setContentView(root);

        Loader loader = new Loader(writePdf().getPath());
        // Set after the constructor but before idling, so when the load completes,
        // onStandardDocLoaded builds a Handler over this pager.
        loader.handlerFactory = l -> new Handler(activity, viewPager, l.getDocViewManager());
        shadowOf(Looper.getMainLooper()).idle();

        // The pager's adapter holds one item for the two-page file.
        assertEquals(1, viewPager.getAdapter().getCount());
        // Measuring and laying out the root at exactly 400 by 600 gives the pager its size before
        // the second idle and the draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 600);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));

        PVDocViewManager docViewManager = loader.getDocViewManager();
        Rect firstPage = docViewManager.getPageRect(docViewManager.getPageIDForIndex(0));
        // Math.min keeps the sampled y inside the 600-pixel bitmap; for example, a page centred at
        // y 650 would be sampled at 590.
        assertEquals(Color.WHITE, bitmap.getPixel(firstPage.centerX(), Math.min(firstPage.centerY(), 590)));
        // Near the corner, the view shows the doc view manager's background color.
        assertEquals(docViewManager.getBackgroundColor(), bitmap.getPixel(2, 2));
        com.adobe.mellaria.Screenshots.save(activity, "screenshots/pdf_viewer.png");
    }
}
