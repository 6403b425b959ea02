package com.adobe.dcmscan

import android.app.Activity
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The scan screens a test opens with the intents the app builds. close() ends them after the test and runs their
 * owed frames, so none keeps filming into a document or leaves frames pending for the next test.
 */
class ScanScreens {

    private val opened = ArrayList<ActivityController<out Activity>>()

    fun <T : Activity> open(type: Class<T>, intent: Intent, visible: Boolean = false): T =
        Robolectric.buildActivity(type, intent).setup().also { if (visible) it.visible() }.also { opened.add(it) }.get()

    fun close() {
        opened.asReversed().forEach { it.pause().stop().destroy() }
        idle()
        ShadowChoreographer.setPaused(false)
    }
}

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

/** Taps the element of [window]'s screen (an activity's or a dialog's) that shows or is described by [text]. */
fun click(window: Window, text: String) {
    fun words(n: SemanticsNode) = (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
        (n.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())
    fun find(n: SemanticsNode): SemanticsNode? =
        if (text in words(n) && SemanticsActions.OnClick in n.config) n else n.children.firstNotNullOfOrNull { find(it) }
    fun root(v: View): RootForTest? = v as? RootForTest ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { root(it) }
    idle()
    val node = find(root(window.decorView)!!.semanticsOwner.rootSemanticsNode) ?: throw AssertionError("no '$text'")
    node.config[SemanticsActions.OnClick].action!!.invoke()
    idle()
}
