/*
 * A session is created through the SDK entry point and given generated JPEG pages. The first test
 * adds three pages, rotates the first, deletes the third and saves. It checks the page count after
 * each change, that a resumable state string exists, and the PDF header, page count and
 * cross-reference table. The second test deletes a page's image before saving and expects the save
 * to throw an IOException.
 */
package com.adobe.scan

import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.adobe.scan.sdk.ScanSDK
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.IOException

/** The session API adds, rotates and deletes pages and saves them as a PDF. */
@RunWith(RobolectricTestRunner::class)
class ScanSessionTest {

    /**
     * A 300 x 400 white image with a dark grey 200 x 200 square at x 50 to 249, y 100 to 299,
     * saved as a JPEG at quality 90.
     */
    private fun pageImage(dir: File, name: String): File {
        val bmp = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
        bmp.eraseColor(Color.WHITE)
        for (y in 100 until 300) for (x in 50 until 250) bmp.setPixel(x, y, Color.DKGRAY)
        return File(dir, name).also { f -> f.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
    }

    @Test
    fun addsRotatesDeletesAndSavesPages() = runBlocking {
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        ScanSDK.get().initialize(ctx, ctx.filesDir, ctx.cacheDir)
        val session = ScanSDK.get().createScanSession()

        val first = session.addPage(pageImage(ctx.cacheDir, "a.jpg"))
        session.addPage(pageImage(ctx.cacheDir, "b.jpg"))
        val third = session.addPage(pageImage(ctx.cacheDir, "c.jpg"))
        // All three pages are counted.
        assertEquals(3, session.pageCount)

        first.rotate()
        // Modulo 360, so any stored rotation equal to 90 degrees passes.
        assertEquals(90, first.rotation % 360)
        third.delete()
        // Deleting the third page leaves two.
        assertEquals(2, session.pageCount)
        // The session's resumable state must exist and be non-empty after these edits.
        assertTrue(session.resumableState!!.storableString.isNotEmpty())

        val pdf = File(ctx.filesDir, "out.pdf")
        // The saved file must be a PDF whose page tree counts the two remaining pages.
        session.saveDocument(pdf)
        val text = pdf.readBytes().toString(Charsets.ISO_8859_1)
        assertTrue(text.startsWith("%PDF"))
        assertTrue(text.contains("/Count 2"))
        // the cross-reference table starts with object 0, the head of the free list, which links to object 0
        assertTrue(text.contains("xref\r\n0 ") && text.contains("\r\n0000000000 65535 f\r\n"))
    }

    @Test
    fun saveThatCannotWriteThePdfFails() {
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        ScanSDK.get().initialize(ctx, ctx.filesDir, ctx.cacheDir)
        val session = ScanSDK.get().createScanSession()
        val image = pageImage(ctx.cacheDir, "gone.jpg")
        session.addPage(image)
        // the page's image is gone before the save, so no PDF can be written
        assertTrue(image.delete())

        // The save runs inside runBlocking so that the exception reaches assertThrows.
        assertThrows(IOException::class.java) { runBlocking { session.saveDocument(File(ctx.filesDir, "gone.pdf")) } }
    }
}
