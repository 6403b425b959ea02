/*
 * Watches one file path for attribute changes and passes each event to a listener; watching starts
 * in the constructor and runs until stopWatching is called.
 */
package com.adobe.libs.buildingblocks.common;

import android.os.FileObserver;

import androidx.annotation.Nullable;

public class BBFilePermissionChangeObserver extends FileObserver
{
    /*
     * Listener to handle Write Permission change on the file being observed.
     */
    public interface BBFilePermissionChangeListener
    {
        void onChangeInPermission();
    }

    private BBFilePermissionChangeListener mFilePermissionChangeListener;

    BBFilePermissionChangeObserver(String path, BBFilePermissionChangeListener changeListener)
    {
        super(path, FileObserver.ATTRIB);
        mFilePermissionChangeListener = changeListener;
        startWatching();
    }

    @Override
    public void onEvent(int event, @Nullable String path)
    {
        // The event code and path are ignored: ATTRIB is the only mask requested, so each callback
        // counts as a possible permission change.
        mFilePermissionChangeListener.onChangeInPermission();
    }
}
