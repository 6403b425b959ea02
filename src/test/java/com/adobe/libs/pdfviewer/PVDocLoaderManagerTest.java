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

import androidx.test.core.app.ApplicationProvider;

import com.adobe.libs.pdfviewer.analytics.IPVAnalytics;
import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVDocViewHandlerImpl;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;
import com.adobe.libs.pdfviewer.javascript.PVJavaScript;
import com.adobe.libs.pdfviewer.viewer.PVNativeViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import standin.pdfengine.ShadowReLinkerInstance;

/** L1: the viewer loads its engine, opens a PDF, reports its pages and paints them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PVDocLoaderManagerTest {

    private static final class Loader extends PVDocLoaderManager {
        boolean loaded;
        PVError error;

        Loader(String path) {
            super(path);
        }

        @Override
        protected void onStandardDocLoaded() {
            loaded = true;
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
        @Override protected PVDocViewHandlerImpl createDocViewHandler() { return null; }
        @Override protected int getScreenWidth() { return 400; }
        @Override protected int getScreenHeight() { return 600; }
        @Override protected void onPortfolioLoaded() {}
        @Override public void showLCRMDialog(long callback, boolean success, String operation, String message, String positiveBtn,
                                             String negativeBtn, String neutralBtn, boolean positiveBtnEnabled, boolean neutralBtnEnabled) {}
    }

    private static void startViewer() {
        Context context = ApplicationProvider.getApplicationContext();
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
        pdf.append("trailer\n<< /Root 1 0 R /Size 6 >>\n%%EOF\n");
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "two-pages.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        return file;
    }

    @Test
    public void opensPdfReportsPagesAndPaintsThem() throws Exception {
        startViewer();
        assertTrue(ShadowReLinkerInstance.LOADED.contains("echosignviewer"));

        Loader loader = new Loader(writePdf().getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loader.loaded);

        PVDocViewManager docViewManager = loader.getDocViewManager();
        assertEquals(2, docViewManager.getNumPages());
        PVTypes.PVRealRect box = docViewManager.getDocViewNavigationState().getMediaBoxGeometry(docViewManager.getPageIDForIndex(1));
        assertEquals(842, box.xMax - box.xMin, 0.001);
        assertEquals(595, box.yMax - box.yMin, 0.001);
        assertTrue(docViewManager.isAcroForm());

        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        Rect screen = new Rect(0, 0, 400, 600);
        assertEquals(2, docViewManager.paintCanvas(new Canvas(bitmap), new PageID(), docViewManager.getZoomLevel(), screen, screen));
        Rect firstPage = docViewManager.getPageRect(docViewManager.getPageIDForIndex(0));
        assertEquals(Color.WHITE, bitmap.getPixel(firstPage.centerX(), firstPage.centerY()));
        assertNotEquals(Color.WHITE, bitmap.getPixel(1, 1));
    }
}
