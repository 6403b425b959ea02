package com.adobe.t5.pdf;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.adobe.t5.NativeProxy;
import com.adobe.t5.pdf.aaa.AccessibilityInfo;
import com.adobe.t5.pdf.aaa.AccessibilityQueryStrategy;

/**
 * PDF Document. This is the entry point for native PDF function calls.
 */
@SuppressWarnings("unused")
public class Document extends NativeProxy implements Cloneable {

    /** PDF permission flag: permit no operations */
    public static final int PERMITTED_OPERATION_NONE = 0x00;

    /** PDF permission flag: unused bit */
    public static final int PERMITTED_OPERATION_UNUSED_0 = 0x01;
    /** PDF permission flag: unused bit */
    public static final int PERMITTED_OPERATION_UNUSED_1 = 0x02;

    /** PDF permission flag: permit printing of the document */
    public static final int PERMITTED_OPERATION_PRINTING = 0x04;
    /** PDF permission flag: permit modification of text, graphics and annotations of the document */
    public static final int PERMITTED_OPERATION_MODIFICATION = 0x08;
    /** PDF permission flag: permit content extraction */
    public static final int PERMITTED_OPERATION_CONTENT_EXTRACTION = 0x10;
    /** PDF permission flag: permit modification of annotations */
    public static final int PERMITTED_OPERATION_ANNOTATIONS = 0x20;

    /** PDF permission flag: unused bit */
    public static final int PERMITTED_OPERATION_UNUSED_6 = 0x40;
    /** PDF permission flag: unused bit */
    public static final int PERMITTED_OPERATION_UNUSED_7 = 0x80;

    /** PDF permission flag: permit filling in interactive forms */
    public static final int PERMITTED_OPERATION_FORM_ENTRY = 0x100;
    /** PDF permission flag: permit content extraction for accessibility purposes */
    public static final int PERMITTED_OPERATION_ACCESSIBLE_CONTENT_EXTRACTION = 0x200;
    /** PDF permission flag: adds, remove and rotate pages */
    public static final int PERMITTED_OPERATION_PAGE_OPERATION = 0x400;
    /** PDF permission flag: allows for high-quality printing */
    public static final int PERMITTED_OPERATION_HIGH_QUALITY_PRINTING = 0x800;

    /** PDF permission flags: all bits except the two lowest */
    public static final int PERMITTED_OPERATION_ALL = 0xFFFFFFFC;

    /**
     * Opens a Document without a password
     * @param path
     *          Path from which the PDF should be opened
     */
    public Document(final String path) throws Exception {
        // Delegates with an empty password string, the same value the three-argument constructor
        // uses in place of null.
        this(path, "");
    }

    /**
     * Opens a Document.
     * @param path
     *          Path from which the PDF should be opened
     * @param password
     *          Password to decrypt the document.
     */
    public Document(final String path, final String password) throws Exception {
        // Native code opens the file here. Failure to open or decrypt surfaces as the declared
        // Exception from this constructor.
        nativeCreate(path, password);
    }

    /**
     * Opens a Document.
     * @param path
     *          Path from which the PDF should be opened
     * @param password
     *          Password to decrypt the document; null is treated as an empty password
     * @param ownerPassword
     *          PDF Owner password to authenticate in case {@code password} is a User password.
     */
    public Document(final String path, final String password, final String ownerPassword) throws Exception {
        // Only password is replaced when null; ownerPassword is passed through as given, null
        // included.
        nativeCreateWithPassword(path, password != null ? password : "", ownerPassword);
    }

    /**
     * Empty constructor for the Document class.
     * This is only intended to be used internally, re-created in clone.
     */
    protected Document() {
        // no-op
    }

