package com.adobe.mellaria.util;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.adobe.mellaria.echosignutils.MellariaLog;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    public static final String DOWNLOAD_FILE_NAME = "download_file";

    private FileUtils()
    {
        // Ensure this is not instantiated
    }

    /**
     * Utility class for tracking file size and names for files from intents
     */
    public static final class ASFileMetaData {
        private final String fileName;
        private final long fileSize;

        public ASFileMetaData(final String fileName, final long fileSize) {
            this.fileName = fileName;
            this.fileSize = fileSize;
        }

        public String getFileName() { return this.fileName; };
        public long getFileSize() { return this.fileSize; };
    };

    /**
     * Determines file type of a file specified in the input intent. This method
     * searches through the intent's data source and determines the file time based
     * on that.
     *
     * @param intent the intent holding file data
     * @param contentResolver the intent's content resolver
     * @return a string representing the file's MIME type
     */
    public static String getFileType(final Intent intent, final ContentResolver contentResolver) {
        final Uri uri = intent.getData();
        final String scheme = uri.getScheme();

        if (TextUtils.equals(scheme, ContentResolver.SCHEME_FILE)) {
            return intent.getType();
        } else if (TextUtils.equals(scheme, ContentResolver.SCHEME_CONTENT)) {
            return contentResolver.getType(uri);
        } else {
            return null;
        }
    }

    /**
     * Retrieves file extension associated with a mimetype
     * @param fileType MimeType of the file
     * @return file extension
     */
    public static String getFileExtensionFromMimeType(final String fileType) {
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(fileType);
    }

    /**
     * Determines file size and file name for a file specified by the input intent.
     * @param intent the intent holding the file
     * @param uri the file's uri
     * @param contentResolver the content resolver associated with the file
     * @return an instance of {@link ASFileMetaData} with information about the intent's file
     */
    public static ASFileMetaData getFileSizeAndNameFromContentUri(final Intent intent,
                                                                  final Uri uri,
                                                                  final ContentResolver contentResolver) {
        String fileName = uri != null ? uri.getLastPathSegment() : null;

        // If we couldn't retrieve the filename return a default name
        if (fileName == null) {
            fileName = FileUtils.DOWNLOAD_FILE_NAME;
        }

        long fileSize = 0;

        // The query, since it only applies to a single document, will only return
        // one row. There's no need to filter, sort, or select fields, since we want
        // all fields for one document.
        Cursor c = null;

        try {
            c = contentResolver.query(uri, new String[]{
                            OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE},
                    null, null, null);

            if (c != null) {
                // Move to first row - the query should only return one row.
                c.moveToFirst();

                final int displayNameIndex = c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                final int sizeIndex = c.getColumnIndexOrThrow(OpenableColumns.SIZE);

                fileName = c.getString(displayNameIndex);
                fileSize = c.getLong(sizeIndex);
            }
        } catch (Exception e) {
            // do nothing
        } finally {
            // A provider may give no display name; the default name is used then
            if (fileName == null) {
                fileName = FileUtils.DOWNLOAD_FILE_NAME;
            }

            String fileType = null;

            if (uri != null) {
                fileType = contentResolver.getType(uri);
            }

            if (fileType == null) {
                fileType = intent.getType();
            }

            if (fileType != null) {
                final String extension = FileUtils.getFileExtensionFromMimeType(fileType);

                if (extension != null) {
                    final int index = fileName.lastIndexOf('.');

                    if (index == -1) {
                        fileName = fileName + "." + extension;
                    } else {
                        final String fileNameExtension = fileName.substring(index + 1);

                        if (fileNameExtension != null &&
                                !fileNameExtension.equalsIgnoreCase(extension)) {
                            fileName = fileName + "." + extension;
                        }
                    }
                }
            }

            if (c != null) {
                c.close();
            }
        }

        return new ASFileMetaData(fileName, fileSize);
    }

    public static String getFileExtensionForFileName(final String fileName) {
        String fileExt = null;
        int lastDot = fileName.lastIndexOf('.');

        if (lastDot >= 0) {
            fileExt = fileName.substring(lastDot + 1).toLowerCase();
        }

        return fileExt;
    }

    /**
     * Scales a bitamp less than or equal to specified width and height
     * @param bm bitmap to be scaled
     * @param dstWidth the maximum width of the output image
     * @param dstHeight the maximum height of the output image
     * @return the scaled bitmap, or the input bitmap if no scaling is needed
     */
    public static Bitmap scaleBitmap(
            final Bitmap bm,
            final int dstWidth,
            final int dstHeight) {
        // Get the dimensions of the bitmap
        final int width = bm.getWidth();
        final int height = bm.getHeight();
        final int scaleFactor = getInSampleSize(width, height, dstWidth, dstHeight);

        // Decode the image file into a Bitmap sized to fill the view
        Bitmap result = bm;

        if (scaleFactor > 1) {
            // Scale down the image
            result = Bitmap.createScaledBitmap(bm, width / scaleFactor, height / scaleFactor, false);
        }

        return result;
    }

    private static int getInSampleSize(
            final int inWidth,
            final int inHeight,
            final int outWidth,
            final int outHeight) {
        int result = 1;

        if (inHeight > outHeight || inWidth > outWidth) {
            result = (int) Math.ceil(Math.max(((float) inWidth / (float) outWidth), ((float) inHeight / (float) outHeight)));
        }

        if (result <= 1) {
            result = 1;
        }

        return result;
    }

    public static void deleteDirectory(File folder) {
        try {
            if (folder != null && folder.exists()) {
                for (String child : folder.list()) {
                    File nestedFile = new File(folder, child);
                    nestedFile.delete();
                }
                folder.delete();
            }
        }
        catch (SecurityException e) {
            MellariaLog.log("Failed to delete cached agreement with exception: " + e.toString());
        }
    }

    /** Check if file path is free from Directory Traversal Attack by
     * checking that the canonical version of the file does not escape the downloads
     * directory
     *
     * @param downloadDir the directory being checked
     * @param localFpath the name of the file to be downloaded
     * @return true if the file is free from directory traversal attack
     */
    public static boolean isFileNameFreeFromTraversalAttack(File downloadDir, File localFpath) {
        try {
            String canonicalDownloadPath = downloadDir.getCanonicalPath();
            String canonicalLocalFpath = localFpath.getCanonicalPath();
            // Strip last directory (i.e. the filename from the file path
            canonicalLocalFpath = canonicalLocalFpath.substring(0, canonicalLocalFpath.lastIndexOf('/'));

            if (canonicalDownloadPath.equals(canonicalLocalFpath)) {
                return true;
            }
        }
        catch(IOException e) {}

        return false;
    }

    /**
     * Sanitize file name; null or empty names are returned unchanged
     */
    public static String sanitizeFileName(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }
        return input.replaceAll("", "");
    }
}
