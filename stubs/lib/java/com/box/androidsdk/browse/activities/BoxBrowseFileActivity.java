package com.box.androidsdk.browse.activities;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.box.androidsdk.content.BoxApi;
import com.box.androidsdk.content.models.BoxFile;
import com.box.androidsdk.content.models.BoxFolder;
import com.box.androidsdk.content.models.BoxSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Box browse library's file picker: lists a folder's items (folders/{id}/items) with the signed-in
 * user's token; a tapped folder is listed in its place, a tapped file is handed back (RESULT_OK, "extraBoxFile").
 */
public class BoxBrowseFileActivity extends ListActivity {

    private final List<JSONObject> mItems = new ArrayList<JSONObject>();

    /**
     * The session argument is ignored in this stub, and the picker builds its own session later,
     * whereas the Box browse library hands the given session to the picker.
     */
    public static Intent getLaunchIntent(Context context, BoxFolder folder, BoxSession session) {
        Intent intent = new Intent(context, BoxBrowseFileActivity.class);
        intent.putExtra("extraFolder", folder);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BoxFolder folder = (BoxFolder) getIntent().getSerializableExtra("extraFolder");
        load(folder != null ? folder.getId() : "0");
    }

    /** Lists a folder's items off the main thread; a failed listing ends the pick. */
    private void load(final String folderId) {
        final BoxSession session = new BoxSession(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<JSONObject> items = new ArrayList<JSONObject>();
                boolean ok = session.getAuthInfo() != null;
                try {
                    // No offset or limit is sent, so only the first page of a large folder is
                    // listed, though the Box API pages this listing.
                    JSONArray entries = ok ? BoxApi.json("GET", BoxApi.BASE_URI + "/folders/" + folderId + "/items",
                            session.getAuthInfo().accessToken(), null).getJSONArray("entries") : new JSONArray();
                    for (int i = 0; i < entries.length(); i++) {
                        items.add(entries.getJSONObject(i));
                    }
                } catch (Exception e) {
                    ok = false;
                }
                final boolean listed = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!listed) {
                            setResult(RESULT_CANCELED);
                            finish();
                            return;
                        }
                        mItems.clear();
                        mItems.addAll(items);
                        List<String> names = new ArrayList<String>();
                        for (JSONObject item : items) {
                            names.add(item.optString("name"));
                        }
                        setListAdapter(new ArrayAdapter<String>(BoxBrowseFileActivity.this,
                                android.R.layout.simple_list_item_1, names));
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        JSONObject item = mItems.get(position);
        if ("folder".equals(item.optString("type"))) {
            load(item.optString("id"));
        } else {
            setResult(RESULT_OK, new Intent().putExtra("extraBoxFile",
                    new BoxFile(item.optString("id"), item.optString("name"))));
            finish();
        }
    }
}
