package com.adobe.dcmscan

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.adobe.dcmscan.dependencyinjection.SdkModule
import com.adobe.dcmscan.util.Helper
import com.adobe.scan.api.ScanSdk
import com.adobe.scan.api.input.ScanOptions
import com.adobe.scan.implementation.ktx.fileManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/**
 * The scan screens a test opens with the intents the app builds. close() ends them after the test and runs their
 * owed frames, so none keeps filming into a document or leaves frames pending for the next test.
 */
class ScanScreens {

    private val opened = ArrayList<ActivityController<out Activity>>()
    private var scanned = false

    fun <T : Activity> open(type: Class<T>, intent: Intent, visible: Boolean = false): T =
        Robolectric.buildActivity(type, intent).setup().also { if (visible) it.visible() }.also { opened.add(it) }.get()

    /**
     * A new scan from the scan start as the app opens it, in its review once the stand-in camera has taken [pages]
     * pages (Add page between them). The shutter takes each page, with auto-capture off. The camera preview reads
     * its display, which Robolectric gives an activity only with activity contexts; endless animations (progress,
     * shutter) run only as the clock moves. close() restores the settings, which outlive the test's application.
     */
    fun scan(pages: Int): CaptureActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        Helper.setAutoCaptureEnabled(false)
        scanned = true
        System.setProperty("robolectric.createActivityContexts", "true")
        ShadowChoreographer.setPaused(true)
        val start = (SdkModule.Instances.scanSdk as ScanSdk).getScanActivityIntent(app, ScanOptions())
        @Suppress("UNCHECKED_CAST")
        val scan = open(Class.forName(start.component!!.className) as Class<Activity>, start)
        idle()
        val review = open(ReviewActivity::class.java, next(scan))
        idle()
        val camera = open(CaptureActivity::class.java, next(review), visible = true)
        for (n in 1..pages) {
            if (n > 1) click(camera.window, camera.getString(R.string.add_page))
            shoot(camera)
            check(waitFor { camera.numPages == n }) { "page $n not taken" }
        }
        return camera
    }

    /** The review's Save: the PDF file it writes. */
    fun save(review: CaptureActivity): File {
        click(review.window, review.getString(R.string.save_pdf))
        val pdf = open(CreatePdfActivity::class.java, next(review))
        check(waitFor { pdf.isFinishing }) { "not saved" }
        return File((SdkModule.Instances.scanSdk as ScanSdk).fileManager.getOutputDir(), review.scanWorkflow!!.getOutputFilename()!!)
    }

    fun close() {
        opened.asReversed().forEach { it.pause().stop().destroy() }
        idle()
        ShadowChoreographer.setPaused(false)
        if (scanned) {
            Helper.setAutoCaptureEnabled(true)
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}

/** Taps the camera's shutter. */
fun shoot(camera: CaptureActivity) = click(camera.window, camera.getString(R.string.shutter_button_accessibility_label))

/** The activity the given one started last. */
fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

/** Moves the main looper's clock 100 ms, running what falls due. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

/** Moves the clock until the condition holds, for up to 300 steps; whether it came to hold. */
fun waitFor(condition: () -> Boolean): Boolean {
    repeat(300) {
        idle()
        if (condition()) return true
        Thread.sleep(30)
    }
    return false
}

/**
 * Taps the element of [window]'s screen (an activity's or a dialog's) that shows or is described by [text]; also one
 * inside a group that clears its elements' semantics (the review's page indicator with its arrows).
 */
fun click(window: Window, text: String) {
    fun words(n: SemanticsNode) = (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
        (n.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())
    fun find(n: SemanticsNode): SemanticsNode? =
        if (text in words(n) && SemanticsActions.OnClick in n.config) n else n.children.firstNotNullOfOrNull { find(it) }
    fun root(v: View): RootForTest? = v as? RootForTest ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { root(it) }
    idle()
    val owner = root(window.decorView)!!.semanticsOwner
    val node = find(owner.rootSemanticsNode) ?: find(owner.unmergedRootSemanticsNode) ?: throw AssertionError("no '$text'")
    node.config[SemanticsActions.OnClick].action!!.invoke()
    idle()
}
