package com.adobe.dcmscan

import androidx.test.core.app.ApplicationProvider
import com.adobe.dcmscan.DefaultFileNameActivity.TemplateChip
import com.adobe.dcmscan.document.Page.CaptureMode
import com.adobe.dcmscan.util.Helper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** S8: the file-name template the user saves names the next scan. */
@RunWith(RobolectricTestRunner::class)
class FileNameTemplateTest {

    @Test
    fun savedTemplateNamesTheScan() {
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        ScanContext.initialize(ctx)
        Helper.defaultFilenameFormat = arrayListOf(
            TemplateChip.Text("Board/"),
            TemplateChip.ScanType(null),
            TemplateChip.Text(" "),
            TemplateChip.DateFormat4
        )

        val name = ScanWorkflow.generateFileName(ctx, CaptureMode.WHITEBOARD, ScanConfiguration())

        val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        assertEquals("Board_" + ctx.getString(R.string.whiteboard_filename) + " " + date + ".pdf", name)
    }
}
