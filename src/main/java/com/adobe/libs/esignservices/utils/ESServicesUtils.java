/*
 * Debug logging for the e-sign code: when ESConfig.showLogs() is true, each message goes to logcat
 * and is appended to ESignLogs.txt in the app files directory. A separate helper turns server date
 * strings into epoch milliseconds.
 */
package com.adobe.libs.esignservices.utils;

import android.util.Log;

import com.adobe.libs.buildingblocks.utils.BBRunTimePermissionsUtils;
import com.adobe.libs.esignservices.ESConfig;
import com.adobe.libs.esignservices.MellaRiaContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ESServicesUtils
{
    private static final String LOG_TAG = "esign_cloud_debug";

    public static void logit(String data)
    {
        if (ESConfig.showLogs()) {
            // Only the logcat line gets the timestamp prefix; the text file receives the bare
            // data.
            Date currentTime = new Date(System.currentTimeMillis());
            Log.d(LOG_TAG, "At time:" + currentTime.toString() + " " + data);
            dumpLogsInTextFile(data);
        }
    }

    private static void dumpLogsInTextFile(String data)
    {
        File appFilesDir = MellaRiaContext.getInstance().getAppContext()
            .getFilesDir();
        // The file append happens only when the files directory exists and the storage-write
        // permission is granted; otherwise it is skipped without any message.
        if (appFilesDir != null && BBRunTimePermissionsUtils.checkPermissions(
            MellaRiaContext.getInstance().getAppContext(),
            new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" })) {
            File dbLog = new File(appFilesDir, "ESignLogs.txt");
            if (!dbLog.exists()) {
                try {
                    // A failed create is only logged and the write below is still attempted, since
                    // FileWriter creates the file itself.
                    dbLog.createNewFile();
                } catch (IOException e) {
                    Log.d(LOG_TAG, "Failed to write logs to textfile");
                }
            }
            try {
                // Append mode adds to the end of the file, one line per logit call, so the file
                // grows with every logged message.
                BufferedWriter buf = new BufferedWriter(new FileWriter(dbLog, true));
                buf.append(data);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                Log.d(LOG_TAG, "Failed to write logs to textfile");
            }
        }
    }

    public static long convertServerDateToEpoch(String dateInServerFormat)
    {
        // English locale lets day and month names parse on any device locale; a new formatter is
        // made per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        // Null or unparseable input returns 0, so callers cannot tell it apart from a real epoch
        // of 0.
        long epoch = 0;
        if (dateInServerFormat != null) {
            try {
                Date convertedDate = sdf.parse(dateInServerFormat);
                if (convertedDate != null) {
                    epoch = convertedDate.getTime();
                }
            } catch (ParseException e) {
                //Ignore
            }
        }
        return epoch;
    }

}
