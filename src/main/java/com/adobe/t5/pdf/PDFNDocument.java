/*
 * Opens a document in native code, either from a file path or from a directory after inserting
 * update sections into it. It then forwards queries and edits to native methods: dynamic content,
 * tagging status, qualification checks, version data, password removal, mapping between page
 * points and HTML element locations, annotation enumeration and editing, text search and page
 * rasterizing. Many results come back through callbacks. Several public methods wrap the caller's
 * typed callback in a private interface whose methods native code invokes with raw or Object
 * arguments, casting them back and swallowing any Exception the caller's callback throws.
 */
package com.adobe.t5.pdf;

import android.graphics.Bitmap;

import com.adobe.t5.pdf.docexp.DocPoint;
import com.adobe.t5.pdf.docexp.TranslationResources;

import java.io.File;

public class PDFNDocument extends Document
{
    // @throws Exception
    public PDFNDocument(String path) throws Exception
    {
        nativeCreate(path);
    }

    // @throws Exception
    public PDFNDocument(File path) throws Exception
    {
        // path must be non-null; it is resolved to an absolute path before native code opens it.
        this(path.getAbsolutePath());
    }

    /*
        Inserts the given update sections into the CnPDF directory, then creates a PDFNDocument
        from the manifest file present within the given directory.

        @throws IllegalArgumentException, Exception
    */
    public PDFNDocument(File path, UpdateSectionLocation... updateSectionsLocation) throws Exception
    {
        // processArgs runs before this(...) delegates, so the update sections are already inserted
        // when native code opens the manifest.
        this(processArgs(path, updateSectionsLocation));
    }

    private static String processArgs(File path, UpdateSectionLocation... updateSectionsLocation)
    {
        // Only the File and the array itself are checked for null here; the array's elements, and
        // an empty array, reach native code unchanged.
        if (path == null || updateSectionsLocation == null)
            throw new IllegalArgumentException();

        // Ensure the given directory exists. Otherwise, return with an error.
        if (!path.isDirectory())
            throw new IllegalArgumentException();

        final String absolutePath = path.getAbsolutePath();

        // processArgs is static because it runs as the argument of this(...), where no instance
        // exists yet; the native insertion is static for the same reason.
        nativeInsertUpdateSectionsIntoCnpdf(absolutePath, updateSectionsLocation);

        // For a directory /data/doc, the document is opened from /data/doc/manifest.
        return absolutePath + "/manifest";
    }

    // only used by code-behind
    private PDFNDocument()
    {
    }

    public DynamicContent getDynamicContent(final TranslationResources translationResources, boolean optimizeFonts)
    {
        // Uses null for translationOptions; both overloads end in the same native call.
        return getDynamicContent(translationResources, optimizeFonts, null);
    }

    public DynamicContent getDynamicContent(final TranslationResources translationResources, boolean optimizeFonts, TranslationOptions translationOptions)
    {
        return nativeGetDynamicContent(translationResources, optimizeFonts, translationOptions);
    }

    public TaggingStatus getTaggingStatus()
    {
        return nativeGetTaggingStatus();
    }

    public void deleteFullyTaggedCompatibilityVersion()
    {
        nativeDeleteFullyTaggedCompatibilityVersion();
    }

    /**
     * Receives an RGBAPixelBuffer and returns a String to native code; it is passed across
     * unwrapped, so nothing on the Java side catches what it throws.
     */
    public interface DetectBarcodesCallback
    {
        public String detectBarcodes(RGBAPixelBuffer rgbaPixelBuffer);
    }

    public QualificationInfo getQualificationInfo(DetectBarcodesCallback detectBarcodesCallback)
    {
        // NORMAL is the only method this overload uses; choose another one through the
        // two-argument overload.
        final DisqualificationMethod disqualificationMethod = DisqualificationMethod.NORMAL;

        return getQualificationInfo(disqualificationMethod, detectBarcodesCallback);
    }

