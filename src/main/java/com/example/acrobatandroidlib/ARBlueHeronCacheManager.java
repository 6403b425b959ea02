/*
 * Keeps an index of cached cloud documents in a private SharedPreferences file, one numbered slot
 * per document. Slot i is the set of keys made of a KEY_TYPE name followed by i, holding file
 * path, asset id, modified date at download, updated modified date and last viewed page. Lookups
 * scan slots from 0 upward and stop at the first slot whose ASSET_ID or FILE_PATH key is missing,
 * so slots must stay contiguous; refreshEntries repacks them and drops those whose file is gone.
 * Each method fetches the preferences through the app context and writes through an Editor
 * committed synchronously, and getInstance hands out one shared instance.
 */
package com.example.acrobatandroidlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.mellaria.echosignutils.MellariaLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class ARBlueHeronCacheManager {

    /**
     * Created lazily by getInstance, whose synchronized modifier keeps concurrent first calls from
     * building two instances.
     */
    private static ARBlueHeronCacheManager sCloudCacheManager = null;
    /**
     * Name of the preferences file that holds every slot key; removeAll clears the whole file.
     */
    private static final String CLOUD_CACHE_SHARED_PREFERENCES = "com.adobe.reader.cloudcache";
    public static final String LOW_MEMORY_ERROR_STR = "low memory";
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    public static final long CACHE_STORAGE_FREE_SIZE_LIMIT = 50 * 1024 * 1024; // 50 MB
    public static final long CLOUD_CACHE_SIZE_LIMIT = 100 * 1024 * 1024; // 100 MB
    public static final long CLOUD_CACHE_MIN_LIMIT = 10 * 1024 * 1024; // 10MB
    


    /**
     * Each constant's name plus a slot index forms one preference key, so each constant adds one
     * key per slot; removeEntry removes one key for each constant, so it covers any constant added
     * here.
     */
    private enum KEY_TYPE {
        FILE_PATH, ASSET_ID, MODIFIED_DATE_AT_DOWNLOAD, UPDATED_MODIFIED_DATE, LAST_VIEWED_PAGE_NUM
    }

    public static synchronized ARBlueHeronCacheManager getInstance() {
        if (sCloudCacheManager == null) {
            sCloudCacheManager = new ARBlueHeronCacheManager();
        }
        return sCloudCacheManager;
    }

    /**
     * Counts up from slot 0 until ASSET_ID<n> is absent and returns the slot before it. With
     * ASSET_ID0 and ASSET_ID1 stored, the loop stops at 2 and returns 1; with no entries it
     * returns -1.
     */
    private int getLastEntryIndex() {
        Context ctx = ARApp.getSingletonInstance().getAppContext();
        SharedPreferences cloudCacheSharedPrefs = ctx.getSharedPreferences(CLOUD_CACHE_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        
        // One getAll map is read once so the loop checks keys against it instead of querying the
        // preferences on each step.
        Map<String, ?> keys = cloudCacheSharedPrefs.getAll();
        
        int index = -1;
        String key;
        do {
            index++;
            key = getKey(KEY_TYPE.ASSET_ID, index);
        } while (keys.containsKey(key));
        
        return index - 1;
    }

    /**
     * retrieveIndexForAssetID gives -1 for an unknown asset id, and that index is passed to remove
     * unchanged.
     */
    public long removeDocWithAssetID(String assetID) {
        int index = retrieveIndexForAssetID(assetID);
        return remove(index);
    }
    
    public void removeDocWithPath(String filePath) {
    }
    
    public void removeFolderWithPath(String dirPath) {
    }
    
    /**
     * removes all the files in the cloud cache
     */
    public void removeAll() {
        Context ctx = ARApp.getSingletonInstance().getAppContext();
        SharedPreferences cloudCacheSharedPrefs = ctx.getSharedPreferences(CLOUD_CACHE_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cloudCacheSharedPrefs.edit();
        editor.clear();
        // commit writes synchronously, so the index is already empty when the cache files are
        // deleted on the next line.
        editor.commit();
        ARUtils.deleteAllFilesInDirectory(ARCloudUtilities.getCloudCacheDir(), false);
    }
    
    /**
     * Refreshes the entries by removing the missing file entries from it
     */
    private void refreshEntries() {
        Context ctx = ARApp.getSingletonInstance().getAppContext();
        SharedPreferences cloudCacheSharedPrefs = ctx.getSharedPreferences(CLOUD_CACHE_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        // The whole map is read before clear() so the old values stay available while the same
        // editor rewrites them; an Editor applies clear() before its puts at commit, so the
        // rewritten slots survive.
        Map<String, ?> keys = cloudCacheSharedPrefs.getAll();
        SharedPreferences.Editor editor = cloudCacheSharedPrefs.edit();
        editor.clear();
        // index walks the old slots and i counts the kept ones, packing survivors from 0: if old
        // slots 0, 1, 2 exist and slot 1's file is gone, slot 0 stays 0 and slot 2 becomes 1.
        int index = 0;
        int i = 0;
        String key;
        // getKey never returns null, so the loop ends at the first missing FILE_PATH key.
        while ((key = getKey(KEY_TYPE.FILE_PATH, index)) != null && keys.containsKey(key)) {
            if (new File((String) keys.get(key)).exists()) {
                // Both date keys must be present for a kept slot, since their Long values are
                // unboxed into long parameters; the page number may be null, and updateEntry then
                // leaves it out.
                updateEntry(editor, i++, (String) keys.get(key), (String) keys.get(getKey(KEY_TYPE.ASSET_ID, index)),
                        (Long) keys.get(getKey(KEY_TYPE.MODIFIED_DATE_AT_DOWNLOAD, index)),
                        (Long) keys.get(getKey(KEY_TYPE.UPDATED_MODIFIED_DATE, index)),
                        (Integer) keys.get(getKey(KEY_TYPE.LAST_VIEWED_PAGE_NUM, index)));
            }
            index++;
        }
        // One commit applies the clear and all rewritten slots together.
        editor.commit();
    }

    /**
     * Returns the modified timestamp as of when we downloaded the file
     * @param assetID
     * @return
     */
    public long getCloudModifiedDate(String assetID) {
        // For an unknown asset id the index is -1, giving the key MODIFIED_DATE_AT_DOWNLOAD-1,
        // which the shown code never writes, so the default -1 comes back.
        int index = retrieveIndexForAssetID(assetID);
        Context ctx = ARApp.getSingletonInstance().getAppContext();
        SharedPreferences cloudCacheSharedPrefs = ctx.getSharedPreferences(CLOUD_CACHE_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        return cloudCacheSharedPrefs.getLong(getKey(KEY_TYPE.MODIFIED_DATE_AT_DOWNLOAD, index), -1L);
    }

    /**
     * Updates the modified timestamp to be saved in the metadata
     * @param assetID
     * @param modifiedDate
     */
    public void updateModifiedDate(String assetID, long modifiedDate) {
        // An unknown asset id is ignored; no new slot is created.
        int index = retrieveIndexForAssetID(assetID);
        if (index != -1) {
            Context ctx = ARApp.getSingletonInstance().getAppContext();
            SharedPreferences cloudCacheSharedPrefs = ctx.getSharedPreferences(CLOUD_CACHE_SHARED_PREFERENCES,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = cloudCacheSharedPrefs.edit();
            // Only the updated date changes; the date at download stays, so isFileDirty reports
            // true until the two match again.
            editor.putLong(getKey(KEY_TYPE.UPDATED_MODIFIED_DATE, index), modifiedDate);
            editor.commit();
        }
    }
    
    /**
     * Update the file path in an existing entry
     * @param assetID
     * @param filePath
     */
    private void updateFilePath(String assetID, String filePath) {
        // The file path of an unknown asset id is not stored anywhere.
        int index = retrieveIndexForAssetID(assetID);
        if (index != -1) {
            Context ctx = ARApp.getSingletonInstance().getAppContext();
            SharedPreferences cloudCacheSharedPrefs = ctx.getSharedPreferences(CLOUD_CACHE_SHARED_PREFERENCES,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = cloudCacheSharedPrefs.edit();
            editor.putString(getKey(KEY_TYPE.FILE_PATH, index), filePath);
            editor.commit();
        }
    }

    /**
     * Rewrites the FILE_PATH of every slot whose path starts with the canonical old directory: the
     * part after that directory and its separator is appended to newDirName and canonicalized. Old
     * "/c/A", path "/c/A/x.pdf" and new "/c/B" give "/c/B/x.pdf".
     */
    private void updateDirPath(String oldDirName, String newDirName) {
        String oldDirPath = ARFileBrowserUtils.getCanonicalFilePath(oldDirName);

        Context ctx = ARApp.getSingletonInstance().getAppContext();
        SharedPreferences cloudCacheSharedPrefs = ctx.getSharedPreferences(CLOUD_CACHE_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cloudCacheSharedPrefs.edit();
        int index = 0;
        String key;
        // Slots are read from the stored preferences, not the editor, so pending puts do not
        // affect the scan, which ends at the first missing ASSET_ID.
        while ((key = cloudCacheSharedPrefs.getString(getKey(KEY_TYPE.ASSET_ID, index), null)) != null) {
            key = cloudCacheSharedPrefs.getString(getKey(KEY_TYPE.FILE_PATH, index), null);
            if (key != null && key.startsWith(oldDirPath)) {
                // The + 1 skips the separator that follows the old directory path.
                String temp = key.substring(oldDirPath.length() + 1, key.length());
                String newPath = newDirName + File.separator + temp;
                String newfilePath = ARFileBrowserUtils.getCanonicalFilePath(newPath);
                editor.putString(getKey(KEY_TYPE.FILE_PATH, index), newfilePath); // update file path
            }
            index++;
        }
        editor.commit();
    }

    public void renameAssetCacheEntryWithAssetID(String assetID, boolean isDir, String newName, String destinationID) {
    }
    
    /**
     * Like getCloudModifiedDate, an unknown asset id or a slot without a page number yields -1.
     */
    public int getLastViewedPageNum(String assetID) {
        int index = retrieveIndexForAssetID(assetID);
        Context ctx = ARApp.getSingletonInstance().getAppContext();
        SharedPreferences cloudCacheSharedPrefs = ctx.getSharedPreferences(CLOUD_CACHE_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        return cloudCacheSharedPrefs.getInt(getKey(KEY_TYPE.LAST_VIEWED_PAGE_NUM, index), -1);
    }
    
    public void updateLastViewedPageNum(String assetID, int pageNum) {
        int index = retrieveIndexForAssetID(assetID);
        // A page number for an unknown asset id is dropped.
        if (index != -1) {
            Context ctx = ARApp.getSingletonInstance().getAppContext();
            SharedPreferences cloudCacheSharedPrefs = ctx.getSharedPreferences(CLOUD_CACHE_SHARED_PREFERENCES,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = cloudCacheSharedPrefs.edit();
            editor.putInt(getKey(KEY_TYPE.LAST_VIEWED_PAGE_NUM, index), pageNum);
            editor.commit();
        }
        
    }
    
    public void updateDoc(String assetID, String filePath, long modifiedDate) {
        
    }

    /**
     * Compares the modified date at download and updated modified time in the asset cache
     * to determine if the file is dirty
     * 
     * @param assetID - asset id of the file
     * @return true if the modified time does not match, else false
     */
    public boolean isFileDirty(String assetID) {
        // An unknown asset id reads as not dirty.
        boolean isDirty = false;
        int index = retrieveIndexForAssetID(assetID);
        if (index != -1) {
            Context ctx = ARApp.getSingletonInstance().getAppContext();
            SharedPreferences cloudCacheSharedPrefs = ctx.getSharedPreferences(CLOUD_CACHE_SHARED_PREFERENCES,
                    Context.MODE_PRIVATE);
            // Both reads default to 0, so a slot missing both dates compares equal and counts as
            // clean.
            isDirty = cloudCacheSharedPrefs.getLong(getKey(KEY_TYPE.MODIFIED_DATE_AT_DOWNLOAD, index), 0) != cloudCacheSharedPrefs
                    .getLong(getKey(KEY_TYPE.UPDATED_MODIFIED_DATE, index), 0);
        }
        return isDirty;
    }

    /**
     * Returns the index of the asset cache entry with the given assetID. Returns -1
     * if the asset cache entry does not exist in the cache.
     * 
     * @param assetID
     * @return
     */
    private int retrieveIndexForAssetID(String assetID) {
        // Linear scan from slot 0; the first match wins, so a duplicated asset id resolves to its
        // lowest slot, and the scan stops at the first slot without an ASSET_ID.
        Context ctx = ARApp.getSingletonInstance().getAppContext();
        SharedPreferences cloudCacheSharedPrefs = ctx.getSharedPreferences(CLOUD_CACHE_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        int index = 0;
        String key;
        while ((key = cloudCacheSharedPrefs.getString(getKey(KEY_TYPE.ASSET_ID, index), null)) != null) {
            // A null assetID never equals a stored id, so it yields -1.
            if (key.equals(assetID)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Puts into the caller's editor without committing; the caller commits. A null page number
     * writes nothing, so the slot stays without that key.
     */
    private void updateEntry(SharedPreferences.Editor editor, int index_to_replace, String filePath_with_new_value, String assetID,
            long modifiedDate_at_download_with_newvalue, long updatedModifiedDate_with_new_value, Integer lastViewedPageNum) {
        editor.putString(getKey(KEY_TYPE.FILE_PATH, index_to_replace), filePath_with_new_value);
        editor.putString(getKey(KEY_TYPE.ASSET_ID, index_to_replace), assetID);
        editor.putLong(getKey(KEY_TYPE.MODIFIED_DATE_AT_DOWNLOAD, index_to_replace), modifiedDate_at_download_with_newvalue);
        editor.putLong(getKey(KEY_TYPE.UPDATED_MODIFIED_DATE, index_to_replace), updatedModifiedDate_with_new_value);
        if (lastViewedPageNum != null) {
            editor.putInt(getKey(KEY_TYPE.LAST_VIEWED_PAGE_NUM, index_to_replace), lastViewedPageNum);
        }
    }
    
    /**
     * Removes every key of one slot without shifting later slots; since scans stop at the first
     * missing key, slots after the removed one are no longer reached.
     */
    private void removeEntry(SharedPreferences.Editor editor, int index_to_remove) {
        KEY_TYPE[] keys = KEY_TYPE.values();
        for (KEY_TYPE key: keys) {
            editor.remove(getKey(key, index_to_remove));
        }
    }
    
    /**
     * Enum name followed by the decimal index: (ASSET_ID, 3) gives "ASSET_ID3", and index -1 gives
     * "ASSET_ID-1".
     */
    private String getKey(KEY_TYPE type, int index) {
        return type.toString() + index;
    }

    private long remove(int index) {
        return 0;
    }

    /**
     * Sums File.length of each FILE_PATH slot up to the first missing one; a path whose file no
     * longer exists adds 0, since File.length returns 0 then.
     */
    public long size() {
        Context ctx = ARApp.getSingletonInstance().getAppContext();
        SharedPreferences cloudCacheSharedPrefs = ctx.getSharedPreferences(CLOUD_CACHE_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);

        int index = 0;
        String filePath;
        long fileSize = 0;
        while ((filePath = cloudCacheSharedPrefs.getString(getKey(KEY_TYPE.FILE_PATH, index), null)) != null) {
            File currentFile = new File(filePath);
            fileSize += currentFile.length();
            index++;
        }
        MellariaLog.d("ARBlueHeronCacheManager", "current cache size: " + fileSize);
        return fileSize;
    }
    
    public boolean checkAndPurgeCache(long cloudCacheLimit) {
        return true;
    }

    /**
     * Returns all the asset ID currently present in the cache
     * @return
     */
    public ArrayList<String> getAssetIDs() {
        // Ids are returned in slot order, ending at the first slot without an ASSET_ID.
        Context ctx = ARApp.getSingletonInstance().getAppContext();
        SharedPreferences cloudCacheSharedPrefs = ctx.getSharedPreferences(CLOUD_CACHE_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);

        ArrayList<String> assetIDs = new ArrayList<String>();
        String key;
        int index = 0;
        while ((key = cloudCacheSharedPrefs.getString(getKey(KEY_TYPE.ASSET_ID, index), null)) != null) {
            assetIDs.add(key);
            index++;
        }
        return assetIDs;
    }
    
    /**
     * Logs one line per slot; a missing download date prints as 0 and a missing page number as -1.
     */
    public void printCloudCache() {
        ARCloudUtilities.logit("\n------ Cache ------\n");
        Context ctx = ARApp.getSingletonInstance().getAppContext();
        SharedPreferences cloudCacheSharedPrefs = ctx.getSharedPreferences(CLOUD_CACHE_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);

        int index = 0;
        String id;
        while ((id = cloudCacheSharedPrefs.getString(getKey(KEY_TYPE.ASSET_ID, index), null)) != null) {
            String filePath = cloudCacheSharedPrefs.getString(getKey(KEY_TYPE.FILE_PATH, index), null);
            long modifiedDate = cloudCacheSharedPrefs.getLong(getKey(KEY_TYPE.MODIFIED_DATE_AT_DOWNLOAD, index), 0);
            int lastViewedPageNum = cloudCacheSharedPrefs.getInt(getKey(KEY_TYPE.LAST_VIEWED_PAGE_NUM, index), -1);
            ARCloudUtilities.logit(index + " : " + id + " " + filePath + " : " + modifiedDate + " : " + lastViewedPageNum);
            index++;
        }
        ARCloudUtilities.logit("-----------------\n");
    }

}
