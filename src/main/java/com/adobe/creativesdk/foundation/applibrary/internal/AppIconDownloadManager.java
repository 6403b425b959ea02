/*
 * Supplies app icons to an ImageAvailableHandler. It prefers the installed app's icon from
 * PackageManager when asked, then a file cached under the app cache directory, then a background
 * download that replaces the cached file. The single instance keeps a set of app IDs whose
 * download has started, so an ID with a cached file is refreshed at most once until clearCache
 * empties the set. A handler can therefore be called twice for one request: once with the old file
 * and once with the downloaded one.
 */
package com.adobe.creativesdk.foundation.applibrary.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.adobe.creativesdk.foundation.internal.utils.logging.AdobeLogger;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;

import java.io.File;
import java.net.URL;
import java.util.HashSet;

public class AppIconDownloadManager {
    private static AppIconDownloadManager sInstance;
    private static final String APP_LIB_IMAGE_CACHE_DIR = "AppLibraryIconCache";
    private static final String TAG = AppIconDownloadManager.class.getSimpleName();
    /**
     * Not cleared when a download fails, so an ID stays marked until clearCache even if its
     * refresh failed.
     */
    private HashSet<String> mDownloadCache = new HashSet<String>();

    public static AppIconDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppIconDownloadManager();
        }

        return sInstance;
    }

    public void clearCache() {
        mDownloadCache.clear();
    }

    public boolean getImageForAppID(URL imageURL, Context context, String appID, String app_package, boolean shouldCheckPkgManager, ImageAvailableHandler handler) {


        // imageURL is dereferenced here before any check, so it must be non-null even when the
        // installed icon is used.
        AdobeLogger.log(Level.DEBUG, TAG,"get img : " + appID + " : " + imageURL.toString());
        PackageManager pkgManager = context.getPackageManager();

        if (shouldCheckPkgManager && app_package != null && !app_package.isEmpty()){
            Intent launchIntent = pkgManager.getLaunchIntentForPackage(app_package);
            // A non-null launch intent is taken to mean the package is installed;
            // NameNotFoundException falls through to the file and download path.
            if (launchIntent != null) {
                AdobeLogger.log(Level.DEBUG, TAG,app_package + " installed");

                try {
                    handler.onImageAvailable(appID, pkgManager.getApplicationIcon(app_package));
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        File cache_dir = new File(context.getCacheDir(), APP_LIB_IMAGE_CACHE_DIR);
        // Returns false only here and on an empty app ID, after calling onError; every other path
        // returns true, even if the download later fails.
        if (!cache_dir.exists() && !cache_dir.mkdirs()) {
            AdobeLogger.log(Level.ERROR, TAG, "unable to create img cache dir " + cache_dir.getPath());
            handler.onError(appID);
            return false;
        }

        if (appID == null || appID.isEmpty()) {
            AdobeLogger.log(Level.ERROR, TAG, "invalid app ID" + appID);
            handler.onError(appID);
            return false;
        }

        File img_file = new File(cache_dir, AppLibraryJSONManager.getAppImageFilename(appID));
        // A cached file is handed over at once, and the download below still runs unless one
        // already started for this ID; with no cached file the download always runs.
        if (img_file.exists()) {
            AdobeLogger.log(Level.DEBUG, TAG, "cached img available for " + appID);
            handler.onImageAvailable(appID, img_file);

            if (mDownloadCache.contains(appID)){
                AdobeLogger.log(Level.DEBUG, TAG, "already cached.");
                return true;
            }
        }

        mDownloadCache.add(appID);
        new ImageDownloadTask(img_file, appID, handler).execute(imageURL);
        return true;
    }

    private class ImageDownloadTask extends AsyncTask<URL, Integer, File> {
        private final String mAppID;
        private ImageAvailableHandler mHandler;
        private File mImageFile;

        public ImageDownloadTask(File img_file, String appID, ImageAvailableHandler handler) {
            mImageFile = img_file;
            mAppID = appID;
            mHandler = handler;
        }

        @Override
        protected File doInBackground (URL...urls) {
            // Downloads to a sibling prefixed with an underscore, e.g. icon.png becomes _icon.png,
            // so a failed download leaves the existing cached file intact.
            File dest_file = new File(mImageFile.getParent(), "_" + mImageFile.getName());
            return DownloadUtil.downloadFile(urls[0], dest_file, this);
        }

        @Override
        protected void onProgressUpdate(Integer...progress){
            AdobeLogger.log(Level.DEBUG, TAG, mAppID + "image download " + progress[0]);
        }

        @Override
        protected void onPostExecute (File result){
            File img_file = null;

            // A null result is treated as failure: the old file is reported if it exists,
            // otherwise onError is called.
            if (result == null && mImageFile.exists()) {
                img_file = mImageFile;
            } else if (result != null) {
                if (!mImageFile.delete()) {
                    AdobeLogger.log(Level.DEBUG, TAG, "deleting old file failed.");
                }

                // Drops the leading underscore, turning _icon.png back into icon.png; if the
                // rename fails, the underscored file is reported instead.
                String modPath = result.getName().substring(1);
                File dest = new File (result.getParent(), modPath);
                if (!result.renameTo(dest)) {
                    AdobeLogger.log(Level.ERROR, TAG, "rename to file (rm _) failed");
                    img_file = result;
                } else {
                    img_file = dest;
                    AdobeLogger.log(Level.DEBUG, TAG, "renamed to " + img_file.getPath());
                }
            }

            if (img_file == null){
                mHandler.onError(mAppID);
            } else {
                mHandler.onImageAvailable(mAppID, img_file);
            }
        }
    }

    /**
     * The Drawable overload serves installed-app icons and the File overload serves cached or
     * downloaded files.
     */
    public static abstract class ImageAvailableHandler {
        public abstract void onImageAvailable(String appID, Drawable drawable);
        public abstract void onImageAvailable(String appID, File file);
        public abstract void onError(String appID);
    }
}
