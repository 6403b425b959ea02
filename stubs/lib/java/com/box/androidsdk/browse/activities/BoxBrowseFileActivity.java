package com.box.androidsdk.browse.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.box.androidsdk.content.models.BoxFolder;
import com.box.androidsdk.content.models.BoxSession;

/**
 * Stand-in for the Box browse library's file picker: without the Box service there is nothing to
 * browse, so it returns at once (RESULT_CANCELED, no "extraBoxFile").
 */
public class BoxBrowseFileActivity extends Activity {

    public static Intent getLaunchIntent(Context context, BoxFolder folder, BoxSession session) {
        Intent intent = new Intent(context, BoxBrowseFileActivity.class);
        intent.putExtra("extraFolder", folder);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
