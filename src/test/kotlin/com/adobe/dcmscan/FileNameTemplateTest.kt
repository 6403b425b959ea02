package com.adobe.dcmscan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import com.adobe.dcmscan.document.Page.CaptureMode
import com.adobe.dcmscan.util.SmartRenameDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.chip.Chip
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The scan is renamed from the review's title; the template saved on the screen its dialog opens names the scans,
 * each in a file of its own.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FileNameTemplateTest {

    private val screens = ScanScreens()

    @After
    fun tearDown() = screens.close()

    @Test
    fun savedTemplateNamesTheScan() {
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        val file = File(ctx.cacheDir, "page.jpg").also { f ->
            f.outputStream().use { Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val workflow = ScanWorkflowManager.createWorkflowAndSetupDocument(0, false, File(ctx.filesDir, "Scan.pdf"),
            ScanConfiguration(), arrayListOf(file.absolutePath))
        // the scan's start names it after its output file
        workflow.start(screens.open(Activity::class.java, Intent()), false)
        val document = workflow.document!!
        val review = screens.open(CaptureActivity::class.java, Intent(ctx, CaptureActivity::class.java).putExtra("StartInReviewMode", true))
        idle()

        // the title opens the rename dialog
        click(review.window, "Scan")
        val dialog = ShadowDialog.getLatestDialog() as SmartRenameDialog
        dialog.binding.renameDialogEdittext.setText("Lease")
        dialog.binding.okButton.performClick()
        assertEquals("Lease", document.title)

        // its settings button opens the template screen; the template saved there (scan type, year) names the scan
        click(review.window, "Lease")
        val again = ShadowDialog.getLatestDialog() as SmartRenameDialog
        again.binding.renameDialogSettingsButton.performClick()
        val intent = shadowOf(review).nextStartedActivityForResult.intent
        val templates = screens.open(DefaultFileNameActivity::class.java, intent, visible = true)
        templates.findViewById<View>(R.id.default_filename_clear_icon)!!.performClick()
        val chips = templates.findViewById<ViewGroup>(R.id.default_rename_suggestion_chips)!!.children.map { it as Chip }
        for (chip in listOf(R.string.scan_type, R.string.year)) chips.first { it.text == ctx.getString(chip) }.performClick()
        shadowOf(templates).clickMenuItem(R.id.done_button)
        shadowOf(review).receiveResult(intent, shadowOf(templates).resultCode, shadowOf(templates).resultIntent)
        // the dialog takes the name the template gives; it names the next (whiteboard) scan too
        again.binding.okButton.performClick()
        assertEquals(shadowOf(templates).resultIntent.getStringExtra(DefaultFileNameActivity.EXTRA_NEW_FILENAME), document.title)
        val year = SimpleDateFormat("yyyy", Locale.getDefault()).format(Date())
        assertEquals(ctx.getString(R.string.whiteboard_filename) + " " + year + ".pdf",
            ScanWorkflow.generateFileName(ctx, CaptureMode.WHITEBOARD, ScanConfiguration()))
        // two scans that it names are saved in two files, not one over the other
        val files = List(2) { screens.save(screens.scan(1)) }
        assertEquals(files.toString(), 2, files.filter { it.exists() }.toSet().size)
        assertEquals(files[0].nameWithoutExtension + " (2).pdf", files[1].name)
    }

    @Test
    fun wordTypedOverAChipTakesItsPlace() {
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        val templates = screens.open(DefaultFileNameActivity::class.java, Intent(ctx, DefaultFileNameActivity::class.java), visible = true)
        templates.findViewById<View>(R.id.default_filename_clear_icon)!!.performClick()
        val chips = templates.findViewById<ViewGroup>(R.id.default_rename_suggestion_chips)!!.children.map { it as Chip }
        for (chip in listOf(R.string.scan_type, R.string.year)) chips.first { it.text == ctx.getString(chip) }.performClick()
        idle()
        // "Lease" typed over part of the scan type chip stands for the chip; text typed at the end follows the year
        val field = templates.findViewById<EditText>(R.id.default_filename_edittext)!!
        field.text.replace(1, 5, "Lease")
        field.text.append("A")
        val year = SimpleDateFormat("yyyy", Locale.getDefault()).format(Date())
        assertEquals(ctx.getString(R.string.example, "Lease $year A"),
            templates.findViewById<TextView>(R.id.example_text)!!.text.toString())
    }
}
