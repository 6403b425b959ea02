/*
 * Streams a PDF straight to an OutputStream one object at a time, counting the bytes written so
 * that each object's start offset can be listed in the cross-reference table at the end. Callers
 * must call writeStart with the full page list, then writePage for each page in that same order,
 * then writeFinish. Object numbers are never stored: each one comes from how many objects have
 * been written so far, and writePageRefs predicts every page's number in advance from the same
 * per-page object count that writePage produces. Each page holds a content stream, JPEG image
 * XObjects, an optional embedded JSON classification file and optional ink annotations. The
 * companion builds PageData from a Page and supplies the formatting helpers.
 */
package com.adobe.dcmscan

import android.graphics.Matrix
import com.adobe.dcmscan.algorithms.OCREngine
import com.adobe.dcmscan.document.ImageLayout
import com.adobe.dcmscan.document.InputImage
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageLayout
import com.adobe.dcmscan.document.swapWithRotation
import com.adobe.dcmscan.util.AnnotData
import com.adobe.dcmscan.util.SmoothPathCreator
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.apache.commons.io.IOUtils

/**
 * Owns outputStream and closes it in close or writeFinish; producerName and producerVersion
 * default to the product values and are used only when both product values are non-null.
 */
class PDFCreation(private val outputStream: OutputStream,
    private val productName: String?,
    private val productVersion: String?,
    private val producerName: String? = productName,
    private val producerVersion: String? = productVersion): AutoCloseable {

    /**
     * imageFinals is indexed in parallel with layout.imageLayouts, so the i-th layout is drawn
     * with the i-th image as /Im i; captureMode and the two flags decide whether an embedded JSON
     * file is attached.
     */
    data class PageData(
        val imageFinals: List<FinalPageImageData>,
        val layout: PageLayout,
        val captureMode: Page.CaptureMode? = null,
        val classifiedAsBusinessCard: Boolean = false,
        val classifiedAsForm: Boolean = false,
        val annots: List<PageAnnot> = emptyList()
    )

    /**
     * ocrResults is mutable so results can be attached after creation; when set, writePage adds an
     * OCR text layer over the image.
     */
    data class FinalPageImageData(
        val file: File?,
        val imageWidth: Int,
        val imageHeight: Int,
        val rotation: Int,
        val imageScale: Float = 1.0f,
        var ocrResults: OCREngine.OCRResults? = null
    )

    /**
     * imagePerspective defaults to the perspective stored in annotData; createPageData replaces it
     * with one computed from the page image.
     */
    data class PageAnnot(
        val type: String = "Ink",
        val annotData: AnnotData,
        val imagePerspective: Matrix = annotData.perspective
    )

    data class PageContentInfo(
        var rotation: Int,
        val contentWidth: Float,
        val contentHeight: Float,
        var matrix: PDFMatrix
    )

    /**
     * Counts bytes, not characters, written so far; it becomes each object's recorded offset and
     * the startxref value.
     */
    private var currentPosition = 0
    /**
     * Index i holds the start offset of object i+1, so size + 1 is always the next object number.
     */
    private val objectOffsets = ArrayList<Int>()

    /**
     * SimpleDateFormat's Z pattern gives an offset such as +0530; inserting and appending
     * apostrophes turns it into +05'30', the PDF date form. The pos check guards strings shorter
     * than two characters.
     */
    private fun makeDateString() : String {
        val tz = SimpleDateFormat(PDF_DATE_FORMAT, Locale.US).format(Date())
        val pos = tz.length - 2
        if (pos >= 0 && !tz.endsWith("Z")) {
            val s = StringBuilder(tz)
            s.insert(pos, '\'')
            s.append('\'')
            return s.toString()
        } else {
            return tz
        }
    }

    override fun close() {
        IOUtils.closeQuietly(outputStream)
    }

    /**
     * UTF-8 makes the non-ASCII header characters two bytes each, which is why the position grows
     * by the array size rather than the string length.
     */
    private fun write(string: String) {
        val array = string.toByteArray(Charsets.UTF_8)
        outputStream.write(array)
        currentPosition += array.size
    }

    /**
     * Every object must be started through here exactly once, or the numbering derived from
     * objectOffsets.size and the xref table shift.
     */
    private fun writeStartObj(string: String) {
        objectOffsets.add(currentPosition)
        write(string)
    }

    private fun writePageRefs(pages: List<PageData>) {
        val sb = StringBuilder(7 * pages.size)
        // Object 3 is the first page because objects 1 and 2 are the catalog and the page tree.
        var currentObjectId = 3
        pages.forEach { page ->
            if (sb.isNotEmpty()) sb.append(' ')
            sb.append(currentObjectId)
            sb.append(" 0 R")

            // These increments must mirror the writeStartObj calls in writePage. Example: a page
            // with two images, no classification and one annotation takes 2+2 objects plus 1+2 for
            // the annotations array and ink pair, so the next page starts at 3+7 = 10.
            currentObjectId += 2 + page.imageFinals.size
            if (needAFArray(page)) {
                // File spec dictionary and its embedded file stream
                currentObjectId += 2
            }
            if (page.annots.isNotEmpty()) {
                currentObjectId += 1 + page.annots.size * objectsPerAnnot
            }
        }
        // The page tree lists every page up front as object 2, so the pages passed here must be
        // exactly those written later.
        writeStartObj(format(PAGES_FORMAT, pages.size, sb.toString()))
    }

    fun writeStart(pages: List<PageData>): Boolean {
        write(HEADER)
        writeStartObj(CATALOG)
        writePageRefs(pages)
        return true
    }

    /**
     * Uses createPageData's default, so no OCR text is included on this path.
     */
    fun writePage_BLOCKING(page: Page): Boolean = runBlocking {
        writePage(createPageData(page))
    }

    /**
     * Images take consecutive numbers from objectNum. The DCTDecode filter declares the file bytes
     * as JPEG, so they are copied verbatim and Length is the file size. A missing file throws
     * after earlier objects are already written.
     */
    suspend fun writePageImageXObjs(objectNum: Int, imageFinals: List<FinalPageImageData>) {
        imageFinals.forEachIndexed { i, data ->
            val file = data.file ?: throw Exception("Final image not created")

            val len = file.length()
            writeStartObj(format(IMAGE_OBJ_START_FORMAT, objectNum + i, data.imageWidth, data.imageHeight, len))

            val input = FileInputStream(file)
            // These bytes bypass write, so the position is advanced here by the count IOUtils
            // reports.
            val copied = IOUtils.copy(input, outputStream)
            currentPosition += copied
            IOUtils.closeQuietly(input)
            write(END_STREAM)
        }
    }

    suspend fun writePage(page: PageData): Boolean {
        val imageFinals = page.imageFinals
        // The page, its contents and its images come next in that order; e.g. with 10 objects
        // written, the page is 11, contents 12 and images start at 13.
        val pageObjectNum = objectOffsets.size + 1
        val contentObjectNum = objectOffsets.size + 2
        val pageImageStartObject = objectOffsets.size + 3
        val pageImageFinalEndObject = pageImageStartObject + imageFinals.size
        // Names /Im0, /Im1… map to the image objects in order, matching the names the content
        // stream draws.
        val pageImages = (pageImageStartObject..(pageImageFinalEndObject - 1)).mapIndexed { index, i ->
            "/Im$index $i 0 R"
        }.joinToString(" ")

        // The filespec takes the first number after the images and its embedded stream the next; 0
        // means none.
        val afDictStartObj = if (needAFArray(page)) pageImageFinalEndObject else 0
        val afArrayStr = if (afDictStartObj > 0) format(PAGE_AF_ARRAY_FORMAT, afDictStartObj) else ""

        val hasAnnots = page.annots.isNotEmpty()

        // The annotations array follows the two AF objects when present, otherwise it comes
        // directly after the images.
        val annotStartObject = if(afDictStartObj > 0) (afDictStartObj + 2) else pageImageFinalEndObject
        val annotArrayStr = if (hasAnnots) format(PAGE_ANNOTS_ARRAY_FORMAT, annotStartObject) else ""

        // Rotate is fixed at 0; orientation is carried by each image's pdfTransform.
        writeStartObj(
            format(
            PAGE_FORMAT,
                pageObjectNum,
                contentObjectNum,
                pageImages,
                page.layout.pageWidth,
                page.layout.pageHeight,
                0,
                afArrayStr,
                annotArrayStr
            )
        )

        val contentsStr = page.layout.imageLayouts.mapIndexed { index: Int, imageLayout: ImageLayout ->
            val ocrResults = imageFinals[index].ocrResults
            val imgWidth = imageLayout.inputImage.width
            val imgHeight = imageLayout.inputImage.height
            val m = Matrix(imageLayout.pdfTransform)
            // An image XObject is drawn into a unit square, so pre-scaling by the pixel size lets
            // pdfTransform map from pixel coordinates onto the page.
            m.preScale(imgWidth.toFloat(), imgHeight.toFloat())
            val pdfm = m.toPDFMatrix()
            val mformat = format(
                COORDINATE_MATRIX_FORMAT,
                pdfm.a, pdfm.b, pdfm.c, pdfm.d, pdfm.e, pdfm.f)
            // q/Q save and restore the graphics state so one image's cm does not carry into the
            // next.
            var pageContent = "q $mformat /Im$index Do Q"

            // Add text if available
            if (ocrResults != null) {
                val rotation = ocrResults.rotation
                // The text area is sized to the image dimensions as returned by swapWithRotation
                // for the OCR rotation.
                val (pdfRotatedWidth, pdfRotatedHeight) = swapWithRotation(imgWidth, imgHeight, rotation)
                val textWidth = pdfRotatedWidth.toFloat()
                val textHeight = pdfRotatedHeight.toFloat()
                val pdfTextContent = OCREngine.get()?.convertToContentStream(
                    pdfRotatedWidth, pdfRotatedHeight, textWidth, textHeight, ocrResults
                )
                if (pdfTextContent != null && pdfTextContent.isNotEmpty()) {
                    val mt = Matrix(imageLayout.pdfTransform)
                    // Text is turned about its centre: move the centre to the origin, rotate by
                    // rotation degrees, then move to the centre of the drawn area. preConcat
                    // applies this before pdfTransform, and unlike the image matrix it is not
                    // scaled to a unit square, so text stays in pixel units.
                    if (rotation != 0) {
                        val (drawWidth, drawHeight) = swapWithRotation(textWidth.toInt(), textHeight.toInt(), rotation)
                        val textRotate = Matrix()
                        textRotate.postTranslate(-textWidth / 2f, -textHeight / 2f)
                        textRotate.postRotate(rotation.toFloat())
                        textRotate.postTranslate(drawWidth / 2f, drawHeight / 2f)
                        mt.preConcat(textRotate)
                    }
                    val ptm = mt.toPDFMatrix()
                    val pdfImageMatrix = format(COORDINATE_MATRIX_FORMAT, ptm.a, ptm.b, ptm.c, ptm.d, ptm.e, ptm.f)
                    // The text goes in its own q/Q block after the image so it is drawn on top of
                    // it.
                    pageContent = "q $mformat /Im$index Do Q q $pdfImageMatrix $pdfTextContent Q"
                }
            }
            pageContent
        }.joinToString(" ")

        // The content stream precedes the images so that the page, content and image objects keep
        // the numbers computed above.
        writeStartObj(format(PAGE_CONTENTS_DICT_START_FORMAT, contentObjectNum, contentsStr.length))
        write(contentsStr)
        write(END_STREAM)

        writePageImageXObjs(pageImageStartObject, imageFinals)

        // One timestamp per page, shared by the embedded file's ModDate and the annotations.
        val contentNow = makeDateString()

        var contentEFObjNum = 0
        if(afDictStartObj > 0) {
            contentEFObjNum = pageImageFinalEndObject + 1;
            writeStartObj(format(PAGE_AF_DICT_FORMAT, afDictStartObj, contentEFObjNum))
            var afStreamContent = DOCUMENT_CONTENT
            val captureMode = page.captureMode
            if(captureMode != null) {

                // A capture mode takes precedence when set; a DOCUMENT page becomes Form only when
                // it is also classified as a form.
                afStreamContent = when(captureMode) {
                    Page.CaptureMode.DOCUMENT -> {
                        if(page.classifiedAsForm) FORM_CONTENT else DOCUMENT_CONTENT
                    }
                    Page.CaptureMode.BUSINESS_CARD -> BUSINESS_CARD_CONTENT
                    Page.CaptureMode.ID_CARD -> ID_CARD_CONTENT
                    Page.CaptureMode.WHITEBOARD -> WHITEBOARD_CONTENT
                    Page.CaptureMode.BOOK -> BOOK_CONTENT
                }

            } else {
                // Without a capture mode the form check runs last, so a page flagged as both
                // business card and form gets FORM_CONTENT.
                if(page.classifiedAsBusinessCard) {
                    afStreamContent = BUSINESS_CARD_CONTENT
                }

                if(page.classifiedAsForm) {
                    afStreamContent = FORM_CONTENT
                }
            }

            // DL, Length and Size all take the JSON length; the JSON constants are ASCII, so
            // characters equal bytes.
            writeStartObj(
                format(
                    PAGE_AF_EF_STREAM_START_FORMAT,
                    contentEFObjNum,
                    afStreamContent.length,
                    contentNow
                )
            )
            write(afStreamContent)
            write(END_STREAM)
        }

        // Ink annotation objects follow the annotations array object
        val inkAnnotStart = annotStartObject + 1

        if (hasAnnots) {
            // Each annotation uses two objects, so with annotStartObject 20 and two annotations
            // this yields [21 0 R 23 0 R].
            val inkAnnotArrayStr = page.annots.indices.joinPDFArray { i ->
                "${(i * objectsPerAnnot) + inkAnnotStart} 0 R"
            }
            // The array object is written before the annotations, matching the 1 + 2 per
            // annotation that writePageRefs assumes.
            writeStartObj("$annotStartObject 0 obj\r\n$inkAnnotArrayStr\r\nendobj\r\n")
            page.annots.forEachIndexed { i, pageAnnot ->
                writeAnnot(page, pageAnnot, contentNow, (i * objectsPerAnnot) + inkAnnotStart)
            }
        }
        return true
    }

    /**
     * Writes objectsPerAnnot objects, the annotation dictionary and then its appearance stream,
     * whose text and object numbers come from getWriteAnnotsDict given inkAnnotStart.
     * annotData.imageIndex must index layout.imageLayouts.
     */
    fun writeAnnot(page: PageData, pageAnnot: PageAnnot, modDate: String, inkAnnotStart: Int) {
        val annotData = pageAnnot.annotData
        val imageLayout = page.layout.imageLayouts[annotData.imageIndex]
        val annotDataStr = annotData.getWriteAnnotsDict(
            imageLayout,
            page.layout,
            pageAnnot.imagePerspective,
            modDate,
            inkAnnotStart
        )

        writeStartObj(annotDataStr.annotInk)

        writeStartObj(annotDataStr.annotApparenceInk)
        write(annotDataStr.incAPContents)
        write(END_STREAM)
    }

    /**
     * Writes nothing and returns false when either product value is null; the trailer then omits
     * /Info.
     */
    private fun writeDocInfo(objectNum: Int): Boolean {
        if(productName != null && productVersion != null) {
            val producerName = this.producerName ?: productName
            val producerVersion = this.producerVersion ?: productVersion
            writeStartObj(format(DOCUMENT_INFO_FORMAT, objectNum, productName, productVersion, producerName, producerVersion))
            return true
        } else {
            return false
        }
    }

    fun writeFinish(): Boolean {
        // The info object takes the number after the last page object.
        val infoObjectNum = objectOffsets.size + 1
        val hasInfo = writeDocInfo(infoObjectNum)

        // Captured before the xref is written; the trailer's startxref points here.
        val xrefOffset = currentPosition
        // The count includes free entry 0, so with 12 objects the table header reads "0 13".
        write(format(XREF_START_FORMAT, (objectOffsets.size + 1)))
        objectOffsets.forEach {
            write(format(XREF_ENTRY_FORMAT, it))
        }
        // Size likewise counts object 0.
        write(format(TRAILER_BEGIN_FORMAT, (objectOffsets.size + 1)))
        if (hasInfo) {
            write(format(TRAILER_DOC_INFO_FORMAT, infoObjectNum))
        }
        write(format(TRAILER_END_FORMAT, xrefOffset))
        // The stream is closed here, so nothing can be written afterwards.
        close()
        return true
    }

    data class PDFMatrix(val a: Float, val b: Float, val c: Float, val d: Float, val e: Float, val f: Float)

    private fun needAFArray(page: PageData): Boolean {
        return (page.captureMode != null) || (page.classifiedAsBusinessCard) || (page.classifiedAsForm)
    }

    companion object {

        /**
         * Android Matrix maps x' = MSCALE_X·x + MSKEW_X·y + MTRANS_X and y' = MSKEW_Y·x +
         * MSCALE_Y·y + MTRANS_Y, matching PDF's a c e / b d f, so MSKEW_Y becomes b and MSKEW_X
         * becomes c; the perspective row is dropped.
         */
        fun Matrix.toPDFMatrix() : PDFMatrix {
            val m = FloatArray(9)
            this.getValues(m)

            return PDFMatrix(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y],
                m[Matrix.MSKEW_X], m[Matrix.MSCALE_Y],
                m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y])
        }

        /**
         * Locale.US keeps '.' as the decimal separator; under a comma locale %.4f would produce
         * invalid PDF numbers.
         */
        fun format(format: String, vararg args: Any?): String {
            return String.format(Locale.US, format, *args)
        }

        /**
         * Must equal the two writeStartObj calls in writeAnnot and the step used in writePageRefs.
         */
        private const val objectsPerAnnot = 2
        // PDF File Format Stuff
        private const val HEADER = "%PDF-1.3\r\n%âãÏÓ\r\n"
        /**
         * Object 1 points to the page tree, which is always object 2.
         */
        private const val CATALOG = "1 0 obj\r\n<</Pages 2 0 R /Type/Catalog>>\r\nendobj\r\n"
        private const val END_STREAM = "\r\nendstream\r\nendobj\r\n"
        private const val PAGES_FORMAT = "2 0 obj\r\n<</Count %1\$d/Kids[%2\$s]/Type/Pages>>\r\nendobj\r\n"
        /**
         * Arguments are page number, contents number, XObject entries, width, height, rotation, AF
         * array and annotations reference.
         */
        private const val PAGE_FORMAT =
            "%1\$d 0 obj\r\n<</Contents %2\$d 0 R/MediaBox[0.0 0.0 %4\$.1f %5\$.1f]/" +
                "Parent 2 0 R/Resources<</XObject<<%3\$s>>/Font<</Ft0<</BaseFont/Times-Roman/Encoding" +
                "/WinAnsiEncoding/Subtype/Type1/Type/Font>>>>>>/Rotate %6\$d%7\$s%8\$s" +
                "/Type/Page>>\r\nendobj\r\n"
        private const val PAGE_AF_ARRAY_FORMAT = "/AF[%1\$d 0 R]"
        private const val PAGE_ANNOTS_ARRAY_FORMAT = "/Annots %1\$d 0 R"
        /**
         * The filespec names pageEntities.json and its EF /F entry refers to the embedded stream
         * object.
         */
        private const val PAGE_AF_DICT_FORMAT = "%1\$d 0 obj\r\n<</AFRelationship/ADBE_Contact_Private/EF<</F %2\$d 0 R>>" +
                "/F(pageEntities.json)/Type/Filespec/UF(pageEntities.json)>>\r\nendobj\r\n"
        private const val PAGE_AF_EF_STREAM_START_FORMAT =
            "%1\$d 0 obj\r\n<</DL %2\$d/Length %2\$d/Params<</ModDate(%3\$s)/Size %2\$d>>" +
                "/Subtype/application#2Fjson/Type/EmbeddedFile>>stream\r\n"
        private const val PDF_DATE_FORMAT = "'D:'yyyyMMddHHmmssZ"
        private const val BUSINESS_CARD_CONTENT = "{ \"type\": \"BusinessCard\", \"isBackSide\": false }"
        private const val FORM_CONTENT = "{ \"type\": \"Form\", \"isBackSide\": false }"
        private const val DOCUMENT_CONTENT = "{ \"type\": \"Document\", \"isBackSide\": false }"
        private const val WHITEBOARD_CONTENT = "{ \"type\": \"Whiteboard\", \"isBackSide\": false }"
        private const val ID_CARD_CONTENT = "{ \"type\": \"ID Card\", \"isBackSide\": false }"
        private const val BOOK_CONTENT = "{ \"type\": \"Book\", \"isBackSide\": false }"
        private const val INK_ANNOT_FORMAT =
            "%1\$d 0 obj\r\n<</AP <</N %2\$d 0 R>> /BS <</S /S /Type /Border /W %3\$.6f >> /C [%4\$s] /CA %5\$.6f " +
                "/CreationDate (%6\$s) /F 4 /InkList \t[%7\$s] /M (%6\$s) /Rect %8\$s /Subtype /Ink /Type /Annot>>\r\nendobj\r\n"
        private const val INK_APPEARANCE_STREAM_START_FORMAT =
            "%1\$d 0 obj\r\n<</Length %2\$d/Type/XObject/Subtype/Form/FormType 1/BBox%3\$s/Matrix[ 1 0 0 1 %4\$s]" +
                "/Resources<</ProcSet[/PDF]/ExtGState<</R0 <</Type/ExtGState/AIS false/BM/Normal/ca %5\$.6f/CA %5\$.6f>>>>>>>>stream\r\n"
        private const val PAGE_CONTENTS_DICT_START_FORMAT = "%1\$d 0 obj<</Length %2\$d>>stream\r\n"
        private const val COORDINATE_MATRIX_FORMAT = "%1\$.4f %2\$.4f %3\$.4f %4\$.4f %5\$.4f %6\$.4f cm"
        private const val PAGE_CONTENTS_FORMAT = "q\r\n%1\$s\r\n/Im0 Do\r\nQ\r\n"
        private const val IMAGE_OBJ_START_FORMAT =
            "%1\$d 0 obj\r\n<</BitsPerComponent 8/ColorSpace/DeviceRGB/Filter/DCTDecode" +
                "/Width %2\$d/Height %3\$d/Length %4\$d/Type/XObject/Subtype/Image>>stream\r\n"
        private const val DOCUMENT_INFO_FORMAT = "%1\$d 0 obj\n<</Creator (%2\$s %3\$s)/Producer (%4\$s %5\$s)>>\r\nendobj\r\n"
        /**
         * Entry 0 is the required free entry with generation 65535.
         */
        private const val XREF_START_FORMAT = "xref\r\n0 %1\$d\r\n0000000000 65535 f\r\n"
        /**
         * Offsets are zero-padded to ten digits so every entry has the fixed width the xref format
         * requires.
         */
        private const val XREF_ENTRY_FORMAT = "%1\$010d 00000 n\r\n"
        private const val TRAILER_BEGIN_FORMAT = "trailer\r\n<</Size %1\$d/Root 1 0 R"
        private const val TRAILER_DOC_INFO_FORMAT = "/Info %1\$d 0 R"
        /**
         * String.format turns each %% into %, so this ends the file with "%%EOF".
         */
        private const val TRAILER_END_FORMAT = ">>\r\nstartxref\r\n%1\$d\r\n" + "%%%%EOF\r\n"

        /**
         * Prints up to six fraction digits with no trailing zeros using English symbols, e.g. 1.5f
         * gives "1.5" and 2f gives "2".
         */
        private val decimalFormat = DecimalFormat("0",
            DecimalFormatSymbols.getInstance(Locale.ENGLISH)).apply {
            maximumFractionDigits = 6
        }

        fun Float.toFixed(): String {
            return decimalFormat.format(this)
        }

        /**
         * Space-separated items in brackets, e.g. listOf(1, 2) gives "[1 2]".
         */
        fun <T> Iterable<T>.joinPDFArray(
            transform: ((T) -> CharSequence)? = null
        ): String = joinToString(" ", "[", "]", transform = transform)

        /**
         * The extension Float.toFixed compiles to a static method with the same JVM signature, so
         * a separate JVM name avoids the clash.
         */
        @JvmName("toFixedValue")
        fun toFixed(value: Float): String = value.toFixed()

        @JvmName("joinPDFArrayOf")
        fun <T> joinPDFArray(items: Iterable<T>, transform: ((T) -> CharSequence)? = null): String = items.joinPDFArray(transform)

        /**
         * allowOCR defaults to false, leaving ocrResults null; a rendition without a file throws.
         */
        suspend fun createPageData(page: Page, allowOCR: Boolean = false) : PageData {
            val imageFinals = page.images.map { pageImage ->
                val finalImageRendition = pageImage.finalImageOperation.getFinalImageRendition()
                FinalPageImageData(
                    finalImageRendition.file ?: throw Exception("Final image not created"),
                    finalImageRendition.width,
                    finalImageRendition.height,
                    pageImage.rotation,
                    page.imageScale,
                    ocrResults = if (!allowOCR) null else pageImage.ocrResults
                )
            }

            // The layout is computed from the final rendition sizes and each image's rotation.
            val layout = page.calculateLayoutBounds(
                page.pageSize,
                page.imageScale,
                page.rotation,
                imageFinals.map { InputImage(it.imageWidth, it.imageHeight, it.rotation) }
            )

            // Annotations are built only when SmoothPathCreator.supportsApproxPath and the page
            // has a markup layer; each one takes the perspective of the image at its imageIndex.
            val pageAnnots = if (SmoothPathCreator.supportsApproxPath && page.hasMarkupLayer()) {
                val perspectives = page.images.map { it.calculatePerspective(it.finalImageSize) }
                page.markupData.map { PageAnnot(annotData = it, imagePerspective = perspectives[it.imageIndex]) }
            } else {
                emptyList()
            }

            return PageData(
                imageFinals,
                layout,
                page.captureMode,
                page.isClassifiedAsBusinessCard,
                page.isClassifiedAsForm,
                pageAnnots
            )
        }

        /**
         * Calls the single-page overload with its default, so none of these pages carry OCR text.
         */
        suspend fun createPageData(pages: List<Page>): List<PageData> {
            return pages.map {
                createPageData(it)
            }
        }
    }
}
