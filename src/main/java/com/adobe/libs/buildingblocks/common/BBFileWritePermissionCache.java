package com.adobe.libs.buildingblocks.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.adobe.libs.buildingblocks.utils.BBFileUtils;

/**
 * A singleton class that maintains a cache for file's write capability.
 * There is also lister registered to the file path for possible change in permissions.
 *
 */
public class BBFileWritePermissionCache
{
    /**
     * Stores file path and its respective write permission.
     */
    private volatile Pair<String, Boolean> mFilePathWritablePair = new Pair<>("", false);

    /**
     * At most one observer is alive at a time. It is replaced whenever a different path is looked
     * up.
     */
    private BBFilePermissionChangeObserver mFilePermissionObserver;

    /**
     * Singleton DCL instance for the class.
     */
    private static volatile BBFileWritePermissionCache sInstance;

    /**
     * Double-checked locking. The volatile field makes sure other threads see a fully constructed
     * instance.
     */
    private static BBFileWritePermissionCache getInstance() {
        if(sInstance == null) {
            synchronized (BBFileWritePermissionCache.class) {
                if(sInstance == null) {
                    sInstance = new BBFileWritePermissionCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * Check's if given path is available for writing.
     * Note: Internally uses cache if already fetched and no modification has been done to the file path.
     *
     * @param filePath Local file path to be checked.
     *
     * @return File's write permission.
     */
    public static boolean isFileWritable(@NonNull String filePath)
    {
        return BBFileWritePermissionCache.getInstance().isFileAvailableForWritePermission(filePath);
    }

    /**
     * Clear's the file path data from cache.
     *
     */
    public static void clearCache() {
        BBFileWritePermissionCache.getInstance().resetPair();
    }

    /*
     * Resets the file path & its write permission.
     */
    private void resetPair()
    {
        // The observer is not stopped here. A later attribute event on the old path fills the
        // cache again.
        mFilePathWritablePair = new Pair<>("", false);
    }

    /**
     * This checks if given file path is available for writing or not.
     * If given file path is stored in cache, that value is returned from here.
     * Else, IO operations are performed to check the for availability and the path details are added into the cache.
     *
     * @param filePath Local file path to be checked upon.
     * @return File's write permission.
     */
    private synchronized boolean isFileAvailableForWritePermission(@NonNull String filePath)
    {
        // Only one path is cached. Alternating between two paths refetches and re-registers an
        // observer on every call.
        if(!TextUtils.equals(mFilePathWritablePair.first, filePath)) {
            fetchAndObserveWritePermissions(filePath);
        }

        return mFilePathWritablePair.second;
    }

    /**
     * Reads the file from IO and adds a FileObserver to it for change in permission.
     *
     * @param filePath Path to be read & observed.
     */
    private void fetchAndObserveWritePermissions(@NonNull String filePath)
    {
        //If an existing path is being observed, stop the observer. Only 1 file path is allowed within a file observer.
        if(mFilePermissionObserver != null) {
            // The old observer is stopped before a new one is created. Otherwise it would keep
            // rewriting the pair for a path that is no longer cached.
            mFilePermissionObserver.stopWatching();
        }

        // The pair is replaced as a whole, so the path and its flag always come from the same
        // check.
        mFilePathWritablePair = new Pair<>(filePath, BBFileUtils.isFileWritable(filePath));

        //Watch's for permission change to the given file.
        mFilePermissionObserver = new BBFilePermissionChangeObserver(filePath, () -> {
            // This runs on the observer thread. If the file was deleted, the cache is cleared, so
            // the next lookup for this path refetches and replaces this observer.
            if(BBFileUtils.fileExists(filePath)) { //Check that the file still exists.
                mFilePathWritablePair = new Pair<>(filePath, BBFileUtils.isFileWritable(filePath));
            } else {
                resetPair();
            }
        });
    }
}
