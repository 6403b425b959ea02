/*
 * A host activity registers a connection whose results go into a list. A one-page session is then
 * continued in the scan app twice: first with no app installed, then with its package installed.
 * The first call must report the app as unavailable and the second must send an intent. Feeding a
 * PDF result back for that intent must produce one PDFCreated result. The host is created before
 * registering and started before any result is expected, and each result is taken from the list
 * once it has been checked.
 */
package com.adobe.scan

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.adobe.scan.sdk.ScanAppConnection
import com.adobe.scan.sdk.ScanSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A scan session continues in the separate scan app, and its PDF comes back. */
@RunWith(RobolectricTestRunner::class)
class ScanAppConnectionTest {

    @Test
    fun sessionContinuesInTheScanApp() {
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        ScanSDK.get().initialize(ctx, ctx.filesDir, ctx.cacheDir)
        val hostController = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val host = hostController.get()
        val results = mutableListOf<ScanAppConnection.Result>()
        // Each result is appended in arrival order; registration is expected to return a
        // connection.
        val connection = ScanSDK.get().registerScanAppConnection(host) { results.add(it) }!!
        // results reach the connection once its activity is started
        hostController.start()
        val session = ScanSDK.get().createScanSession()
        val bmp = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val image = File(ctx.cacheDir, "p.jpg").also { f -> f.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        val page = session.addPage(image)

        // not installed: no launch intent, and a continued session reports the app unavailable
        shadowOf(ctx).checkActivities(true)
        // With activity resolution checked and no package installed, no launch intent is returned.
        assertNull(connection.getScanAppLaunchIntent())
        // The lambda maps each image file to a file URI for the intent.
        connection.continueSessionInScanApp(session, page, ScanAppConnection.Operation.Markup) { Uri.fromFile(it) }
        // Removed once checked, so the list is empty again before the installed case.
        assertEquals(ScanAppConnection.Result.AppUnavailable(false, false), results.removeAt(0))

        // installed: the session's images and metadata go to the scan app's connection screen
        shadowOf(ctx.packageManager).installPackage(PackageInfo().apply { packageName = "com.adobe.scan.android" })
        // Activity resolution is switched off, so the intent sent next is recorded without having
        // to resolve.
        shadowOf(ctx).checkActivities(false)
        assertEquals("com.adobe.scan.android", connection.getScanAppLaunchIntent(true)!!.component!!.packageName)
        connection.continueSessionInScanApp(session, page, ScanAppConnection.Operation.Markup) { Uri.fromFile(it) }
        // The continued session is started for a result from the host.
        val sent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals("com.adobe.scan.android.ScanAppConnectionActivity", sent.component!!.className)
        // The stream extra carries exactly the one page image's URI.
        assertEquals(listOf(Uri.fromFile(image)), sent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
        // Escaped slashes are turned back into plain ones so the URI can be found in the metadata
        // text.
        assertTrue(sent.getStringExtra("metadata")!!.replace("\\/", "/").contains(Uri.fromFile(image).toString()))
        // The sent intent parses back into the same launch action.
        assertEquals(LaunchAction(0, 0, ScanAppConnection.Operation.Markup), LaunchAction.createFromIntent(sent))

        // the scan app hands back the PDF it saved
        val pdf = Uri.parse("content://com.adobe.scan.android/pdf/1")
        // Completes the request with RESULT_OK, a PDF content URI and a file name, as the scan app
        // would.
        shadowOf(host).receiveResult(sent, Activity.RESULT_OK, Intent().putExtra("pdfContentUri", pdf).putExtra("filename", "Scan.pdf"))
        // single also checks that no other result was reported for the earlier calls.
        assertEquals(ScanAppConnection.Result.PDFCreated(pdf, "Scan.pdf"), results.single())
    }
}