    public QualificationInfo getQualificationInfoOnCallerThread(int minimumPixelRasterHeightSize,
                                                                int maximumPixelRasterHeightSize,
                                                                long maximumWaitTimeInMicroseconds,
                                                                long minimumReadabilityCertaintyInPercent,
                                                                boolean treatNonWorkflowDynamicViewFailureAsQualifying,
                                                                DetectBarcodesCallback detectBarcodesCallback)
    {
        // Takes the same limit arguments as the limit overload of getQualificationInfo but calls a
        // separate native entry point; the callback goes across as is, without a wrapper, so an
        // Exception it throws is not caught here.
        return nativeQualificationInfoOnCallerThread(minimumPixelRasterHeightSize,
                                                     maximumPixelRasterHeightSize,
                                                     maximumWaitTimeInMicroseconds,
                                                     minimumReadabilityCertaintyInPercent,
                                                     treatNonWorkflowDynamicViewFailureAsQualifying,
                                                     detectBarcodesCallback);
    }

    public QualificationInfo getQualificationInfo(DisqualificationMethod disqualificationMethod,
                                                  DetectBarcodesCallback detectBarcodesCallback)
    {
        return nativeQualificationInfo(disqualificationMethod, detectBarcodesCallback);
    }

    public QualificationInfo getQualificationInfo(int minimumPixelRasterHeightSize,
                                                  int maximumPixelRasterHeightSize,
                                                  long maximumWaitTimeInMicroseconds,
                                                  long minimumReadabilityCertaintyInPercent,
                                                  boolean treatNonWorkflowDynamicViewFailureAsQualifying,
                                                  DetectBarcodesCallback detectBarcodesCallback)
    {
        // Each limit is passed to native code unchanged, with no range checks on the Java side, so
        // for example a negative wait time or a minimum height above the maximum arrives as given.
        return nativeQualificationInfoWithLimits(minimumPixelRasterHeightSize,
                                                 maximumPixelRasterHeightSize,
                                                 maximumWaitTimeInMicroseconds,
                                                 minimumReadabilityCertaintyInPercent,
                                                 treatNonWorkflowDynamicViewFailureAsQualifying,
                                                 detectBarcodesCallback);
    }

    public QualificationInfo getQualificationInfoQuickly(int minimumPixelRasterHeightSize,
                                                         int maximumPixelRasterHeightSize,
                                                         long maximumWaitTimeInMicroseconds,
                                                         long minimumReadabilityCertaintyInPercent,
                                                         boolean treatNonWorkflowDynamicViewFailureAsQualifying,
                                                         int maximumNumberPagesToExamine,
                                                         DetectBarcodesCallback detectBarcodesCallback)
    {
        // Adds maximumNumberPagesToExamine to the limits of the other overloads and calls its own
        // native entry point.
        return nativeQualificationInfoQuickly(minimumPixelRasterHeightSize,
                                              maximumPixelRasterHeightSize,
                                              maximumWaitTimeInMicroseconds,
                                              minimumReadabilityCertaintyInPercent,
                                              treatNonWorkflowDynamicViewFailureAsQualifying,
                                              maximumNumberPagesToExamine,
                                              detectBarcodesCallback);
    }

    public String findFullyTaggedCompatibilityVersion()
    {
        return nativeFindFullyTaggedCompatibilityVersion();
    }

    public String getUberVersion()
    {
        return nativeGetUberVersion();
    }

    public String getVersionData()
    {
        return nativeGetVersionData();
    }

    public boolean isPDFA()
    {
        return nativeIsPDFA();
    }

    public interface UnprotectInfoCallback
    {
        public void info(boolean success, boolean ownerAccess);
    }

