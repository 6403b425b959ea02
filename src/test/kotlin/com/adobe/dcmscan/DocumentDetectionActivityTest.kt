package com.adobe.dcmscan

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.adobe.dcmscan.dependencyinjection.SdkModule
import com.adobe.dcmscan.util.PhotoLibraryHelper
import com.adobe.scan.api.ScanSdk
import com.adobe.scan.api.input.LaunchMode
import com.adobe.scan.api.input.ScanOptions
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File

/** An image picked on the import screen becomes a page, cropped to the document MagicClean detects. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentDetectionActivityTest {

    private val screens = ScanScreens()

    /** The screens close and their owed frames run, so none is left pending for the next test. */
    @After
    fun close() {
        screens.close()
    }

    @Test
    fun importedImageIsCroppedToTheDetectedDocument() {
        // Endless animations (progress, shutter) run only as the test's clock moves.
        ShadowChoreographer.setPaused(true)
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(PhotoLibraryHelper.documentPermission)
        val start = (SdkModule.Instances.scanSdk as ScanSdk).getScanActivityIntent(app, ScanOptions(LaunchMode.IMAGE))
        @Suppress("UNCHECKED_CAST")
        val scan = screens.open(Class.forName(start.component!!.className) as Class<Activity>, start)
        idle()
        val review = screens.open(ReviewActivity::class.java, next(scan))
        idle()
        val detectIntent = next(review)
        val detect = screens.open(DocumentDetectionActivity::class.java, detectIntent)
        idle()

        // The library bar opens the system picker; a photo of a page on a desk comes back.
        detect.findViewById<View>(R.id.doc_detection_open_library_bar)!!.performClick()
        val picker = next(detect)
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        val clip = ClipData.newRawUri(null, photo(app, "a.jpg"))
        shadowOf(detect).receiveResult(picker, Activity.RESULT_OK, Intent().apply { clipData = clip })
        assertTrue(detect.isFinishing)
        shadowOf(review).receiveResult(detectIntent, shadowOf(detect).resultCode, shadowOf(detect).resultIntent)

        val import = screens.open(ImportPhotoActivity::class.java, next(review))
        assertTrue(waitFor { import.isFinishing })
        val document = review.document!!
        assertEquals(1, document.numPages)
        val image = runBlocking { document.pages[0].images[0].finalImageOperation.getBitmap() }!!
        // the 360x520 sheet alone: light up to its corners, no desk around it
        assertEquals(360f, image.width.toFloat(), 4f)
        assertEquals(520f, image.height.toFloat(), 4f)
        for (c in listOf(image.getPixel(3, 3), image.getPixel(image.width - 4, image.height - 4))) {
            assertTrue(Integer.toHexString(c), Color.red(c) > 200)
        }
    }

    /** A light sheet with dark lines of text on a grey desk. */
    private fun photo(app: Application, name: String): Uri {
        val bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.rgb(90, 90, 90))
            drawRect(120f, 140f, 480f, 660f, Paint().apply { color = Color.rgb(245, 245, 240) })
            for (y in 200 until 600 step 40) drawRect(160f, y.toFloat(), 440f, y + 8f, Paint().apply { color = Color.rgb(30, 30, 30) })
        }
        val file = File(app.cacheDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

}
