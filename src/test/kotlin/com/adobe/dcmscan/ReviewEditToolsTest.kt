/*
 * Each test opens an editing tool from the review screen, performs one edit and confirms Done. It
 * then hands the tool's result back to the review by hand and checks the effect in one of three
 * places: the saved PDF's bytes, a freshly rendered page thumbnail, or the ops read back from a
 * serialized stream. Two paths lead to the review. The markup test goes through ScanScreens' full
 * scan flow, while openToolFromReview sets up the SDK, the application module and a one-image
 * workflow itself, and must do so before building the activity. The diag field is shared state:
 * drag fills it and editInTool uses it as the failure message.
 */
package com.adobe.dcmscan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.adobe.dcmscan.dependencyinjection.ApplicationModule
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.featuremanager.Feature
import com.adobe.dcmscan.featuremanager.FeatureArguments
import com.adobe.dcmscan.featuremanager.FeatureManager
import com.adobe.dcmscan.screens.reorder.ThumbnailGenerator
import com.adobe.dcmscan.ui.review.thumbnailcarousel.ThumbnailDiskCache
import com.adobe.dcmscan.util.AnnotOp
import com.adobe.dcmscan.util.AnnotOpManager
import com.adobe.dcmscan.util.MarkData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Markup, eraser and resize, opened from the review screen's tools, change the page the review shows (in the page image or
 * the saved PDF); a retaken page stays shown.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp")
class ReviewEditToolsTest {
    /**
     * Description of the last drag's view state (mark count, tool mode, drawable, view and image
     * sizes), shown if the tool does not finish with RESULT_OK; it keeps its initial value when no
     * drag ran, as in the resize test.
     */
    private var diag = ""
    private val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Owns the activities opened by scan and save; tearDown closes them after every test, and
     * close only undoes the scan settings when scan was called.
     */
    private val screens = ScanScreens()

    @After
    fun tearDown() = screens.close()

    @Test
    fun markupStrokeIsSavedInThePdf() {
        // three pages taken; page 2 is retaken and the review stays on it; back on page 1, Markup draws there
        val review = screens.scan(3)
        // The same label is tapped twice: first to step from the last page taken to page 2 (index
        // 1), later to step from page 2 to page 1.
        val previous = ctx.getString(R.string.resize_previous_page_button_accessibility_label)
        click(review.window, previous)
        // Held so that the retake can be detected by identity: the page object at index 1 is
        // expected to be replaced, not changed in place.
        val second = review.getPage(1)
        click(review.window, ctx.getString(R.string.retake_photo))
        shoot(review)
        // Reference inequality rather than equals, because a replaced page could compare equal to
        // the old one.
        assertTrue(waitFor { review.getPage(1) !== second })
        click(review.window, previous)
        // Draws on page 1 (index 0) only, so pages 2 and 3 must end up without annotations.
        editInTool(review, R.string.markup_draw_label) { drag(it, ImageMarkupView::class.java) }
        // the PDF that the review's Save writes has the ink (annotations) on page 1 only
        val pdf = screens.save(review).readBytes().toString(Charsets.ISO_8859_1)
        // Takes the page tree's kid references in page order; for example "/Kids[4 0 R 9 0 R 14 0
        // R]" splits into "4", " 9", " 14", and the blank tail after the last " 0 R" is dropped.
        val pages = Regex("/Kids\\[(.*?)]").find(pdf)!!.groupValues[1].split(" 0 R").filter { it.isNotBlank() }
        // Finds the body of object n from its header line to the first endobj; trim removes the
        // space left by the split, and (?s) lets the match span lines.
        fun page(n: String) = Regex("(?s)\\n${n.trim()} 0 obj(.*?)endobj").find(pdf)!!.value
        // Also checks the page count: three pages with annotations on the first alone.
        assertEquals(listOf(true, false, false), pages.map { "/Annots" in page(it) })
    }

