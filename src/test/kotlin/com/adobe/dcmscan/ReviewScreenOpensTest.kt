/*
 * Creates a one-page document from a plain white JPEG, then builds the review activity and lets
 * the main looper run. The test passes when the activity has not begun finishing by then.
 */
package com.adobe.dcmscan

import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The review screen opens on a scanned page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReviewScreenOpensTest {

    @Test
    fun reviewOpensOnTheScannedPage() {
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        com.adobe.scan.sdk.ScanSDK.get().initialize(ctx, ctx.filesDir, ctx.cacheDir)
        val src = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val file = File(ctx.cacheDir, "shot.jpg").also { f -> f.outputStream().use { src.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        val workflow = ScanWorkflowManager.createWorkflowAndSetupDocument(
            0, false, File(ctx.filesDir, "Scan.pdf"), ScanConfiguration(), arrayListOf(file.absolutePath)
        )
        // Confirms the workflow holds exactly one page before the review opens.
        assertEquals(1, workflow.document?.numPages)

        // Built without an intent.
        val activity = Robolectric.buildActivity(ReviewActivity::class.java).setup().get()
        // Runs the posted work, so a finish requested during start-up would already show.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
    }
}
