/*
 * Collects static helpers for a file browser: finding external storage and its mount points,
 * choosing download paths, copying, moving, renaming and deleting files, and keeping a list of
 * recently viewed documents. The recent list lives in the static sRecentFilesList and is mirrored
 * into private SharedPreferences under keys made of a prefix plus a slot index, with slot 0 the
 * most recent. updateRecentFilesList rewrites the slots from the in-memory list before it moves
 * the current file to the front. updateRecentPosition, updateRecentFilePath and
 * setThumbnailForFile patch single slots found by their index in the in-memory list, so list order
 * and slot numbers must stay in step. The recent-list methods are synchronized on the class, and
 * thumbnail sizes are computed lazily from screen density and then cached.
 */
package com.example.acrobatandroidlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Base64;

import com.adobe.mellaria.echosignutils.MellariaLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ARFileBrowserUtils
{

    public static final String INVALID_FILE_CHARS = "|\\?*<\":>/";
    public static final String LEFT_PANE_ENTRY = "com.adobe.reader.LEFT_PANE_ENTRY";
    public static final String EXTENSION_SEP = ".";

    /**
     * In-memory recent documents, with index 0 the most recently opened; the index of each entry
     * is also the slot suffix of its preference keys, and updateRecentFilesList caps the size at
     * MAX_RECENT_FILES.
     */
    private static List<ARFileEntry> sRecentFilesList = new ArrayList<ARFileEntry>();
    /**
     * Directory entries returned by getDirectoryList, which fills it lazily with one labelled
     * documents entry.
     */
    private static List<ARDirectoryEntry> sDirectoryList = new ArrayList<ARDirectoryEntry>();

    /**
     * Thumbnail sizes in density-independent pixels; the getFileThumbnail getters convert them to
     * pixels once.
     */
    private static final int THUMBNAIL_WIDTH_DIP = 48;
    private static final int THUMBNAIL_HEIGHT_DIP = 48;
    private static final int THUMBNAIL_SHADOW_DIP = 2;

    /**
     * View states passed to setDocumentViewState and stored under DOCUMENT_VIEW_STATE.
     */
    public final static int NOT_A_DOCUMENT_VIEW = 0;
    public final static int DOCUMENT_FOLDER_VIEW = 1;
    public final static int DOCUMENT_ALL_PDF_VIEW = 2;

    /**
     * Read once when the class loads, so sRootDirectory keeps this path for the life of the
     * process.
     */
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final File sRootDirectory = new File(ROOT_DIR);
    public static final File sEmmcDirectory = new File("/emmc");

    /**
     * Upper bound on sRecentFilesList; the preference slots written by updateRecentFilesList
     * therefore run from 0 to MAX_RECENT_FILES-1.
     */
    private static final int MAX_RECENT_FILES = 30;

    /**
     * Key prefixes; each is joined with a slot index, so slot 3's path is stored under RECENT_FILE
     * + 3, i.e. "recentFile3".
     */
    private static final String RECENT_FILE = "recentFile";
    private static final String RECENT_PAGE_NUM = "recentPageNum";
    private static final String RECENT_ZOOM_LEVEL = "recentZoomLevel";
    private static final String RECENT_OFFSET_X = "recentOffsetX";
    private static final String RECENT_OFFSET_Y = "recentOffsetY";
    private static final String RECENT_REFLOW_FONT_SIZE = "recentReflowFontSize";
    private static final String RECENT_FILE_THUMBNAIL = "recentFileThumbnail";
    private static final String RECENT_FILE_THUMBNAIL_STATUS = "recentFileThumbnailStatus";
    private static final String RECENT_VIEW_MODE = "recentViewMode";
    private static final String RECENT_FILE_CLOUD_ID = "recentFileCloudId";

    /**
     * Key for the comma-joined directory list written by addPDFContainingDirectoriesToPreferences.
     */
    private static final String DIRECTORIES_CONTAINING_PDFS = "directoriesContainingPDFs";
    private static final String DOCUMENT_VIEW_STATE = "documentViewState";

    /**
     * Accepts names that ARFileUtils.isPDF approves and that are not directories inside current.
     * The full path is rebuilt because accept receives only the parent and the bare name.
     */
    public static final FilenameFilter PDF_FILE_FILTER = new FilenameFilter() {
        public boolean accept(File current, String name) {
            if (current == null) {
                return false;
            }
            return !(new File(current.getAbsolutePath() + File.separatorChar + name).isDirectory()) &&
                    ARFileUtils.isPDF(name);
        }
    };

    public static final FileFilter DIRECTORY_FILTER = new FileFilter() {
        public boolean accept(File file) {
            return file != null && file.isDirectory();
        }
    };

    /**
     * Accepts the files DIRECTORY_FILTER rejects, except that a null file is rejected by both.
     */
    public static final FileFilter NON_DIRECTORY_FILES_FILTER = new FileFilter() {
        public boolean accept(File file) {
            if (file != null) {
                return !file.isDirectory();
            }
            else {
                return false;
            }
        }
    };

    /**
     * A mount line is kept by getListOfExternalStorageMountPoints only when it starts with one of
     * these device prefixes.
     */
    private static final String DEVICE_PATH_FOR_VOLD = "/dev/block/vold";
    private static final String DEVICE_PATH_FOR_FUSE = "/dev/fuse";
    private static final String DEVICE_PATH_FOR_MEDIA = "/data/media";
    private static final String MOUNT_COMMAND = "mount";
    /**
     * -1 means not yet computed; each getter replaces it with the pixel size on first use.
     */
    private static int sThumbnailWidth = -1;
    private static int sThumbnailHeight = -1;
    private static int sThumbnailShadow = -1;

    /**
     * Divisors for getFileSizeStr; they are doubles so the division keeps a fraction, e.g. 1536
     * bytes gives 1.5 KB.
     */
    private static final double ONE_KB = 1024.0;
    private static final double ONE_MB = 1048576.0;

    /**
     * True only when the state is exactly MEDIA_MOUNTED, so a read-only mount, which reports
     * MEDIA_MOUNTED_READ_ONLY, counts as unavailable.
     */
    public static boolean isSDCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isEmmcAvailable() {
        return sEmmcDirectory.exists() && sEmmcDirectory.isDirectory();
    }

    /**
     * Returns null for a null path or for a path that does not exist at call time; otherwise
     * returns the last path component.
     */
    public static String getFileNameFromPath (String filePath)
    {
    	if ( filePath != null )
    	{
    		File fileToBeRenamed = new File(filePath);
	    	if( fileToBeRenamed!= null && fileToBeRenamed.exists() )
	        {
	    		return fileToBeRenamed.getName();
	        }
    	}
    	return null;
    }

    /**
     * Ends a child process whether or not it has exited; a null process is ignored.
     */
    private static void destroyProcess(Process process) {
        if (process != null) {
            // Before destroying the process, call exitValue() to check whether the process has quit;
            // it throws an IllegalThreadStateException while the process is still running.
            try {
                // exitValue() throws IllegalThreadStateException only while the process is still
                // running; an exited process is still destroyed here to release its streams.
                process.exitValue();
                process.destroy();
            } catch (IllegalThreadStateException e) {
                // Process is still active. Lets kill it
                process.destroy();
            }
        }
    }

    // Runs the "mount" command and collects the mount point (second column) of each line whose
    // device starts with "/dev/block/vold", "/dev/fuse" or "/data/media".
    // Mount points nested inside another listed mount point are dropped, and the root
    // storage directory is always included.
    public static File[] getListOfExternalStorageMountPoints()
	{
		ArrayList<File> pathList = new ArrayList<File>();
		Process mount = null;

		try {
			String line;
			InputStreamReader inputStreamReader;
			BufferedReader bufferedReader;
			String mountPath;

			ProcessBuilder processBuilder = new ProcessBuilder(MOUNT_COMMAND);

			// Merging stderr into stdout makes error text pass through the same read loop, where
			// it is kept only if it starts with one of the device prefixes.
			processBuilder.redirectErrorStream(true);
			mount = processBuilder.start();

			try {
				// Waits for the command to finish before its output is read; an interrupt is
				// swallowed and reading goes on.
				mount.waitFor();
			}
			catch (Exception e) {
				// ignore and read whatever output is available
			}

			try {
                inputStreamReader = new InputStreamReader(mount.getInputStream());
                bufferedReader = new BufferedReader (inputStreamReader);

                while ((line = bufferedReader.readLine()) != null) {
                    if ((!line.startsWith(DEVICE_PATH_FOR_VOLD)) && (!line.startsWith(DEVICE_PATH_FOR_FUSE)) && (!line.startsWith(DEVICE_PATH_FOR_MEDIA))) {
                        // Not a storage mount.
                        continue;
                    }
                    // Example: "/dev/fuse /storage/emulated fuse rw 0 0" splits into device, mount
                    // point and so on, and index 1 is "/storage/emulated". A line with no space
                    // throws here, and the catch below leads to the root-only fallback.
                    String[] mountPointDetails = line.split(" "); // Splitting the entries on basis of space.
                    mountPath = mountPointDetails[1];

                    File mountPathFile = new File(mountPath);
                    pathList.add(mountPathFile);
                }

                // Drop mount points that lie inside another listed mount point
                int pathListSize = pathList.size();
                List<File> removeList = new ArrayList<File>();
                // Example: with "/storage/sdcard0" and "/storage/sdcard0/ext" both listed, the
                // second has parent "/storage/sdcard0", which begins with the first path, so the
                // second is marked for removal.
                for (int pathListIndex = 0; pathListIndex < pathListSize; ++pathListIndex) {
                    String parent = pathList.get(pathListIndex).getParent();
                    // get parent for this path and check if it exists in list
                    for (int subListIndex = 0; subListIndex < pathListSize; ++subListIndex) {
                        if (pathListIndex != subListIndex && (parent != null && parent.indexOf(pathList.get(subListIndex).getAbsolutePath()) == 0)) {
                            removeList.add(pathList.get(pathListIndex));
                            break;
                        }
                    }
                }
                // Removal waits until both loops end so the indexes used while scanning stay
                // valid.
                pathList.removeAll(removeList);
                removeList.clear();
                bufferedReader.close();
                destroyProcess(mount);
                mount = null;

				// File.equals compares path strings, so the root is added unless a mount line
				// gives exactly ROOT_DIR.
				if (!pathList.contains(sRootDirectory)) {
					pathList.add(sRootDirectory);
				}

                return pathList.toArray(new File[(pathList.size())]);
            }
            catch (Exception e) {
                // ignore
            }

        }
        catch (Exception e) {
            // ignore
        }

        // Reached after any failure; the result is then a one-element array holding the root
        // storage directory.
        if (mount != null) {
            mount.destroy();
        }
        File[] rootDirectoryArray = new File[1];
        rootDirectoryArray[0] = sRootDirectory;
        return rootDirectoryArray;
    }

    /**
     * True when the standard external storage is mounted or when the /emmc directory exists.
     */
    public static boolean isPermanentStorageAvailable() {
        return isSDCardAvailable() || isEmmcAvailable();
    }

    public static File getPermanentStorageDownloadDirectory() {
        String downloadDirectoryPermanentStoragePath = getPermanentStorageDownloadDirectoryPath();
        if(downloadDirectoryPermanentStoragePath == null) {
            return null;
        }

        return new File(downloadDirectoryPermanentStoragePath);
    }

    /**
     * Prefers the public Downloads directory on mounted external storage, then a Downloads folder
     * under /emmc, and appends a fixed subfolder in both cases. Returns null when neither storage
     * is available or when canonicalization throws.
     */
    public static String getPermanentStorageDownloadDirectoryPath() {
        String downloadPath = null;
        try {
            if (isSDCardAvailable()) {
                downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getCanonicalPath() + File.separator + "Adobe Reader";
            }
            else if (isEmmcAvailable()) {
                downloadPath = sEmmcDirectory.getCanonicalPath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "Adobe Reader";
            }
        } catch (IOException e) { }
        return downloadPath;
    }

    /**
     * Finds a free path for filename in the download directory. Example: for "doc.pdf", when
     * "doc.pdf" and "doc-1.pdf" exist, it tries "doc-1.pdf" and returns the path of "doc-2.pdf".
     * Returns null with no storage, on IOException, or when the name has no dot.
     */
    public static String availablePathInExtStorageForFileNamed(String filename)
    {
        try {
            File externalStoragePath = getPermanentStorageDownloadDirectory();
            if(externalStoragePath == null) {
                return null;
            }

            // The result of mkdirs is not checked, so a path is still returned if the directory
            // could not be created.
            externalStoragePath.mkdirs();

            String externalStoragePathStr = externalStoragePath.getCanonicalPath();
            MellariaLog.d("ARFileBrowserUtils", "availablePathInExtStorageForFileNamed: External Storage path:" + externalStoragePathStr);

            int splitIndex = filename.lastIndexOf('.');
            if(splitIndex == -1) {
                return null;
            }
            String fileNameTemplate = filename.substring(0,splitIndex);
            String extension = filename.substring(splitIndex);

            int retryCount = 0;
            while (true) {
                String fullFilePath = externalStoragePathStr + File.separator + filename;
                File file = new File(fullFilePath);
                // Only an existing regular file counts as taken; a directory of the same name does
                // not advance the counter.
                if ((file != null) && (file.exists()) && (file.isFile())) {
                    // File already exists
                    retryCount++;
                    filename = fileNameTemplate + String.format("-%d", retryCount) + extension;
                }
                else {
                    return fullFilePath;
                }
            }
        }
        catch (IOException e) {
            MellariaLog.e("ARFileBrowserUtils", "availablePathInExtStorageForFileNamed", e);
            return null;
        }
    }

    /**
     * Reverses BitmapToBase64. Text that is not valid Base64 gives null, and decodeByteArray also
     * returns null when the bytes are not a decodable image.
     */
    public static Bitmap Base64ToBitmap(String encodedImage)
    {
        // decode string to bitmap
        try {
            byte[] decodedByte = Base64.decode(encodedImage, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        }
        catch (IllegalArgumentException exception) {
            //invalid encoded image
            return null;
        }
    }

    public static String BitmapToBase64(Bitmap image)
    {
        // encode bitmap to  string    
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the encoded bytes.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageByte = baos.toByteArray();
        return Base64.encodeToString(imageByte, Base64.DEFAULT);
    }

    /**
     * Returns the shared static list itself, so callers that change it change the recent-files
     * state.
     */
    public static synchronized List<ARFileEntry> getRecentFilesList()
    {
        return sRecentFilesList;
    }

    /**
     * Looks up the saved viewing position by exact match on the canonical path; a file that is not
     * in the list gets a freshly constructed ARLastViewedPosition.
     */
    public static synchronized ARLastViewedPosition getPositionForFile(String filePath)
    {
        String canonicalFilePath = getCanonicalFilePath(filePath);

        ARLastViewedPosition pos = new ARLastViewedPosition();
        try
        {
            {
                if( sRecentFilesList.isEmpty())
                {
                    sRecentFilesList = getRecentFilesList();
                }
                for (int i = 0; i < sRecentFilesList.size(); i++)
                {
                    if (sRecentFilesList.get(i).getFilePath().equals(canonicalFilePath)){
                        pos = sRecentFilesList.get(i).getInitialPosition();
                        break;
                    }
                }
            }
        }
        catch (ClassCastException e)
        {
        }
        return pos;
    }

    /**
     * Moves filePath to the front of the recent list with its new position and persists the result
     * in one commit. Files under the app cache directory are never recorded. An existing entry
     * keeps its thumbnail status, and it keeps its icon too when it had a real thumbnail.
     */
    public static synchronized void updateRecentFilesList(final String filePath, final String cloudFileID, ARLastViewedPosition lastViewedPos, Context context)
    {
        String canonicalFilePath = getCanonicalFilePath(filePath);

        ARFileEntry.THUMBNAIL_STATUS thumbnailStatus = ARFileEntry.THUMBNAIL_STATUS.NO_THUMBNAIL;
        try {
            // Return if the file is a temp file.
            if (canonicalFilePath.startsWith((context.getCacheDir()).getCanonicalPath())) {
                return;
            }
        }
        catch (IOException e) {
            return; // Let's not worry too much if there is no canonical path.
        }
        {
            if( sRecentFilesList.isEmpty() )
            {
                sRecentFilesList = getRecentFilesList();
            }
            // fileAlreadyViewed ignores case, while the other recent-file lookups use exact
            // equals.
            int alreadyViewedIndex = fileAlreadyViewed(canonicalFilePath);
            Drawable fileIcon = null;
            if(alreadyViewedIndex != -1)
            {
                thumbnailStatus = sRecentFilesList.get(alreadyViewedIndex).getThumbnailStatus();
                fileIcon = sRecentFilesList.get(alreadyViewedIndex).getEntryIcon();
            }

            SharedPreferences recentRecords = context.getSharedPreferences(ARConstants.CloudConstants.ADOBE_READER_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor spe = recentRecords.edit();

            // Shift the entries before the current file down by one slot in the preferences
            int entryLimit = (alreadyViewedIndex==-1)? sRecentFilesList.size() : alreadyViewedIndex;
            // Example: with 10 entries and the file at index 4, slots 1 to 4 receive entries 0 to
            // 3, and later slots already hold their own entries, so they are left alone. With a
            // new file and 30 entries the limit is 29, so slots 1 to 29 receive entries 0 to 28
            // and entry 29 drops off.
            entryLimit = (entryLimit<MAX_RECENT_FILES-1)? entryLimit : MAX_RECENT_FILES-1;
            for (int i = 0;i< entryLimit;i++)
            {
                ARLastViewedPosition pos = sRecentFilesList.get(i).getInitialPosition();
                String prevCloudFileId = null;
                if(sRecentFilesList.get(i) instanceof ARCloudFileEntry)
                    prevCloudFileId = ((ARCloudFileEntry)sRecentFilesList.get(i)).getFileID();
                // Each shifted entry's icon is cast to BitmapDrawable and re-encoded as Base64;
                // the cloud ID is written only for ARCloudFileEntry entries and is null for the
                // others.
                insertRecentsEntryIntoSharedPrefs(spe, i+1, sRecentFilesList.get(i).getFilePath(), pos.mPageNum, (float)pos.mZoomLevel, pos.mOffsetX, pos.mOffsetY, pos.mReflowFontSize, pos.mViewMode, BitmapToBase64(((BitmapDrawable) sRecentFilesList.get(i).getEntryIcon()).getBitmap()), sRecentFilesList.get(i).getThumbnailStatus().ordinal(), prevCloudFileId);
            }

            if(alreadyViewedIndex!=-1){
                // The old entry is removed only after the shift loop, because that loop reads
                // entries by their old indexes.
                sRecentFilesList.remove(alreadyViewedIndex);
            }

            File currFile = new File(canonicalFilePath);

            // Only HAS_THUMBNAIL carries the old icon into the new entry; for other statuses the
            // constructor receives just the status.
            if(thumbnailStatus == ARFileEntry.THUMBNAIL_STATUS.HAS_THUMBNAIL)
            {
                // A non-null cloudFileID produces an ARCloudFileEntry; otherwise the entry is
                // local.
                if(cloudFileID != null) {
                    sRecentFilesList.add(0, new ARCloudFileEntry(
                            currFile.getName(),
                            currFile.getAbsolutePath(),
                            cloudFileID,
                            currFile.lastModified(),
                            currFile.length(),
                            lastViewedPos,
                            fileIcon
                    ));
                }

                else {
                    sRecentFilesList.add(0, new ARLocalFileEntry(
                            currFile.getName(),
                            currFile.getAbsolutePath(),
                            currFile.lastModified(),
                            currFile.length(),
                            lastViewedPos,
                            fileIcon
                    ));
                }
            }
            else {
                if(cloudFileID != null) {
                    sRecentFilesList.add(0, new ARCloudFileEntry(
                            currFile.getName(),
                            currFile.getAbsolutePath(),
                            cloudFileID,
                            currFile.lastModified(),
                            currFile.length(),
                            lastViewedPos,
                            thumbnailStatus));
                }
                else {
                    sRecentFilesList.add(0, new ARLocalFileEntry(
                            currFile.getName(),
                            currFile.getAbsolutePath(),
                            currFile.lastModified(),
                            currFile.length(),
                            lastViewedPos,
                            thumbnailStatus));
                }
            }


            // Brings the list back to MAX_RECENT_FILES; the list has grown by at most one, so at
            // most one entry goes here.
            while (sRecentFilesList.size() > MAX_RECENT_FILES) {
                sRecentFilesList.remove(sRecentFilesList.size() - 1);
            }

            // Slot 0 is written last, from the new front entry, and the single commit after it
            // applies all slot changes together.
            insertRecentsEntryIntoSharedPrefs(spe, 0, canonicalFilePath, lastViewedPos.mPageNum, (float)lastViewedPos.mZoomLevel, lastViewedPos.mOffsetX, lastViewedPos.mOffsetY, lastViewedPos.mReflowFontSize, lastViewedPos.mViewMode, BitmapToBase64(((BitmapDrawable) sRecentFilesList.get(0).getEntryIcon()).getBitmap()), sRecentFilesList.get(0).getThumbnailStatus().ordinal(), cloudFileID);
            spe.commit();
        }
    }

    /**
     * Rewrites only the position keys of the slot whose path equals the canonical filePath; path,
     * thumbnail and cloud ID stay as stored, and the in-memory entry is not touched.
     */
    public static synchronized void updateRecentPosition(ARLastViewedPosition recentPosition, String filePath) {
        // Takes its context from the ARApp singleton, so callers need no Context.
        final ARApp arAppInstance = ARApp.getSingletonInstance();
        String canonicalFilePath = getCanonicalFilePath(filePath);
        try {
            // Return if the file is a temp file.
            if (canonicalFilePath.startsWith((arAppInstance.getAppContext().getCacheDir()).getCanonicalPath())) {
                return;
            }
        }
        catch (IOException e) {
            return; // Let's not worry too much if there is no canonical path.
        }

        {
            if (sRecentFilesList.isEmpty()) {
                sRecentFilesList = getRecentFilesList();
            }
            for (int i = 0; i < sRecentFilesList.size(); i++) {
                if (sRecentFilesList.get(i).getFilePath().equals(canonicalFilePath)) {
                    SharedPreferences recentRecords = arAppInstance.getAppContext().getSharedPreferences(ARConstants.CloudConstants.ADOBE_READER_PREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor spe;
                    spe = recentRecords.edit();

                    // Suffix i is the list index, which matches the preference slot because
                    // updateRecentFilesList writes slot n from list entry n.
                    spe.putInt(RECENT_PAGE_NUM + i, recentPosition.mPageNum);
                    spe.putFloat(RECENT_ZOOM_LEVEL + i, (float) recentPosition.mZoomLevel);
                    spe.putInt(RECENT_OFFSET_X + i, recentPosition.mOffsetX);
                    spe.putInt(RECENT_OFFSET_Y + i, recentPosition.mOffsetY);
                    spe.putFloat(RECENT_REFLOW_FONT_SIZE + i, recentPosition.mReflowFontSize);
                    spe.putInt(RECENT_VIEW_MODE + i, recentPosition.mViewMode);
                    spe.commit();
                    break;
                }
            }
        }
    }

    /**
     * Canonicalizes both paths, then updates each matching entry in memory and the path key of its
     * slot, with one commit per match.
     */
    public static synchronized void updateRecentFilePath(String oldPath, String newPath){
        ARApp arApp = ARApp.getSingletonInstance();
        String oldfilePath = getCanonicalFilePath(oldPath);
        String newfilePath = getCanonicalFilePath(newPath);
        if( sRecentFilesList.isEmpty() )
            sRecentFilesList = getRecentFilesList();
        for (int i = 0; i < sRecentFilesList.size(); i++){
            String savedFileName = sRecentFilesList.get(i).getFilePath();
            // This is a path prefix match, so renaming a directory also moves every recent file
            // below it. For example, old "/a/b" and saved "/a/b/c.pdf" with new "/x" gives
            // "/x/c.pdf". Only the path key of each slot is rewritten.
            if(savedFileName.equals(oldfilePath) || savedFileName.startsWith(oldfilePath + File.separator)){
                String newFileName = newfilePath + savedFileName.substring(oldfilePath.length());
                sRecentFilesList.get(i).setFilePath(newFileName);
                SharedPreferences recentRecords = arApp.getAppContext().getSharedPreferences(ARConstants.CloudConstants.ADOBE_READER_PREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor spe;
                spe = recentRecords.edit();
                spe.putString(RECENT_FILE + i,newFileName);
                spe.commit();
            }
        }
    }

    /**
     * Returns the index of the first entry whose path matches ignoring case, or -1. The name is
     * compared as given, so callers must pass a canonical path to match stored entries.
     */
    public static synchronized int fileAlreadyViewed(String fileName)
    {
        for(int i = 0;i < sRecentFilesList.size();i++)
        {
            if(sRecentFilesList.get(i).getFilePath().equalsIgnoreCase(fileName))
                return i;
        }
        return -1;
    }

    /**
     * Sets a thumbnail only while an entry's status is NO_THUMBNAIL, so later calls for the same
     * file change nothing. A protected file gets a lock icon and an empty stored thumbnail string
     * instead. fileName is compared without canonicalization.
     */
    public static synchronized void setThumbnailForFile(String fileName, Bitmap thumbnail, boolean protectedFile)
    {
    	final ARApp arAppInstance = ARApp.getSingletonInstance();

    	try {
            // Return if the file is a temp file.
            if (fileName.startsWith((arAppInstance.getAppContext().getCacheDir()).getCanonicalPath())) {
                return;
            }
        }
        catch (IOException e) {
            return; // Let's not worry too much if there is no canonical path.
        }

        if( sRecentFilesList.isEmpty() )
            sRecentFilesList = getRecentFilesList();
        int fileIndex  = fileAlreadyViewed(fileName);
        //The index is -1 if the file is not in the recent files list
        if(fileIndex != -1)
        {
            if(sRecentFilesList.get(fileIndex).getThumbnailStatus() == ARFileEntry.THUMBNAIL_STATUS.NO_THUMBNAIL)
            {
                SharedPreferences recentRecords = arAppInstance.getAppContext().getSharedPreferences(ARConstants.CloudConstants.ADOBE_READER_PREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = recentRecords.edit();
                if(protectedFile)
                {
                    sRecentFilesList.get(fileIndex).setEntryIcon(arAppInstance.getAppContext().getResources().getDrawable(R.drawable.mp_pdffiletypelock_xl_n_lt));
                    sRecentFilesList.get(fileIndex).setThumbnailStatus(ARFileEntry.THUMBNAIL_STATUS.NO_THUMBNAIL_ON_PROTECTED_FILE);
                    // The empty string overwrites any thumbnail text stored for this slot.
                    spe.putString(RECENT_FILE_THUMBNAIL + fileIndex, "");
                    spe.putInt(RECENT_FILE_THUMBNAIL_STATUS + fileIndex, ARFileEntry.THUMBNAIL_STATUS.NO_THUMBNAIL_ON_PROTECTED_FILE.ordinal());
                }
                else
                {
                    sRecentFilesList.get(fileIndex).setEntryIcon(new BitmapDrawable(thumbnail));
                    sRecentFilesList.get(fileIndex).setThumbnailStatus(ARFileEntry.THUMBNAIL_STATUS.HAS_THUMBNAIL);
                    spe.putString(RECENT_FILE_THUMBNAIL + fileIndex, BitmapToBase64(thumbnail));
                    spe.putInt(RECENT_FILE_THUMBNAIL_STATUS + fileIndex, ARFileEntry.THUMBNAIL_STATUS.HAS_THUMBNAIL.ordinal());
                }
                spe.commit();
            }
        }
        else
            return;
    }

    /**
     * Writes all ten keys of one slot; the caller must commit the editor.
     */
    private static void insertRecentsEntryIntoSharedPrefs(SharedPreferences.Editor spe, int pos, String file, int pageNum, float zoomLevel, int offsetX, int offsetY, float reflowFontSize, int viewMode, String filethumbnail, int thumbnailStatus, String cloudFileId)
    {
        spe.putString(RECENT_FILE + pos, file);
        spe.putInt(RECENT_PAGE_NUM + pos, pageNum);
        spe.putFloat(RECENT_ZOOM_LEVEL + pos, zoomLevel);
        spe.putInt(RECENT_OFFSET_X + pos, offsetX);
        spe.putInt(RECENT_OFFSET_Y + pos, offsetY);
        spe.putFloat(RECENT_REFLOW_FONT_SIZE + pos, reflowFontSize);
        spe.putInt(RECENT_VIEW_MODE + pos, viewMode);
        spe.putString(RECENT_FILE_THUMBNAIL + pos, filethumbnail);
        spe.putInt(RECENT_FILE_THUMBNAIL_STATUS + pos, thumbnailStatus);
        spe.putString(RECENT_FILE_CLOUD_ID + pos, cloudFileId);
    }

    /**
     * Removes all ten keys of one slot; the caller must commit the editor.
     */
    private static void removeRecentsEntryFromSharedPrefs(SharedPreferences.Editor spe, int pos) {
        spe.remove(RECENT_FILE + pos);
        spe.remove(RECENT_PAGE_NUM + pos);
        spe.remove(RECENT_ZOOM_LEVEL + pos);
        spe.remove(RECENT_OFFSET_X + pos);
        spe.remove(RECENT_OFFSET_Y + pos);
        spe.remove(RECENT_REFLOW_FONT_SIZE + pos);
        spe.remove(RECENT_VIEW_MODE + pos);
        spe.remove(RECENT_FILE_THUMBNAIL + pos);
        spe.remove(RECENT_FILE_THUMBNAIL_STATUS + pos);
        spe.remove(RECENT_FILE_CLOUD_ID + pos);
    }

    /**
     * Adds a single entry labelled from IDS_DOCUMENTS_LABEL on the first call and returns the
     * shared list.
     */
    public static List<ARDirectoryEntry> getDirectoryList()
    {
        if (sDirectoryList.isEmpty())
        {
            sDirectoryList.add(new ARDirectoryEntry(ARApp.getSingletonInstance().getAppContext().getResources().getString(R.string.IDS_DOCUMENTS_LABEL)));
        }
        return sDirectoryList;
    }

    /**
     * Reports a file as missing when the existence check throws SecurityException.
     */
    private static boolean fileExists(File fileToCheck) {
    	boolean result = false;
    	try {
    		result = fileToCheck.exists();
    	}
    	catch (SecurityException exp) {
            // do nothing
        }
    	return result;
    }

    /**
     * Compares names after lowering both with the default locale; the sign follows
     * String.compareTo.
     */
    public static int compareFileName(ARFileEntry fileEntry1, ARFileEntry fileEntry2) {
        return (fileEntry1.getFileName().toLowerCase().compareTo(fileEntry2.getFileName().toLowerCase()));
    }

    /**
     * Deletes contents recursively first, but only for a writable directory. The result is that of
     * deleting fileToBeDeleted itself, so a directory with a child that could not be removed
     * returns false.
     */
    public static boolean deleteFile(File fileToBeDeleted) {
    	if (fileToBeDeleted.isDirectory() && fileToBeDeleted.canWrite()) {
            File[] files = fileToBeDeleted.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    ARFileBrowserUtils.deleteFile(files[i]);
                }
            }
        }
    	return fileToBeDeleted.delete();
    }

    /**
     * Identical paths succeed without touching the disk. An existing destination blocks the rename
     * unless the two paths differ only in case, which allows renaming to a case variant of the
     * same name. Returns false if the source is missing, renameTo fails or a SecurityException
     * occurs.
     */
    public static boolean renameFile(String sourceFilePath, String destinationFilePath) {
    	File originalFile = new File(sourceFilePath);
    	File newFile = new File(destinationFilePath);

    	boolean result = false;
    	if ( sourceFilePath.equals(destinationFilePath) ) {
    		result = true;
    	}
    	else if (newFile.exists() && sourceFilePath.compareToIgnoreCase(destinationFilePath) != 0) {
    		result = false;
    	}
    	else {
        		try {
                        if (fileExists(originalFile)) {
            	    			if (originalFile.renameTo(newFile)) {
            	    				result = true;
            	    			}
                        }
                }
                catch(SecurityException se) {
                    // Do Nothing
                }
            }

    	return result;
    }

	/**
	 * Copies filePath beside itself under the first free numbered name, e.g. "a.pdf" becomes
	 * "a(1).pdf", or "a(2).pdf" if that already exists. Success means the copy exists and has the
	 * source's length.
	 */
	public static boolean duplicateFile(String filePath) {
		File sourceFile = new File(filePath);
		File destinationFile;
		int counter = 1;
		do {
            destinationFile = new File(getRenamedFilePath(filePath, counter++));
        } while(destinationFile.exists());
		try {
			copyFileContents(sourceFile, destinationFile);
		}
		catch(SecurityException se){
			return false;
		}
		return destinationFile.exists() && destinationFile.length() == sourceFile.length();
	}

    /**
     * Inserts "(counter)" before the last dot: ("/d/x.pdf", 3) gives "/d/x(3).pdf". The path must
     * contain a dot; with none, lastIndexOf returns -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    public static String getRenamedFilePath(String filePath, int counter) {
        int fileExtStartIndex = filePath.lastIndexOf(ARFileBrowserUtils.EXTENSION_SEP);
        String fileExt = filePath.substring(fileExtStartIndex);
        return ( filePath.substring(0, fileExtStartIndex) + "(" + counter + ")" + fileExt );
    }

	/**
	 * Returns without any result when the source is missing or the destination cannot be created,
	 * so callers learn of success only by checking the destination.
	 */
	public static void copyFileContents(File sourceFile, File destinationFile) {
		InputStream source = null;
        OutputStream destination = null;
        boolean createdDestination = false;
        if(!sourceFile.exists()) {
            return;
        }
        if(!destinationFile.exists()) {
            try {
                // Creates missing parent folders before creating the empty target file.
                destinationFile.getParentFile().mkdirs();
                createdDestination = destinationFile.createNewFile();
            }
            catch(IOException e) {
                return;
            }
        }

        // Any exception while copying is swallowed and the written target is removed, so callers
        // check the result themselves.
        try {
            source = new FileInputStream(sourceFile);
            destination = new FileOutputStream(destinationFile);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
            while ((length = source.read(buffer)) > 0) {
            	destination.write(buffer, 0, length);
            }
        }
        catch (Exception e) {
            // The target is deleted when its stream was opened or this call created it, so a file
            // that already existed and could not be opened for writing is kept.
            if (destination != null || createdDestination) {
                destinationFile.delete();
            }
        }
        finally {
        	// Closing the output releases the file; a failure while closing is only logged.
        	try {
				if (source != null) {
                    source.close();
                }
				if (destination != null) {
                    destination.close();
                }
			}
			catch (IOException e) {
				MellariaLog.printStackTrace(e);
			}
        }
	}

    /**
     * Sorts the array in place by name, ignoring case; a null array is left as it is.
     */
    public static void sortFileList(File[] parentDirFilesList) {
        if (parentDirFilesList != null) {
            Arrays.sort(parentDirFilesList, new Comparator<File>() {
                public int compare(File file1, File file2) {
                    return file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
                }
            });
        }
    }

    /**
     * Trims the path, refuses empty input or an existing entry of any kind, and creates only the
     * last component; success is judged by whether the directory exists after mkdir.
     */
    public static boolean createDirectory(String directoryPath) {
     	if (directoryPath != null) {
    		directoryPath = directoryPath.trim();
    		if (directoryPath.length() > 0) {
	            File newDir = new File(directoryPath);

	            if (newDir.exists()) {
	                // an entry with the exact same name already exists
	                return false;
	            }

	            newDir.mkdir();
	            return newDir.exists();
	        }
        }
     	return false;
	}

    /**
     * Returns the canonical download directory only when it already exists, and null otherwise.
     */
    public static String getFileManagerDefaultDirectoryPath()
    {
        if (isPermanentStorageAvailable()) {
            File downloadDir = getPermanentStorageDownloadDirectory();
            if(downloadDir != null && downloadDir.exists()) {
                try {
                    return downloadDir.getCanonicalPath();
                } catch (IOException e) {
                    // Do nothing
                }
            }
        }
        return null;
    }

    /**
     * Stores the view state and commits at once.
     */
    public static void setDocumentViewState(int documentViewState) {
        ARApp arApp = ARApp.getSingletonInstance();
        SharedPreferences recentRecords = arApp.getAppContext().getSharedPreferences(ARConstants.CloudConstants.ADOBE_READER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = recentRecords.edit();
        spe.putInt(DOCUMENT_VIEW_STATE, documentViewState);
        spe.commit();

    }

    /**
     * Clears the shared list in place, so references already returned by getRecentFilesList see it
     * empty.
     */
    public static void releaseRecentFiles() {
        if (sRecentFilesList != null) {
            sRecentFilesList.clear();
        }
    }

    /**
     * Falls back to the path as given when canonicalization throws.
     */
    public static String getCanonicalFilePath(String filePath) {
        File currentFile = new File(filePath);
        try {
            return currentFile.getCanonicalPath();
        }
        catch (IOException ioException) {
        }
        return filePath;
    }

    /**
     * Example: 1572864 bytes is at least ONE_MB, so 1.5 is formatted with the MB string; 512 bytes
     * gives 0.5 with the KB string.
     */
    public static String getFileSizeStr(long fileLength) {
        String fileSize;
        if (fileLength >= ONE_MB) {
            fileSize = ARApp.getSingletonInstance().getAppContext().getResources().getString(R.string.IDS_SIZE_IN_MB_STR, fileLength/ONE_MB);
        }
        else {
            fileSize = ARApp.getSingletonInstance().getAppContext().getResources().getString(R.string.IDS_SIZE_IN_KB_STR, fileLength/ONE_KB);
        }

        return fileSize;
    }

    /**
     * Returns true only when the file ends up at destFile as asked. With deleteFile set, the
     * source is deleted after a length-matched copy, and if that deletion fails the copy is
     * removed so the file stays in one place.
     */
    public static boolean moveFileInternal(File sourceFile, File destFile, boolean deleteFile) {
        // we will try to move the file first. this will fail on different partitions. in that case copy contents & delete.
        if (sourceFile.renameTo(destFile)) {
            // file moved successfully
            return true;
        }
        else {
            // move failed. maybe because we are moving across file systems. so copy it
            ARFileBrowserUtils.copyFileContents(sourceFile, destFile);
            if(destFile.exists() && destFile.length() == sourceFile.length()) {
                if (deleteFile) {
                    boolean deleted = ARFileBrowserUtils.deleteFile(sourceFile);
                    if(deleted)
                        return true;
                    else {
                        ARFileBrowserUtils.deleteFile(destFile);
                    }
                }
                else
                    return true;
            }
        }
        return false;
    }

    /**
     * Sorts the caller's list in place, ignoring case, and stores it comma-joined: ["b", "A"] is
     * saved as "A,b". A directory name that contains a comma comes back as two entries when read.
     */
    public static void addPDFContainingDirectoriesToPreferences(List<String> directoryList) {
        if(directoryList == null) {
            return;
        }
        Collections.sort(directoryList, new Comparator<String>(){
            public int compare(String dir1, String dir2) {
                return dir1.compareToIgnoreCase(dir2);
            }
        });

        final String separator = ",";

        StringBuilder directoryListString = new StringBuilder();
        String currentSeparator = "";
        for(String directory : directoryList) {
            directoryListString.append(currentSeparator);
            directoryListString.append(directory);
            currentSeparator = separator;
        }

        SharedPreferences prefs = ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ARConstants.CloudConstants.ADOBE_READER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putString(DIRECTORIES_CONTAINING_PDFS, directoryListString.toString());
        spe.commit();
    }

    /**
     * Returns a new mutable list split on commas, or null when nothing has been saved.
     */
    public static List<String> getDirectoriesContainingPDFs() {
        SharedPreferences prefs = ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ARConstants.CloudConstants.ADOBE_READER_PREFERENCES, Context.MODE_PRIVATE);
        String directoriesContainingPDFs = prefs.getString(DIRECTORIES_CONTAINING_PDFS, null);

        if(directoriesContainingPDFs != null) {
            return new ArrayList<String>(Arrays.asList(directoriesContainingPDFs.split(",")));
        }

        return null;
    }

    /**
     * Example: density 1.5 gives round(48 × 1.5) = 72 pixels, which is cached in sThumbnailHeight
     * and not recomputed on later calls.
     */
    public static int getFileThumbnailHeight() {
    	if (sThumbnailHeight < 0) {
    		final float screenDensity = ARApp.getSingletonInstance().getAppContext().getResources().getDisplayMetrics().density;
    		sThumbnailHeight = Math.round( ARFileBrowserUtils.THUMBNAIL_HEIGHT_DIP * screenDensity);
    	}
    	return sThumbnailHeight;
    }

    /**
     * Uses the same computation as the height; at density 2.0, 48 dip becomes 96 pixels.
     */
    public static int getFileThumbnailWidth() {
    	if (sThumbnailWidth < 0) {
    		final float screenDensity = ARApp.getSingletonInstance().getAppContext().getResources().getDisplayMetrics().density;
    		sThumbnailWidth = Math.round( ARFileBrowserUtils.THUMBNAIL_WIDTH_DIP * screenDensity);
    	}
    	return sThumbnailWidth;
    }

    /**
     * Example: density 2.0 gives round(2 × 2.0) = 4 pixels of shadow.
     */
    public static int getFileThumbnailShadow() {
    	if(sThumbnailShadow < 0) {
    		final float screenDensity = ARApp.getSingletonInstance().getAppContext().getResources().getDisplayMetrics().density;
    		sThumbnailShadow = Math.round(ARFileBrowserUtils.THUMBNAIL_SHADOW_DIP * screenDensity);
    	}
    	return sThumbnailShadow;
    }
}
