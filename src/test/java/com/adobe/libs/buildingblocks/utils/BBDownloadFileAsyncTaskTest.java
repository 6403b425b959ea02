/*
 * Checks how BBDownloadFileAsyncTask names copies in a target folder. The helper starts the task
 * on a file URI and waits for its handler to report. The test copies one file twice, then changes
 * the file's bytes and copies it again.
 */
package com.adobe.libs.buildingblocks.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** A shared file is copied into the app's folder; a copy it already holds is reused, not doubled. */
@RunWith(RobolectricTestRunner.class)
public class BBDownloadFileAsyncTaskTest {

    /**
     * Polls up to 500 times at 10 ms each, about five seconds. Each pass idles the main looper so
     * callbacks posted to it can run. Returns null if nothing arrived; a failure comes back as
     * text starting with "failed" and the error code, so it shows in the assertion message.
     */
    private static String copy(File source, File targetDir) throws Exception {
        Application application = ApplicationProvider.getApplicationContext();
        AtomicReference<String> result = new AtomicReference<>();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(source));
        new BBDownloadFileAsyncTask(application, intent, new BBDownloadFileAsyncTask.BBAfterDownloadFileHandler() {
            @Override
            public void onSuccess(String fullPath) {
                result.set(fullPath);
            }

            @Override
            public void onFailure(int errorCode) {
                result.set("failed " + errorCode);
            }
        }, null, targetDir.getPath()).taskExecute();
        // Stops early once either handler has set a result.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void sameFileTwiceKeepsOneCopyAndAnOtherFileGetsANewName() throws Exception {
        Application application = ApplicationProvider.getApplicationContext();
        File shared = new File(application.getCacheDir(), "shared");
        File targetDir = new File(application.getFilesDir(), "downloads");
        shared.mkdirs();
        targetDir.mkdirs();
        File source = new File(shared, "contract.pdf");
        Files.write(source.toPath(), "first".getBytes(StandardCharsets.UTF_8));

        String firstCopy = copy(source, targetDir);
        assertEquals(new File(targetDir, "contract.pdf").getPath(), firstCopy);
        // Same name and same bytes: the path of the existing copy is returned and no numbered copy
        // appears.
        assertEquals(firstCopy, copy(source, targetDir));
        assertFalse(new File(targetDir, "contract(1).pdf").exists());

        // Same name with different bytes must not reuse or overwrite the first copy.
        Files.write(source.toPath(), "second".getBytes(StandardCharsets.UTF_8));
        String secondCopy = copy(source, targetDir);
        // The new copy takes the first suffix, (1), placed before the extension, and holds the new
        // text.
        assertEquals(new File(targetDir, "contract(1).pdf").getPath(), secondCopy);
        assertEquals("second", new String(Files.readAllBytes(new File(secondCopy).toPath()), StandardCharsets.UTF_8));
    }
}
