package com.adobe.mellaria.nativesigning.signformfields;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.Toast;

import com.adobe.mellaria.nativesigning.R;

import java.lang.ref.WeakReference;

/**
 * Manages File selection from file browser
 *
 */
public class ESFilePickerManager {

    public static final int ES_FILE_PICKER_REQUEST_CODE = 500;
    /**
     * Only one client is held at a time, and each launch replaces it. It is held weakly, so a
     * client that has gone away is not kept alive and its result is dropped.
     */
    private static WeakReference<ESFilePickerClient> sESFileClient;

    /**
     * Interface to be implemented by the clients.
     */
    public interface ESFilePickerClient {
        void onFileSelected(String uri);
    }

    /**
     * Launch the file picker activity.
     *
     * @param activity   - Context of the hosting activity.
     * @param fragment   - Optional, fragment that receives the result instead of the activity.
     * @param mimeTypes  - Optional, pass an array of valid mime types.
     * @param eSFileClient - File selection listener.
     * @return - true if intent was launched.
     */
    public static boolean launchFilePicker(Activity activity, Fragment fragment, final String[] mimeTypes, final WeakReference<ESFilePickerClient> eSFileClient) {
        sESFileClient = eSFileClient;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        if (mimeTypes != null) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        boolean intentLaunched;
        // Checking for a handler first avoids ActivityNotFoundException. When there is none, a
        // toast is shown and false is returned, but the client set above stays registered.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // With a fragment, the result arrives in the fragment's onActivityResult under request
            // code 500, not in the activity's.
            if (fragment != null) {
                fragment.startActivityForResult(intent, ES_FILE_PICKER_REQUEST_CODE);
            } else {
                activity.startActivityForResult(intent, ES_FILE_PICKER_REQUEST_CODE);
            }

            intentLaunched = true;
        } else {
            Toast.makeText(activity, activity.getString(R.string.IDS_NO_SUPPORTED_APP_FOR_THE_ACTION), Toast.LENGTH_SHORT).show();
            intentLaunched = false;
        }

        return intentLaunched;
    }

    /**
     * Passes a picked uri to the last registered client. It does nothing if no launch happened,
     * the client has been collected, or uri is null.
     */
    public static void handleFileSelected(String uri) {
        if (sESFileClient == null) {
            return;
        }
        ESFilePickerClient eSFileClient = sESFileClient.get();
        if(eSFileClient != null && uri != null) {
            eSFileClient.onFileSelected(uri);
        }
    }
}