    public void unprotect(String password, final UnprotectInfoCallback callback)
    {
        // The wrapper swallows any Exception from the caller's callback, including a
        // NullPointerException when callback is null; the outcome is reported only through the
        // callback, never returned.
        nativeUnprotect(password, new UnprotectInfoCallback() {
            public void info(boolean success, boolean ownerAccess)
            {
                try {
                    callback.info(success, ownerAccess);
                } catch (Exception e) {
                }
            }
        });
    }

    public boolean hasComment(int pageIndex)
    {
        return nativeHasComment(pageIndex);
    }

    public interface HtmlLocationCallback
    {
        public void position(HtmlLocation htmlLocation);
    }

    public interface FindSearchTermResponse
    {
        public void response(TextSearcher textSearcher, DynamicViewTextRangeSelector selector);
    }


    public void getHtmlLocationForDocPoint(DocPoint docPoint, HtmlLocationCallback callback)
    {
        // docPoint must be non-null; its page index and coordinates are unpacked into the
        // primitive overload.
        getHtmlLocationForDocPoint(docPoint.pageIndex, docPoint.x, docPoint.y, callback);
    }

    public void getHtmlLocationForDocPoint(final int pageIndex, final double x, final double y, final HtmlLocationCallback callback)
    {
        // Native code answers by calling the wrapper's id method with an element id and offset.
        nativeGetHtmlLocationForDocPoint(pageIndex, x, y, new PDFNDocument.NativeHtmlLocationCallback() {
            @Override
            public void id(String elementId, float offset)
            {
                try {
                    HtmlLocation htmlLocation = null;
                    // An empty element id gives the callback a null location; a null id throws
                    // NullPointerException here, which the catch below swallows, so the callback
                    // is not called at all in that case.
                    if (elementId.length() > 0)
                        htmlLocation = new HtmlLocation(elementId, offset);

                    callback.position(htmlLocation);
                } catch (Exception e) {
                }
            }
        });
    }

    public interface DocPointCallback
    {
        public void docPoint(DocPoint docPoint);
    }

    public void getDocPointForHtmlLocation(HtmlLocation position, final DocPointCallback callback)
    {

        // This wrapper has no try/catch, so anything the caller's callback throws propagates out
        // of docPoint to its native caller.
        final NativeLocationCallback cb = new NativeLocationCallback() {
            public void docPoint(Object[] args)
            {
                DocPoint docPoint = null;
                // An empty array gives a null DocPoint; otherwise args[0] and args[1] must be
                // Double x and y and args[2] an Integer page index, as the unboxing casts require,
                // or an exception is thrown.
                if (args.length > 0) {
                    final double x = (double)args[0];
                    final double y = (double)args[1];
                    final int pageIndex = (int)args[2];
                    docPoint = new DocPoint(x, y, pageIndex);
                }
                callback.docPoint(docPoint);
            }
        };

        // position must be non-null; only its element id and offset cross into native code.
        nativeGetDocPointForHtmlLocation(position.getElementId(), position.getOffset(), cb);
    }


    public void enumerateAnnotations(final TextRangeAnnotationCallback textRangeAnnotCallback, final TextGlyphAnnotationCallback textGlyphAnnotCallback, final ImageAnnotationCallback imageAnnotCallback)
    {
        // Three wrappers adapt the untyped native callbacks: each casts params and selector to the
        // types its public callback expects and swallows any Exception, including a
        // ClassCastException from a wrongly typed object or a NullPointerException when that
        // public callback is null.
        NativeTextRangeAnnotationCallback textAnnotCb = new NativeTextRangeAnnotationCallback() {
            public void annotation(String annotationId, Object params, Object selector)
            {
                try {
                    textRangeAnnotCallback.annotation(annotationId, (DynamicViewParams)params, (DynamicViewTextRangeSelector)selector);
                } catch (Exception e) {
                }
            }
        };
        NativeTextGlyphAnnotationCallback textGlyphAnnotCb = new NativeTextGlyphAnnotationCallback() {
            public void annotation(String annotationId, Object params, Object selector)
            {
                try {
                    textGlyphAnnotCallback.annotation(annotationId, (DynamicViewParams)params, (DynamicViewTextGlyphSelector)selector);
                } catch (Exception e) {
                }
            }
        };
        NativeImageAnnotationCallback imageAnnotCb = new NativeImageAnnotationCallback() {
            public void annotation(String annotationId, Object params, Object selector)
            {
                try {
                    imageAnnotCallback.annotation(annotationId, (DynamicViewParams)params, (DynamicViewImageSelector)selector);
                } catch (Exception e) {
                }
            }
        };

        nativeEnumerateAnnotations(textAnnotCb, textGlyphAnnotCb, imageAnnotCb);
    }

