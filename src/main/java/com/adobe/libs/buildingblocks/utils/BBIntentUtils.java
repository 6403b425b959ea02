/*
 * Works out a URI, MIME type, display name and size for content handed to the app through an
 * Intent. getFileSizeAndNameFromContentUri queries the ContentResolver for the name and size, then
 * always passes the name through getModifiedFileNameWithExtensionUsingIntentData. That method
 * appends an extension derived from the MIME type when the name lacks a matching one. Results come
 * back as an immutable ARFileMetaData, and extension mapping and name sanitising are delegated to
 * BBFileUtils.
 */
package com.adobe.libs.buildingblocks.utils;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;

public final class BBIntentUtils {

    // prevent object creation
    private BBIntentUtils() {
    }

    public static Uri getUriFromIntentData(Intent intent) {
        Uri uri = null;

        if(intent != null) {
            // The intent's data URI wins; EXTRA_STREAM is consulted only when there is none, as
            // with share intents.
            uri = intent.getData();

            if (uri == null && intent.hasExtra(Intent.EXTRA_STREAM)) {
                Bundle extras = intent.getExtras();
                Object extraStream = extras.get(Intent.EXTRA_STREAM);

                // An EXTRA_STREAM that is not a single Uri, such as a list, is ignored, and the
                // method returns null.
                if (extraStream instanceof Uri) {
                    uri = (Uri) extraStream;
                }
            }
        }

        return uri;
    }

    /*
    @brief returns mimetype of file from intent
    @param intent where the intent data is of scheme type file and content
     */
    public static String getFileType(Intent intent, ContentResolver contentResolver) {
        // The intent must carry a data URI, because getScheme is called on it without a null
        // check.
        Uri uri = intent.getData();

        final String mimeType;
        String scheme = uri.getScheme();

        // File URIs rely on the type the sender declared in the intent, while content URIs ask the
        // resolver for the provider's type.
        if (TextUtils.equals(scheme, ContentResolver.SCHEME_FILE)) {
            BBLogUtils.logFlow("Intent data is of file scheme type. " + intent);
            mimeType = intent.getType();
        } else if (TextUtils.equals(scheme, ContentResolver.SCHEME_CONTENT)) {
            BBLogUtils.logFlow("Intent data is of content scheme type. " + intent);
            mimeType = contentResolver.getType(uri);
        } else {
            // file type folder and others.
            mimeType = null;
        }
        return mimeType;
    }

    public static ARFileMetaData getFileSizeAndNameFromContentUri(Intent intent,
                                                                  Uri uri, ContentResolver contentResolver) {
        // The last path segment is the fallback name if the query fails or returns no row.
        String fileName = uri != null ? uri.getLastPathSegment() : null;

        if (fileName == null)
            fileName = "downloaded_file";

        long fileSize = 0;
        Cursor cursor = null;

        try {
            // Only the display-name and size columns are requested; a provider without them makes
            // getColumnIndexOrThrow throw, which is caught below.
            cursor = contentResolver.query(uri, new String[]
                            {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE},
                    null, null, null);

            if (cursor != null) {
                // With no rows, moveToFirst returns false and the getString call throws, so the
                // exception path keeps the fallback name and a size of 0.
                cursor.moveToFirst();

                int nameIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndexOrThrow(OpenableColumns.SIZE);

                fileName = cursor.getString(nameIndex);
                // A null display name is replaced with the default name by the extension step in
                // finally.
                fileSize = cursor.getLong(sizeIndex);
            }

        } catch (Exception e) {
            BBLogUtils.logException("getFileSizeAndNameFromContentUri() failed with exception ", e);

        } finally {
            // Because this runs in finally, the extension step applies even when the query failed;
            // intent must be non-null here because getType is called on it.
            fileName = getModifiedFileNameWithExtensionUsingIntentData(fileName, intent.getType(), contentResolver, uri);
            if (cursor != null) {
                cursor.close();
            }
        }

        BBLogUtils.logFlow("getFileSizeAndNameFromContentUri() Name:" + fileName + " Size: " + fileSize);
        return new ARFileMetaData(fileName, fileSize);
    }

    /**
     * Immutable name and size pair; a size of 0 also results when the size could not be read.
     */
    public static final class ARFileMetaData {

        private final String fileName;
        private final long fileSize;

        public ARFileMetaData(String fileName, long fileSize) {
            this.fileName = fileName;
            this.fileSize = fileSize;
        }

        public String getFileName() {
            return fileName;
        }

        public long getFileSize() {
            return fileSize;
        }
    }


    public static String getModifiedFileNameWithExtensionUsingIntentData(String fileName, String intentFileType, ContentResolver contentResolver, Uri uri) {
        if (TextUtils.isEmpty(fileName)) {
            // Fail safe when no file name is available
            fileName = "downloaded_file";
        }

        final String mimeType;
        String contentMimeType = null;
        // The resolver's type comes from the provider and is preferred; the intent's declared type
        // is used only when the resolver gives none.
        if (contentResolver != null && uri != null) {
            contentMimeType = contentResolver.getType(uri);
        }

        if (!TextUtils.isEmpty(contentMimeType)) {
            mimeType = contentMimeType;
        } else {
            mimeType = intentFileType;
        }

        if (!TextUtils.isEmpty(mimeType)) {
            String extension = BBFileUtils.getFileExtensionFromMimeType(mimeType);

            if (!TextUtils.isEmpty(extension)) {
                // A name without a '.' always gets the extension appended.
                int index = fileName.lastIndexOf('.');
                if (index == -1) {
                    fileName = fileName + "." + extension;

                } else {
                    //fileName="iii.anything.pdf"
                    //get extension from filename and get its mimetype
                    //if mimetype matches with filetype fromcontentResolver or intentFileType then use filename as it is.
                    //dont append .pdf in this case.
                    //but if it doesn't matches then append .pdf to filename
                    String extensionMimeTypeFromFileName = BBFileUtils.getMimeTypeForFile(fileName);
                    // The existing suffix is kept when its MIME type matches either the resolver
                    // type or the intent type; otherwise the new extension is appended after it.
                    // Example: if the target extension is pdf and scan.tmp maps to no MIME type,
                    // the result is scan.tmp.pdf.
                    if (TextUtils.isEmpty(extensionMimeTypeFromFileName) ||
                            !(TextUtils.equals(extensionMimeTypeFromFileName, contentMimeType) ||
                                    TextUtils.equals(extensionMimeTypeFromFileName, intentFileType))){
                        fileName = fileName + "." + extension;
                    }
                }
            }
        }

        // Every path, including a name left unchanged, ends with BBFileUtils.sanitize.
        return BBFileUtils.sanitize(fileName);
    }
} //class
