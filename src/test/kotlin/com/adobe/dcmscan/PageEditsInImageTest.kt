package com.adobe.dcmscan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.adobe.dcmscan.document.Filter
import com.adobe.dcmscan.screens.reorder.ThumbnailGenerator
import com.adobe.dcmscan.ui.review.thumbnailcarousel.ThumbnailDiskCache
import com.adobe.mellaria.Screenshots
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import kotlin.math.abs

/** Crop, rotate, filters and delete, from the review screen's tools, change the page and the document. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp")
class PageEditsInImageTest {

    private val screens = ScanScreens()

    @After
    fun tearDown() = screens.close()

    @Test
    fun cropFilterAndRotationShowInThePageImage() = runBlocking {
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        val document = scanOfTwoSheets(ctx)
        val (first, page) = document.pages
        val review = screens.open(CaptureActivity::class.java, Intent(ctx, CaptureActivity::class.java).putExtra("StartInReviewMode", true))
        idle()

        // crop mode shows the whole picture, the sheet on black, with the crop handles (white) on the sheet's corners
        click(review.window, ctx.getString(R.string.crop_action))
        assertTrue(waitFor { handlesOnSheetCorners(review) })

        // the review shows the last page, cropped to the sheet found in it; No crop, Rotate, Grayscale: the whole
        // image, turned, in grey
        click(review.window, ctx.getString(R.string.no_crop))
        click(review.window, ctx.getString(R.string.crop_action))
        click(review.window, ctx.getString(R.string.crop_action))
        click(review.window, ctx.getString(R.string.rotate_title))
        click(review.window, ctx.getString(R.string.filters_title))
        click(review.window, ctx.getString(R.string.filter_options_grayscale))
        assertEquals(Filter.GRAYSCALE, page.filter)
        val image = ThumbnailGenerator(ThumbnailDiskCache(ctx)).generate(120, page, allowCaching = false)!!
        // 400x200 (not the sheet's 300x100), standing upright after the turn
        assertEquals("${image.width}x${image.height}", 2.0, image.height.toDouble() / image.width, 0.2)
        val c = image.getPixel(image.width / 2, image.height / 2)
        // grey, not the red of the source
        assertTrue(Integer.toHexString(c), abs(Color.red(c) - Color.green(c)) < 24 && abs(Color.red(c) - Color.blue(c)) < 24)

        // Delete, confirmed in its dialog, takes the page out of the document
        click(review.window, ctx.getString(R.string.delete))
        click(ShadowDialog.getLatestDialog().window!!, ctx.getString(R.string.delete))
        assertEquals(listOf(first), document.pages)
    }

    @Test
    fun cropModeHandlesOnlyOnTheCurrentImage() {
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        val document = scanOfTwoSheets(ctx)
        // frames come only as the clock moves, so a turn to the other image can be seen halfway (close() restores this)
        ShadowChoreographer.setPaused(true)
        val review = screens.open(CaptureActivity::class.java, Intent(ctx, CaptureActivity::class.java).putExtra("StartInReviewMode", true))
        idle()
        // both pages shown in the review once, so both have their crops
        click(review.window, ctx.getString(R.string.resize_previous_page_button_accessibility_label))
        click(review.window, ctx.getString(R.string.resize_next_page_button_accessibility_label))
        assertTrue(waitFor { document.pages.none { it.images[0].crop.isInvalid } })
        click(review.window, ctx.getString(R.string.crop_action))
        assertTrue(waitFor { handlesOnSheetCorners(review) })

        // turning to the first image, halfway both sheets show, only the current one with the crop handles (white) on it
        click(review.window, ctx.getString(R.string.resize_previous_page_button_accessibility_label))
        val frames = (1..15).map {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // an image coming into view loads apart from the clock; its bitmap is let land before the frame is looked at
            repeat(100) { if (document.pages.any { p -> p.images[0].isProcessingBitmap() }) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
            sheetsAndHandles(review)
        }
        assertTrue(frames.toString(), frames.any { it.first == 2 } && frames.filter { it.first == 2 }.all { it.second == 1 })
    }

    /** Sets the scan SDK up with a scanned document of two pages of 400x200: a red sheet of 300x100 on black. */
    private fun scanOfTwoSheets(ctx: android.app.Application): com.adobe.dcmscan.document.Document {
        com.adobe.scan.sdk.ScanSDK.get().initialize(ctx, ctx.filesDir, ctx.cacheDir)
        val src = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
        for (y in 50 until 150) for (x in 50 until 350) src.setPixel(x, y, Color.RED)
        val file = File(ctx.cacheDir, "page.jpg").also { f -> f.outputStream().use { src.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
        return ScanWorkflowManager.createWorkflowAndSetupDocument(0, false, File(ctx.filesDir, "Scan.pdf"),
            ScanConfiguration(), arrayListOf(file.absolutePath, file.absolutePath)).document!!
    }

    /** How many sheets (red) the screen shows side by side, and on how many of them crop handles (white) show. */
    private fun sheetsAndHandles(activity: Activity): Pair<Int, Int> {
        val shot = BitmapFactory.decodeFile(Screenshots.save(activity, "crop-mode-turning.png").path)
        val px = IntArray(shot.width * shot.height).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, shot.height) }
        val red = px.indices.filter { Color.red(px[it]) > 200 && Color.green(px[it]) < 60 && Color.blue(px[it]) < 60 }
        val sheets = red.map { it % shot.width }.distinct().sorted().fold(listOf<IntRange>()) { found, x ->
            if (found.isNotEmpty() && x == found.last().last + 1) found.dropLast(1) + listOf(found.last().first..x) else found + listOf(x..x)
        }
        return sheets.size to sheets.count { xs ->
            val ys = red.filter { it % shot.width in xs }.map { it / shot.width }
            (ys.min()..ys.max()).any { y -> xs.any { x -> px[y * shot.width + x] == Color.WHITE } }
        }
    }

    /** Whether the screen shows red, in the middle across, with a white crop handle on each corner of where it shows red. */
    private fun handlesOnSheetCorners(activity: Activity): Boolean {
        val shot = BitmapFactory.decodeFile(Screenshots.save(activity, "crop-mode.png").path)
        val px = IntArray(shot.width * shot.height).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, shot.height) }
        val red = px.indices.filter { Color.red(px[it]) > 200 && Color.green(px[it]) < 60 && Color.blue(px[it]) < 60 }
        val xs = red.map { it % shot.width }
        val ys = red.map { it / shot.width }
        return red.isNotEmpty() && abs(xs.min() + xs.max() - shot.width) < 4 &&
            listOf(xs.min(), xs.max()).all { x -> listOf(ys.min(), ys.max()).all { y -> px[y * shot.width + x] == Color.WHITE } }
    }
}