    public void createClassicViewAnnotation(String annotationId, String selectorName, float uiScale, String label, String htmlElementId, long startGlyphIndex, String imageName, long glyphCount)
    {
        // a null label is passed to native code as an empty string
        String l = label;
        if (l == null)
            l = "";

        // label travels as the native editData parameter; the other arguments, including a null
        // imageName or htmlElementId, are passed unchanged.
        nativeCreateClassicViewAnnotation(annotationId, selectorName, uiScale, l, htmlElementId, startGlyphIndex, imageName, glyphCount);
    }


    public void selectAnnotation(final String annotationId)
    {
        nativeSelectAnnotation(annotationId);
    }


    public void deselectAnnotation()
    {
        nativeDeselectAnnotation();
    }


    public void annotationMovedToGlyph(String annotationId, final long startGlyphIndex, final long glyphCount, final float glyphXOffset, final float glyphYOffset)
    {
        nativeAnnotationMovedToGlyph(annotationId, startGlyphIndex, glyphCount, glyphXOffset, glyphYOffset);
    }


    public void annotationMovedToImage(String annotationId, final float imageXOffset, final float imageYOffset)
    {
        nativeAnnotationMovedToImage(annotationId, imageXOffset, imageYOffset);
    }


    public void notifyAnnotationModifiedInPDF(String annotationId, final TextRangeAnnotationCallback textRangeAnnotCallback, final TextGlyphAnnotationCallback textGlyphAnnotCallback, final ImageAnnotationCallback imageAnnotCallback)
    {
        // Builds the same three swallowing wrappers as enumerateAnnotations, but native code
        // receives a single annotation id with them; a change to the wrapping in one method needs
        // the same change in the other.
        NativeTextRangeAnnotationCallback textAnnotCb = new NativeTextRangeAnnotationCallback() {
            @Override
            public void annotation(String annotationId, Object params, Object selector)
            {
                try {
                    textRangeAnnotCallback.annotation(annotationId, (DynamicViewParams)params, (DynamicViewTextRangeSelector)selector);
                } catch (Exception e) {
                }
            }
        };
        NativeTextGlyphAnnotationCallback textGlyphAnnotCb = new NativeTextGlyphAnnotationCallback() {
            @Override
            public void annotation(String annotationId, Object params, Object selector)
            {
                try {
                    textGlyphAnnotCallback.annotation(annotationId, (DynamicViewParams)params, (DynamicViewTextGlyphSelector)selector);
                } catch (Exception e) {
                }
            }
        };
        NativeImageAnnotationCallback imageAnnotCb = new NativeImageAnnotationCallback() {
            @Override
            public void annotation(String annotationId, Object params, Object selector)
            {
                try {
                    imageAnnotCallback.annotation(annotationId, (DynamicViewParams)params, (DynamicViewImageSelector)selector);
                } catch (Exception e) {
                }
            }
        };

        nativeNotifyAnnotationModifiedInPDF(annotationId, textAnnotCb, textGlyphAnnotCb, imageAnnotCb);
    }

