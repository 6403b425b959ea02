package com.adobe.mellaria.ui.send;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Suggests e-mail addresses from the device contacts while a recipient is typed. Without the
 * contacts permission it suggests nothing.
 */
public class ContactsAdapter extends CursorAdapter {

    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Email._ID,
            ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY,
            ContactsContract.CommonDataKinds.Email.ADDRESS};

    private final Activity mActivity;

    public ContactsAdapter(Activity activity) {
        super(activity, null, 0);
        mActivity = activity;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if (constraint == null || constraint.length() == 0
                || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(constraint.toString()));
        return mActivity.getContentResolver().query(uri, PROJECTION, null, null, null);
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor.getString(2);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String name = cursor.getString(1);
        String email = cursor.getString(2);
        ((TextView) view).setText(name != null && !name.equals(email) ? name + " <" + email + ">" : email);
    }
}