    @Test
    fun erasedSpotIsGoneFromThePageImage() {
        // The eraser stroke runs horizontally across the centre of the page image, through the
        // black band.
        val doc = openToolFromReview(R.string.eraser_label) { drag(it, ImageEraserView::class.java) }
        // The thumbnail is rendered from the edited page with caching off, so an image made before
        // the erase cannot be returned.
        val image = runBlocking { ThumbnailGenerator(ThumbnailDiskCache(ctx)).generate(300, doc.getPage(0)!!, allowCaching = false)!! }
        // the dark band across the middle is painted over where the stroke ran
        val c = image.getPixel(image.width / 2, image.height / 2)
        // The centre pixel (row 200 of 400) lies inside the band's rows 180 to 219, where black
        // has red 0; red above 160 means it was painted light, and the pixel's hex value is the
        // failure message.
        assertTrue(Integer.toHexString(c), Color.red(c) > 160)
    }

    @Test
    fun newPaperSizeIsTheSavedPage() {
        val doc = openToolFromReview(R.string.resize_label) { click(it.window, ctx.getString(R.string.a4_portrait)) }
        // Written directly with CreatePDFJob rather than the review's Save; A4 is 210 x 297 mm,
        // which at 72 points per 25.4 mm gives 595.28 x 841.89, printed with one decimal as in the
        // assertion.
        val pdf = savePdf(doc)
        // A4: 595 x 842 points
        assertTrue(pdf, pdf.contains("/MediaBox[0.0 0.0 595.3 841.9]"))
    }