    public void getPositionFromHtmlIdAndGlyphOffsets(String elementId, final long startGlyph, final long glyphCount, float glyphXOffset, float glyphYOffset, final PointCallback callback)
    {
        // The wrapper swallows any Exception from the caller's callback, including a
        // NullPointerException when callback is null.
        final PointCallback pCallback = new PointCallback() {
            @Override
            public void point(float x, float y, int index)
            {
                try {
                    callback.point(x, y, index);
                } catch (Exception e) {
                }
            }
        };

        nativeGetPositionFromHtmlIdAndGlyphOffsets(elementId, startGlyph, glyphCount, glyphXOffset, glyphYOffset, pCallback);
    }

    public void getPositionFromHtmlIdAndImageOffsets(String elementId, float imageXOffset, float imageYOffset, final PointCallback callback)
    {
        // Same wrapping as the glyph-offset variant, so both position lookups report through
        // PointCallback as x, y and page index.
        final PointCallback pCallback = new PointCallback() {
            @Override
            public void point(float x, float y, int index)
            {
                try {
                    callback.point(x, y, index);
                } catch (Exception e) {
                }
            }
        };

        nativeGetPositionFromHtmlIdAndImageOffsets(elementId, imageXOffset, imageYOffset, pCallback);
    }


    /**
     * Returned by nativeRasterizePage and given to DetectBarcodesCallback; pixels holds one ARGB
     * color int per pixel in row order, so a 2x3 buffer needs at least 6 ints, and the array is
     * stored by reference.
     */
    public static class RGBAPixelBuffer
    {
        public RGBAPixelBuffer(int w, int h, int[] pixels)
        {
            this.width = w;
            this.height = h;
            this.pixels = pixels;
        }

        public android.graphics.Bitmap toBitMap()
        {
            // createBitmap builds a new immutable ARGB_8888 bitmap from the ints, so later changes
            // to pixels do not reach it; it throws if width or height is not positive or the array
            // holds fewer than width*height values.
            return android.graphics.Bitmap.createBitmap(this.pixels, this.width, this.height, android.graphics.Bitmap.Config.ARGB_8888);
        }

        public final int   width;
        public final int   height;
        public final int[] pixels;
    }

    // Finds the given search term within the document.
    // The results (a text searcher and a text range selector) are passed to findSearchTermResponse.
    public void findSearchTerm(String searchTerm, String camelCaseSeparatorCharPref, final long searchTermFlags, final FindSearchTermResponse findSearchTermResponse) {
        // The caller's response object goes to native code unwrapped, so unlike the annotation
        // methods an Exception it throws is not caught on the Java side.
        nativeFindSearchTerm(searchTerm, camelCaseSeparatorCharPref, searchTermFlags, findSearchTermResponse);
    }

    // Rasterizes the given page and returns it as an android.graphics.Bitmap.
    public android.graphics.Bitmap rasterizePage(int pageIndex, int dpi) throws Exception {
        // pageIndex and dpi go to native code unchecked; if native code returns null, calling
        // toBitMap throws NullPointerException, and an undersized pixel array throws inside
        // createBitmap.
        return nativeRasterizePage(pageIndex, dpi).toBitMap();
    }

    private native void nativeCreate(String path) throws Exception;

    /**
     * Private callback interfaces whose methods native code invokes with raw values or Object
     * arguments; the public methods wrap the caller's typed callback in one of them.
     */
    private interface NativeHtmlLocationCallback
    {
        public void id(String elementId, float offset);
    }

    private interface NativeTextRangeAnnotationCallback
    {
        public void annotation(String annotationId, Object params, Object selector);
    }

    private interface NativeTextGlyphAnnotationCallback
    {
        public void annotation(String annotationId, Object params, Object selector);
    }

    private interface NativeImageAnnotationCallback
    {
        public void annotation(String annotationId, Object params, Object selector);
    }

    private interface NativeLocationCallback
    {
        public void docPoint(Object[] args);
    }

    private interface NativeDetectLanguageCallback
    {
        public void language(int languageMask);
    }

    private native DynamicContent nativeGetDynamicContent(TranslationResources translationResources, boolean optimizeFonts, TranslationOptions translationOptions);

