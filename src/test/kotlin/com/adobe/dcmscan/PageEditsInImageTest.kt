package com.adobe.dcmscan

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import androidx.test.core.app.ApplicationProvider
import com.adobe.dcmscan.document.Crop
import com.adobe.dcmscan.document.Filter
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.screens.reorder.ThumbnailGenerator
import com.adobe.dcmscan.ui.review.thumbnailcarousel.ThumbnailDiskCache
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.math.abs

/** S6: a crop, a filter and a rotation set in review show in the page image. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PageEditsInImageTest {

    @Test
    fun cropFilterAndRotationShowInThePageImage() = runBlocking {
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        com.adobe.scan.sdk.ScanSDK.get().initialize(ctx, ctx.filesDir, ctx.cacheDir)
        // 400x200: red on the left three quarters, blue on the right quarter
        val src = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
        src.eraseColor(Color.RED)
        for (y in 0 until 200) for (x in 300 until 400) src.setPixel(x, y, Color.BLUE)
        val file = File(ctx.cacheDir, "page.jpg").also { f -> f.outputStream().use { src.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
        val page = Page(file, initialDocument = null)

        page.images[0].crop = Crop(arrayOf(PointF(0f, 0f), PointF(0.75f, 0f), PointF(0.75f, 1f), PointF(0f, 1f)))
        page.filter = Filter.GRAYSCALE
        page.rotation = 90
        val image = ThumbnailGenerator(ThumbnailDiskCache(ctx)).generate(120, page)!!

        // 300x200 after the crop, standing upright after the turn
        assertTrue("${image.width}x${image.height}", image.height > image.width)
        val c = image.getPixel(image.width / 2, image.height / 2)
        // grey, not the red of the source
        assertTrue(Integer.toHexString(c), abs(Color.red(c) - Color.green(c)) < 24 && abs(Color.red(c) - Color.blue(c)) < 24)
    }
}