    /**
     * super.clone makes a shallow Java copy, then nativeClone receives that copy to set up its
     * native side. The CloneNotSupportedException cannot occur because the class implements
     * Cloneable. It is rethrown unchecked so that clone declares no checked exception.
     */
    public Document clone() {
        Document result = null;
        try {
            result = (Document) super.clone();
            nativeClone(result);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    public boolean isDecrypted() throws Exception {
        return nativeIsDecrypted();
    }

    public boolean decrypt(final String password) throws Exception {
        return nativeDecrypt(password);
    }

    /**
     * The result is compared against the PERMITTED_OPERATION_* bit values. Note that
     * PERMITTED_OPERATION_ALL, 0xFFFFFFFC, is -4 as a Java int.
     */
    public int getPermittedOperations() throws Exception {
        return nativeGetPermittedOperations();
    }

    /**
     * operation takes the PERMITTED_OPERATION_* bit values, e.g. 0x04 for printing.
     * accessibilitySettings is forwarded unchanged.
     */
    public boolean isOperationPermitted(final int operation, final int accessibilitySettings) throws Exception {
        return nativeIsOperationPermitted(operation, accessibilitySettings);
    }

    public String getSecurityHandlerName() throws Exception {
        return nativeGetSecurityHandlerName();
    }

    public PageGeometry getPageGeometry(final int pageNum) throws Exception {
        return nativeGetPageGeometry(pageNum);
    }

    /**
     * destARGB32 holds rows of destWidth pixels. Its size is not checked against the clip box
     * here.
     */
    public void drawPage(final int pageNum, final Matrix pdfToDestTransform, final Rect drawClipBox, final int[] destARGB32, final int destWidth) throws Exception {
        // Perspective matrices are rejected before any native drawing. A null matrix throws
        // NullPointerException here.
        if (!pdfToDestTransform.isAffine()) {
            throw new IllegalArgumentException("Document.drawPage requires an affine transform");
        }

        // Each ARGB pixel is 4 bytes, so a width of 800 pixels gives a stride of 3200 bytes.
        nativeDrawPage(pageNum, pdfToDestTransform, drawClipBox, destARGB32, destWidth * 4); // byteStride = bytes per row

        // Force every pixel to be fully opaque:
        for (int i = 0; i < destARGB32.length; i++) {
            // ORing with 0xFF000000 sets alpha to 255 and keeps RGB. This runs over the whole
            // array, including pixels outside drawClipBox.
            destARGB32[i] = destARGB32[i] | 0xFF000000;
        }
    }

    /**
     * This produces a flattened version of the PDF document.
     *
     * This is blocking, and it is recommended to run it from a background thread.
     *
     * @param destinationDocumentPath the path where the flattened document will be stored.
     */
    public void createFlattenedCopy(final String destinationDocumentPath) {
        // This runs on the calling thread until the copy is written.
        nativeCreateFlattenedCopy(destinationDocumentPath);
    }

    /**
     * Return number of Page objects contained in the Document.
     */
    public int getNumPages() {
        return nativeGetNumPages();
    }

    /** returns true if the document contains forms */
    public boolean hasForms() {
        return nativeHasForms();
    }

    /** returns true if any annotations exist within the document */
    public boolean hasAnnots() {
        return nativeHasAnnots();
    }

    /** returns true if annotations exist on the specified page */
    public boolean hasAnnots(int pageNum) {
        return nativePageHasAnnots(pageNum);
    }

    /** returns true if any annotation of the given subtype exists within the document */
    public boolean hasAnnotType(AnnotationType type) {
        return nativeHasAnnotType(type);
    }

    public NativeStream getPageAssociatedFileStream(final int pageNum, final String objectName, final String relationship) {
        return nativeGetPageAssociatedFileStream(pageNum, objectName, relationship);
    }

    public String getPageText(final int pageNum) {
        return nativeGetPageText(pageNum);
    }

    /**
     * Extracts and returns an array of logical lines of text for the specified page
     */
    public TextGeometry[] getPageTextGeometry(final int pageNum) throws Exception {
        return nativeGetPageTextGeometry(pageNum);
    }

    /**
     * Extracts AccessibilityInfo for a specified page.
     *
     * @param pageNumber the page number of the page that the request is scoped to.
     * @param accessibilityQueryStrategy the query strategy to use for scoping the query.
     * @param startPoint {Optional} The content point at which you start the call.
     * @return an AccessibilityInfo object.
     */
    public AccessibilityInfo getAccessibleContentStandlone(final int pageNumber, AccessibilityQueryStrategy accessibilityQueryStrategy, ContentPoint startPoint) {
        // A null startPoint selects the native query that takes no start point.
        if (startPoint != null) {
            return nativeGetAccessibleContentWithStartPoint(pageNumber, accessibilityQueryStrategy, startPoint);
        } else {
            return nativeGetAccessibleContent(pageNumber, accessibilityQueryStrategy);
        }
    }

    private native void nativeClone(Object result);

    private native void nativeCreate(String path, String password) throws Exception;

    private native void nativeCreateWithPassword(String path, String password, String ownerPassword) throws Exception;

    private native boolean nativeIsDecrypted() throws Exception;

    private native boolean nativeDecrypt(String password) throws Exception;

    private native int nativeGetPermittedOperations() throws Exception;

    private native boolean nativeIsOperationPermitted(int operation, int accessibilitySettings) throws Exception;

    private native String nativeGetSecurityHandlerName() throws Exception;

    private native void nativeDrawPage(int pageNum, Matrix pdfToDestTransform, Rect dstClipRect, int[] dstARGB32, int dstByteStride) throws Exception;

    private native PageGeometry nativeGetPageGeometry(int pageNum) throws Exception;

    private native void nativeCreateFlattenedCopy(String destinationDocumentPath);

    private native boolean nativeHasForms();
    
    private native boolean nativeHasAnnots();

    private native boolean nativePageHasAnnots(int pageNum);

    private native boolean nativeHasAnnotType(AnnotationType type);

    private native NativeStream nativeGetPageAssociatedFileStream(int pageNum, String objectName, String relationship);

    private native int nativeGetNumPages();

    private native String nativeGetPageText(int pageNum);

    private native TextGeometry[] nativeGetPageTextGeometry(int pageNum) throws Exception;

    private native AccessibilityInfo nativeGetAccessibleContentWithStartPoint(int pageNumber, AccessibilityQueryStrategy accessibilityQueryStrategy, ContentPoint startPoint);

    private native AccessibilityInfo nativeGetAccessibleContent(int pageNumber, AccessibilityQueryStrategy accessibilityQueryStrategy);
}