    /**
     * Ops that name a mark the manager does not hold read back as null, but their bytes must still
     * be consumed so that the op after them reads correctly.
     */
    @Test
    fun savedOpsReadOnPastAnOpOfAMarkNotHeld() {
        // Each call makes a new MarkData with the same arguments, so the marks passed to the first
        // two ops are distinct objects and none of them is held.
        fun mark() = MarkData(0, 0, mutableStateOf(Color.RED), 4f, 1f, arrayListOf(), Matrix(), 0)
        val held = mark()
        // Only held is added to the manager.
        val manager = AnnotOpManager().apply { addAnnot(held) }
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            AnnotOp.ColorOp(manager, mark(), Color.BLUE, AnnotOp.ColorType.STROKE).serialize(out)
            // Serialized between the colour op and the create op, so the create op follows two ops
            // of unheld marks in the stream.
            AnnotOp.TransformOp(manager, mark(), Matrix()).serialize(out)
            AnnotOp.CreateOp(manager, held).serialize(out)
        }
        // Read back in the order written, from the same buffer.
        val input = DataInputStream(bytes.toByteArray().inputStream())
        // If these two reads left bytes unread, the third read would start mid-record and fail.
        assertNull(AnnotOp.deserialize(input, manager))
        assertNull(AnnotOp.deserialize(input, manager))
        // The third read gives the create op of held.
        assertEquals(AnnotOp.CreateOp(manager, held), AnnotOp.deserialize(input, manager))
    }

    /** A one-page scan in review, edited with the tool named [label]. */
    private fun openToolFromReview(label: Int, edit: (Activity) -> Unit): Document {
        // The SDK and the application module are set up before any activity is built; the feature
        // manager throws on every getFeature call.
        com.adobe.scan.sdk.ScanSDK.get().initialize(ctx, ctx.filesDir, ctx.cacheDir)
        // The feature manager throws on every lookup, so any feature query made during the test
        // fails it.
        ApplicationModule.initApplicationModule(ctx) { object : FeatureManager {
            override fun <A : FeatureArguments, F : Feature?> getFeature(arguments: A): F = throw IllegalStateException()
        } }
        // white page, a dark band across the middle
        val src = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // Rows 180 to 219 are black across the full width: a 40-pixel band centred on row 200 of a
        // 400-pixel-high page.
        for (y in 180 until 220) for (x in 0 until 300) src.setPixel(x, y, Color.BLACK)
        // The JPEG's path is the only image handed to the workflow.
        val file = File(ctx.cacheDir, "shot.jpg").also { f -> f.outputStream().use { src.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
        // Creates a one-page document from the image; openToolFromReview returns this workflow's
        // document after the edit.
        val workflow = ScanWorkflowManager.createWorkflowAndSetupDocument(0, false, File(ctx.filesDir, "Scan.pdf"), ScanConfiguration(), arrayListOf(file.absolutePath))

        // The extra opens the capture screen directly in its review.
        val review = Robolectric.buildActivity(CaptureActivity::class.java, Intent(ctx, CaptureActivity::class.java).putExtra("StartInReviewMode", true)).setup().get()
        // Runs posted work so the review's tools are present before they are tapped.
        idle()
        editInTool(review, label, edit)
        return workflow.document!!
    }

    /** The review's tool named [label] opens, [edit] works on it, Done returns to review. */
    private fun editInTool(review: CaptureActivity, label: Int, edit: (Activity) -> Unit) {
        // The tool starts for a result; Robolectric records the intent instead of launching it.
        click(review.window, ctx.getString(label))
        val started = shadowOf(review).nextStartedActivityForResult.intent
        // Built from the class named in the intent, so the same code drives any tool the label
        // opens.
        val tool = Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup().get()
        edit(tool)
        idle()
        click(tool.window, ctx.getString(R.string.done))
        // Done must finish the tool within the wait, or its result is not final.
        assertTrue(waitFor { tool.isFinishing })
        // Delivers the tool's result code and intent to the review as the system would, using an
        // empty intent when the tool set none.
        shadowOf(review).receiveResult(started, shadowOf(tool).resultCode, shadowOf(tool).resultIntent ?: Intent())
        idle()
        // Checked after the review has handled the result, with diag as the message.
        assertEquals(diag, Activity.RESULT_OK, shadowOf(tool).resultCode)
    }

    /** One finger drawn across the middle of the page view of [activity], once its page shows. */
    private fun drag(activity: Activity, type: Class<out android.widget.ImageView>) {
        // Waits until the page view is laid out and has its image; before that the image bounds
        // used below are meaningless.
        waitFor { activity.find(type)?.let { it.width > 0 && it.drawable != null } == true }
        val view = activity.find(type)!!
        // Every event shares this down time; the event times then rise in steps of 10 ms.
        val t = SystemClock.uptimeMillis()
        // within the page image as shown (the view is wider than the page)
        val b = (view as AnnotBaseImageView).imageBoundsRect
        // The stroke stays on one row, the vertical centre of the shown image.
        val y = b.centerY()
        // The finger goes down at 20% of the image width, measured from the image's left edge
        // rather than the view's.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, b.left + b.width() * 0.2f, y, 0))
        // Ten moves at 10 ms intervals, each 6% of the width further right; the tenth reaches 0.2
        // + 10 × 0.06 = 80%.
        for (i in 1..10) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, b.left + b.width() * (0.2f + i * 0.06f), y, 0))
        // The finger lifts at 80% of the width, at 120 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, b.left + b.width() * 0.8f, y, 0))
        // Recorded after the stroke, so the mark count shows whether the touches produced a mark.
        view.let { diag = "marks=${it.imageCanvas.annotOpManager.annotDataList.size} tool=${it.toolMode} d=${it.drawable.intrinsicWidth}x${it.drawable.intrinsicHeight} v=${it.width}x${it.height} b=${it.imageBoundsRect}" }
    }

    /**
     * Writes the document's PDF straight to a file and returns its bytes as text.
     */
    private fun savePdf(doc: Document): String {
        val out = File(ctx.filesDir, "out.pdf")
        // use closes the PDF writer, and with it the file stream, once writePDF returns.
        runBlocking { PDFCreation(FileOutputStream(out), "t", "1", "t", "1").use { CreatePDFJob(doc).writePDF(it) } }
        // ISO-8859-1 maps each byte to exactly one char, so binary streams do not break the text
        // searches on the PDF syntax.
        return out.readBytes().toString(Charsets.ISO_8859_1)
    }

    /**
     * A depth-first search from the window's decor view returns the first view of the given type
     * in child order.
     */
    private fun <T : View> Activity.find(type: Class<T>): T? {
        // The decor view itself is skipped even when it matches the type; its children are still
        // searched.
        fun walk(v: View): T? = if (type.isInstance(v) && v !== window.decorView) type.cast(v)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        return walk(window.decorView)
    }
}