    private native TaggingStatus nativeGetTaggingStatus();

    private native void nativeDeleteFullyTaggedCompatibilityVersion();

    /**
     * Callback parameters are declared as Object, so the compiler does not check which interface
     * the passed object implements; each public method decides that.
     */
    private native QualificationInfo nativeQualificationInfo(DisqualificationMethod disqualificationMethod, Object detectBarcodesCallback);

    private native QualificationInfo nativeQualificationInfoOnCallerThread(int minimumPixelRasterHeightSize, int maximumPixelRasterHeightSize, long maximumWaitTimeInMicroseconds, long minimumReadabilityCertaintyInPercent, boolean treatNonWorkflowDynamicViewFailureAsQualifying, Object detectBarcodesCallback);

    private native QualificationInfo nativeQualificationInfoWithLimits(int minimumPixelRasterHeightSize, int maximumPixelRasterHeightSize, long maximumWaitTimeInMicroseconds, long minimumReadabilityCertaintyInPercent, boolean treatNonWorkflowDynamicViewFailureAsQualifying, Object detectBarcodesCallback);

    private native QualificationInfo nativeQualificationInfoQuickly(int minimumPixelRasterHeightSize, int maximumPixelRasterHeightSize, long maximumWaitTimeInMicroseconds, long minimumReadabilityCertaintyInPercent, boolean treatNonWorkflowDynamicViewFailureAsQualifying, int maximumNumberPagesToExamine, Object detectBarcodesCallback);

    private native String nativeConvertCommentIDToHTMLElement(long originalCommentId, long pageNumber);

    private native String nativeFindFullyTaggedCompatibilityVersion();

    private native String nativeGetVersionData();

    private native boolean nativeIsPDFA();

    private native void nativeUnprotect(String password, Object unprotectInfoCallback);

    private native boolean nativeHasComment(int pageIndex);

    private native void nativeGetHtmlLocationForDocPoint(int pageIndex, double x, double y, Object NativeHtmlLocationCallback);

    private native void nativeGetDocPointForHtmlLocation(String elementId, float offset, Object NativeLocationCallback);

    private native void nativeEnumerateAnnotations(Object NativeTextRangeAnnotationCallback, Object NativeTextGlyphAnnotationCallback, Object NativeImageAnnotationCallback);

    private native void nativeCreateClassicViewAnnotation(String annotationId, String selectorName, float uiScale, String editData, String htmlElementId, long startGlyphIndex, String imageName, long glyphCount);

    private native void nativeSelectAnnotation(String annotationId);

    private native void nativeDeselectAnnotation();

    private native void nativeAnnotationMovedToGlyph(String annotationId, long startGlyphIndex, long glyphCount, float glyphXOffset, float glyphYOffset);

    private native void nativeAnnotationMovedToImage(String annotationId, float imageXOffset, float imageYOffset);

    private native void nativeNotifyAnnotationModifiedInPDF(String annotationId, Object NativeTextRangeAnnotationCallback, Object NativeTextGlyphAnnotationCallback, Object NativeImageAnnotationCallback);

    private native void nativeGetPositionFromHtmlIdAndGlyphOffsets(String elementId, long startGlyph, long glyphCount, float glyphXOffset, float glyphYOffset, Object Callback);

    private native void nativeGetPositionFromHtmlIdAndImageOffsets(String elementId, float imageXOffset, float imageYOffset, Object Callback);

    private static native void nativeInsertUpdateSectionsIntoCnpdf(String path, UpdateSectionLocation[] updateSectionsLocation);

    private native String nativeGetUberVersion();

    private native RGBAPixelBuffer nativeRasterizePage(int pageIndex, int dpi) throws Exception;

    private native void nativeFindSearchTerm(String searchTerm, String camelCaseSeparatorCharPref, long searchTermFlags, Object FindSearchTermResponse);
}
