package com.adobe.dcmscan

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.adobe.dcmscan.dependencyinjection.SdkModule
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.util.Helper
import com.adobe.scan.api.ScanSdk
import com.adobe.scan.api.input.ScanOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/** The capture screen, opened from the scan start, films the stand-in camera and adds pages. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureActivityTest {

    init {
        // Robolectric gives an activity a display (CameraPreview reads its rotation) only with activity contexts.
        System.setProperty("robolectric.createActivityContexts", "true")
    }

    private val screens = ScanScreens()

    /**
     * The screens close (the camera stops filming into the document) and their owed frames run; the setting is
     * the JVM's: later test classes get the application's context again.
     */
    @After
    fun tearDown() {
        screens.close()
        System.clearProperty("robolectric.createActivityContexts")
    }

    /** Capture modes (book, document), the shutter and auto-capture on the live edges. */
    @Test
    fun capturesManuallyAndAutomatically() {
        // Manual: auto-capture left off (the toggle's setting), book mode, the shutter: the two halves of the
        // spread become two pages.
        Helper.setAutoCaptureEnabled(false)
        val capture = openCapture()
        val document = capture.document!!
        click(capture) { it.text == capture.getString(R.string.book_mode) }
        click(capture) { it.tag == capture.getString(R.string.shutter_button_test_tag) }
        assertTrue(waitFor { document.numPages == 2 })
        assertEquals(Page.CaptureMode.BOOK, document.getPage(1)!!.captureMode)

        // Automatic: back to the camera, document mode, auto-capture on; a document held still is taken, once: the
        // frames handled after the picture, while the clock stands and no frame draws the review, take no other.
        click(capture) { it.text == capture.getString(R.string.add_page) }
        click(capture) { it.text == capture.getString(R.string.document_mode) }
        click(capture) { it.tag == capture.getString(R.string.auto_capture_toggle_button_test_tag) }
        val main = shadowOf(Looper.getMainLooper())
        assertTrue((1..300).any { main.idle(); Thread.sleep(30); document.numPages > 2 })
        repeat(50) { main.idle(); Thread.sleep(30) }
        idle()
        assertEquals(3, document.numPages)
        val page = document.getPage(2)!!
        assertEquals(Page.CaptureMode.DOCUMENT, page.captureMode)
        // The live edges found in the frames come with the picture.
        assertNotNull(page.images[0].liveEdgeCornersInfo)
    }

    /** In book mode a retaken page's two new halves stand where it stood, and the review shows the first of them. */
    @Test
    fun bookRetakeKeepsThePagePlace() {
        Helper.setAutoCaptureEnabled(false)
        val capture = openCapture()
        val document = capture.document!!
        click(capture) { it.text == capture.getString(R.string.book_mode) }
        click(capture) { it.tag == capture.getString(R.string.shutter_button_test_tag) }
        assertTrue(waitFor { document.numPages == 2 })
        click(capture) { it.text == capture.getString(R.string.add_page) }
        shoot(capture)
        assertTrue(waitFor { document.numPages == 4 })
        // the review shows page 4; page 3 is retaken
        click(capture.window, capture.getString(R.string.resize_previous_page_button_accessibility_label))
        val last = document.getPage(3)
        click(capture.window, capture.getString(R.string.retake_photo))
        shoot(capture)
        assertTrue(waitFor { document.numPages == 5 })
        assertSame(last, document.getPage(4))
        assertEquals(2, capture.currentPageIndex)
    }

    /**
     * The app's feature manager gives no bulk-scan model and the GPU library is absent, so bulk scan
     * falls back to its placeholder: no high-speed scan is offered and the frames still reach auto-capture.
     */
    @Test
    fun highSpeedScanFallsBack() {
        val capture = openCapture()
        val hss = capture.getString(R.string.high_speed_scan_beta_feature_accessibility_label)
        assertTrue(nodes(capture).none { it.config.getOrNull(SemanticsProperties.ContentDescription)?.any { d -> d.contains(hss) } == true })
        assertTrue(waitFor { capture.document!!.numPages > 0 })
    }

    private fun openCapture(): CaptureActivity {
        // Endless animations (progress, shutter) run only as the test's clock moves.
        ShadowChoreographer.setPaused(true)
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val sdk = SdkModule.Instances.scanSdk as ScanSdk
        val start = sdk.getScanActivityIntent(app, ScanOptions())
        @Suppress("UNCHECKED_CAST")
        val scan = screens.open(Class.forName(start.component!!.className) as Class<Activity>, start)
        idle()
        val review = screens.open(ReviewActivity::class.java, next(scan))
        idle()
        val intent = next(review)
        assertEquals(CaptureActivity::class.java.name, intent.component?.className)
        val capture = screens.open(CaptureActivity::class.java, intent, visible = true)
        idle()
        assertFalse(capture.isFinishing)
        return capture
    }


    private val SemanticsNode.tag get() = config.getOrNull(SemanticsProperties.TestTag)
    private val SemanticsNode.text get() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    private fun root(view: View): RootForTest? =
        view as? RootForTest ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { root(it) }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun nodes(activity: Activity) = all(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)

    /** Clicks the first node that matches (or its first clickable descendant), as a tap would. */
    private fun click(activity: Activity, match: (SemanticsNode) -> Boolean) {
        idle()
        val nodes = nodes(activity)
        val node = nodes.firstOrNull(match) ?: error(nodes.mapNotNull { it.text ?: it.tag })
        val target = all(node).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: nodes.filter { it.config.getOrNull(SemanticsActions.OnClick) != null }.last { p -> all(p).any { it.id == node.id } }
        target.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }
}
