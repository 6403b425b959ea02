/*
 * Robolectric routes the t5 Document natives here. Each reads the PdfFile that a create method or
 * attach sets, and methods using pdf() throw until then, while page count and form checks answer 0
 * or false. Passwords are ignored, so an encrypted file is never decrypted and reports
 * PERMITTED_OPERATION_NONE.
 */
package standin.pdfengine;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.adobe.t5.pdf.AnnotationType;
import com.adobe.t5.pdf.Document;
import com.adobe.t5.pdf.PDFNDocument;
import com.adobe.t5.pdf.PageGeometry;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.File;

/**
 * Stand-in for the document natives of the PDF engine's t5 layer: opening a file (PdfFile), page
 * count and page geometry, permissions of an unencrypted file, forms, and drawing a page plainly
 * (white within the clip) into an ARGB buffer.
 */
@Implements(value = Document.class, isInAndroidSdk = false)
public class ShadowDocument {

    private PdfFile mPdf;

    /** Gives a document made by the engine (not opened from Java) the file it stands for. */
    static void attach(Document document, PdfFile pdf) {
        ((ShadowDocument) Shadow.extract(document)).mPdf = pdf;
    }

    private PdfFile pdf() throws Exception {
        if (mPdf == null) {
            throw new Exception("Document is not open");
        }
        return mPdf;
    }

    @Implementation
    protected void nativeCreate(String path, String password) throws Exception {
        mPdf = PdfFile.open(new File(path));
    }

    @Implementation
    protected void nativeCreateWithPassword(String path, String password, String ownerPassword) throws Exception {
        mPdf = PdfFile.open(new File(path));
    }

    @Implementation
    protected boolean nativeIsDecrypted() throws Exception {
        return !pdf().isEncrypted();
    }

    @Implementation
    protected int nativeGetPermittedOperations() throws Exception {
        return pdf().isEncrypted() ? Document.PERMITTED_OPERATION_NONE : Document.PERMITTED_OPERATION_ALL;
    }

    @Implementation
    protected boolean nativeIsOperationPermitted(int operation, int accessibilitySettings) throws Exception {
        return (nativeGetPermittedOperations() & operation) == operation;
    }

    @Implementation
    protected int nativeGetNumPages() {
        return mPdf == null ? 0 : mPdf.getPages().size();
    }

    @Implementation
    protected PageGeometry nativeGetPageGeometry(int pageNum) throws Exception {
        PdfFile.Page page = pdf().getPages().get(pageNum);
        return new PageGeometry(new RectF((float) page.box[0], (float) page.box[1], (float) page.box[2], (float) page.box[3]), page.rotation);
    }

    @Implementation
    protected boolean nativeHasForms() {
        return mPdf != null && !mPdf.getWidgets().isEmpty();
    }

    @Implementation
    protected boolean nativeHasAnnotType(AnnotationType type) {
        return type == AnnotationType.UNSUPPORTED && nativeHasForms();
    }

    /**
     * Only the page box is filled white; the page content is not drawn.
     */
    @Implementation
    protected void nativeDrawPage(int pageNum, Matrix pdfToDestTransform, Rect dstClipRect, int[] dstARGB32, int dstByteStride) throws Exception {
        PdfFile.Page page = pdf().getPages().get(pageNum);
        RectF sheet = new RectF((float) page.box[0], (float) page.box[1], (float) page.box[2], (float) page.box[3]);
        pdfToDestTransform.mapRect(sheet);
        int stride = dstByteStride / 4;
        for (int y = Math.max(dstClipRect.top, (int) sheet.top); y < Math.min(dstClipRect.bottom, (int) Math.ceil(sheet.bottom)); y++) {
            for (int x = Math.max(dstClipRect.left, (int) sheet.left); x < Math.min(dstClipRect.right, (int) Math.ceil(sheet.right)); x++) {
                int index = (y - dstClipRect.top) * stride + (x - dstClipRect.left);
                if (index >= 0 && index < dstARGB32.length) {
                    dstARGB32[index] = Color.WHITE;
                }
            }
        }
    }

    /** The t5 PDFNDocument subclass opens files the same way. */
    @Implements(value = PDFNDocument.class, isInAndroidSdk = false)
    public static class ShadowPDFNDocument extends ShadowDocument {

        @Implementation
        protected void nativeCreate(String path) throws Exception {
            nativeCreate(path, "");
        }
    }
}
