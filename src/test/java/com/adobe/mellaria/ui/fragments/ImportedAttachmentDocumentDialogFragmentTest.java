/*
 * Shares a PDF into the app while signed out and follows it through sign-in, home, the import
 * dialog and the send screen. The content resolver's shadow serves the PDF bytes at a shared
 * content URI, and the launcher receives an ACTION_SEND carrying that URI. SignedIn.as carries the
 * launcher's intent through sign-in to home. The test checks that the dialog shows the decoded
 * file name and that the new agreement's single document, once decrypted, is byte for byte the
 * shared PDF.
 */
package com.adobe.mellaria.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.adobe.mellaria.R;
import com.adobe.mellaria.SignedIn;
import com.adobe.mellaria.model.FileInfo;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.ui.ASLauncherActivity;
import com.adobe.mellaria.ui.MainActivity;
import com.adobe.mellaria.ui.send.SendAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * A PDF shared in from another app while signed out is offered, after sign-in, for sending and lands
 * in the new agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportedAttachmentDocumentDialogFragmentTest {

    @Test
    public void sharedFileIsSentForSignature() throws Exception {
        // another app shares a PDF it holds (its own content address) while the user is signed out
        Uri shared = Uri.parse("content://com.example.mail.files/attachments/Shared%20Lease.pdf");
        // The same byte array is served by the resolver and compared at the end.
        byte[] pdf = SignedIn.PDF.getBytes(StandardCharsets.US_ASCII);
        // After registering, reading this URI through the app's ContentResolver yields these
        // bytes, as another app's provider would.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(shared,
                new ByteArrayInputStream(pdf));

        ASLauncherActivity launcher = Robolectric.buildActivity(ASLauncherActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("application/pdf").putExtra(Intent.EXTRA_STREAM, shared)).setup().get();
        // SignedIn.as receives the launcher's intent and returns the intent that follows sign-in,
        // which must still flag the share.
        Intent toHome = SignedIn.as("import@example.com", shadowOf(launcher).getNextStartedActivity());
        assertTrue(toHome.getBooleanExtra("ComingFromThirdParty", false));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, toHome).setup().get();
        // 100 ms of looper time lets home's posted work run before the dialog fragment is looked
        // up by its tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ImportedAttachmentDocumentDialogFragment dialog = (ImportedAttachmentDocumentDialogFragment)
                home.getFragmentManager().findFragmentByTag("importedDocAttach");
        assertNotNull("no offer to send or save", dialog);
        // The name comes from the URI's last segment, decoded: %20 becomes a space.
        assertEquals("Shared Lease.pdf", dialog.getFileName());
        dialog.getDialog().findViewById(R.id.tv_send_for_sign_doc).performClick();

        SendAgreementActivity send = Robolectric.buildActivity(SendAgreementActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(1, send.getAgreement().getAgreementDocuments().size());
        FileInfo document = send.getAgreement().getAgreementDocuments().get(0);
        assertEquals("Shared Lease.pdf", document.getName());
        assertEquals("application/pdf", document.getMimeType());
        // The document's bytes are kept encrypted; decrypting them must give back exactly the
        // bytes the resolver served.
        assertArrayEquals(pdf, ASServicesAccount.getInstance().decryptFile(document.getFileBytes()));
    }
}
