package com.adobe.mellaria.nativesigning.signformfields.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.adobe.mellaria.nativesigning.R;
import com.adobe.mellaria.nativesigning.signformfields.ESLibContext;
import com.adobe.mellaria.nativesigning.signformfields.config.ESConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ESFileUtils {
	
	/**
	 * Evaluated when the class is first loaded, so ESLibContext must already hold the app context
	 * before any ESFileUtils member is touched.
	 */
	private static final String DEFAULT_IPA_DIR = "/data/data/" + ESLibContext.getInstance().getAppContext().getPackageName() + "/files/";
	private static final String DOWNLOAD_FILE_NAME = "download_file";

	/**
	 * checks if the file extension is supported.
	 * @param extFile extension of the file, ex- jpg,png,zip etc.
	 * @param context
	 * @return
	 */
	public static boolean isFormatSupported(final Context context, String extFile) {
		boolean isSupported = false;
		
		if(null != extFile){
			String strAllowedAppFormats = context.getResources().getString(R.string.ALLOWED_APPLICATION_TYPES);
			if (strAllowedAppFormats.contains(extFile)) {
				isSupported = true;
			} else {
				String strAllowedImageTypes = context.getResources().getString(R.string.ALLOWED_IMAGE_TYPES);
				if (strAllowedImageTypes.contains(extFile)) {
					isSupported = true;
				}
			}
		}
		
		return isSupported;
	}

	//get ES Private file directory
	public static File getESPrivateFileDir() {
		Context appContext = ESLibContext.getInstance().getAppContext();
		File dir = appContext.getFilesDir();
		File file = null;
		// Falls back to the conventional app files path when getFilesDir() returns null.
		if (dir == null)
			file  = new File(DEFAULT_IPA_DIR);
		else
			file = dir;
		File esPrivateDir = new File(file, ESConstants.ES_DIR_NAME);
		// The mkdir result is ignored; it is false when the directory already exists.
		esPrivateDir.mkdir();
		return esPrivateDir;
	}
	
	//This function returns Cached downloaded file directory
    public static String getESCacheFileDirPath()  {
        return getESFilePathForDir(ESConstants.ES_CACHE_DIR_NAME);
    }

	public static String getESFilePathForDir(String dir)  {
		String esPrivateFileDir = ESFileUtils.getESPrivateFileDir().getAbsolutePath();
		File file = new File(esPrivateFileDir, dir);
		file.mkdirs();
		// Returns null when the directory could not be created, so callers must handle a null
		// path.
		return ((file.exists() && file.isDirectory()) ? file.getAbsolutePath() : null);
	}
    
    //This function returns downloaded file directory
    public static String getESDownloadsDirPath()  {
        return getESFilePathForDir(ESConstants.ES_DOWNLOADS_DIR_NAME);
    }

    //returns the file size either in mb, kb or bytes depending upon the length.
    public static String getFileSizeStr(final Context context, long size) {
		String sizeStr;

		// The size is cast to double before the division, so the fraction is kept: 1,572,864
		// bytes (1.5 MB) shows as 1.5 MB, and 1,536 bytes shows as 1.5 KB.
		if(size>=(1024*1024)) {
			Resources res = context.getResources();
			sizeStr = res.getString(R.string.IDS_SIZE_IN_MB_STR,
					((double) size)/(1024*1024));
		} else if(size>=1024) {
			Resources res = context.getResources();
			sizeStr = res.getString(R.string.IDS_SIZE_IN_KB_STR, ((double) size)/1024);
		}
		else {
			Resources res = context.getResources();
			sizeStr = res.getString(R.string.IDS_SIZE_IN_BYTES_STR,size);
		}
		return sizeStr;
	}

	/**
	 * Return a directory object to create the sub dir for a specific
	 * attachment field in private file dir
	 * 
	 * @param agreementId - agreement id from ES response
	 * @param fieldName ID of the attachment widget field 
	 * @return
	 */
	public static File getAttachmentFieldDir (String agreementId, String fieldName) {
		File dir = getAttachmentFilesDir(agreementId);
		dir = new File(dir.getAbsolutePath() + "/" + fieldName);
		// Likewise needs the Attachment folder from getAttachmentFilesDir to exist.
		dir.mkdir();
		return dir;
	}
	
	/**
	 * Return a directory object to create the agreement specific sub dir to
	 * store the attachments
	 * 
	 * @param agreementId
	 * @return
	 */
	public static File getAttachmentFilesDir(String agreementId) {
		String baseDir = ESFileUtils.getESPrivateFileDir().getAbsolutePath();
		// mkdirs also creates the agreement folder when it does not exist yet.
		File dir = new File(baseDir + "/" + agreementId + "/Attachment");
		dir.mkdirs();
		return dir;
	}
	
	
	/**
	 * Get the mime type of the file referenced by the intent
	 * @param data
	 * @param resolver
	 * @return
	 */
	public static String getFileType(Intent data, ContentResolver resolver) {
       	String type = null;
       	Uri uri = data.getData();
       	String scheme = uri.getScheme();
       	//This is done because, intent.getType() is only used in File source uri
       	if (TextUtils.equals(scheme, ContentResolver.SCHEME_FILE))
       	{
       		//Get mime type from intent
       		type = data.getType();
       	} else if (TextUtils.equals(scheme, ContentResolver.SCHEME_CONTENT)) {
       		//Get Mine type using resolver. This is to find the type of the file which falls under content:// scheme...
       		type = resolver.getType(uri);
       	}
       	return type;
   }

	/**
	 * Get File extension based on the mime type using MimeTypeMap utility class
	 * @param mimeType
	 * @return
	 */
	public static String getFileExtensionFromMimeType(String mimeType) {
		MimeTypeMap mine = MimeTypeMap.getSingleton();
		String ext = mine.getExtensionFromMimeType(mimeType);
		return ext;
	}

	/**
	 * Get the file name & size of the file information from the content uri
	 * @param data
	 * @param uri
	 * @param resolver
	 * @return
	 */
	public static ASFileMetaData getFileSizeAndNameFromContentUri (final Intent data, final Uri uri, final ContentResolver resolver) {
		
		// The last URI segment is the fallback name when the provider gives no display name.
		String fileName = (null != uri) ? uri.getLastPathSegment() : null;

		if(null == fileName)
			fileName = DOWNLOAD_FILE_NAME;
		
		long size = 0;
		
		Cursor cursor = null;
		
		try {
			cursor = resolver.query(uri, new String[]{
				MediaStore.MediaColumns.DISPLAY_NAME,
				MediaStore.MediaColumns.SIZE
			}, null, null, null);
			if (cursor != null) {
	            // The moveToFirst result is not checked. An empty cursor makes the reads throw,
	            // the catch swallows that, and the URI-derived name is kept.
	            cursor.moveToFirst();
	
	            int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
	            int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
	            fileName = cursor.getString(nameIndex);
	            size = cursor.getLong(sizeIndex);
			}
		} catch (final Exception e) {
			// fall back to the name from the uri
		} finally {
			// Runs on both paths. Only the last path component is kept, so a provider name like
			// "a/b.pdf" becomes "b.pdf". Null, "." or ".." fall back to the default name.
			String baseName = getBaseFileName(fileName);
			fileName = (null != baseName) ? baseName : DOWNLOAD_FILE_NAME;

			// make sure the file name carries the extension matching its mime type
			String type = null;
			if (null != uri) {
	  			type = resolver.getType(uri);
	  		}

	  		if (type == null) {
	  			// Uses the intent's type only when the resolver cannot report one.
	  			type = data.getType();
	  		}

	  		if (type != null) {
	  			String fileExt  = ESFileUtils.getFileExtensionFromMimeType(type);
	  			if (null != fileExt) {
	  				int indexOfDot = fileName.lastIndexOf('.');

	  				// Appends the mime extension when it is missing or different. "photo" with
	  				// image/png becomes "photo.png", and "report.txt" with application/pdf becomes
	  				// "report.txt.pdf". The case-insensitive check keeps "A.PDF" as it is.
	  				if (indexOfDot == -1) {
	  					fileName = fileName + "." + fileExt;
	  				} else {
	  					String substring = fileName.substring(indexOfDot + 1);
	  					if ((substring != null) && (!substring.equalsIgnoreCase(fileExt))) {
	  						fileName = fileName + "." + fileExt;
	  					}
	  				}
	  			}
	  		}

			if ( null != cursor) {
				cursor.close();
			}
		}
		
		// Size stays 0 when the cursor gave none.
		return new ASFileMetaData(fileName, size);
	}
	
	/**
	 * 
	 * @param context
	 * @param contentUri
	 * @return - full path of the temporary file created
	 */
	public static String tempCopyFileInExternalCacheDir(final Context context,
			final Uri contentUri) {
		String outputFileFullName = null;
		String outputFileName = null;

		Cursor cursor = context.getContentResolver().query(contentUri, null,
				null, null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				outputFileName = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
			}
		} catch (final Exception e) {
			// do nothing
		} finally {
			if (cursor != null)
				cursor.close();
		}

		// Strips any directory part of the display name. With no usable name, nothing is copied
		// and null is returned.
		outputFileName = getBaseFileName(outputFileName);
		if ((outputFileName == null) || (outputFileName.isEmpty()))
			return null;

		// The copy is keyed only by display name, so a second file with the same name overwrites
		// the earlier copy.
		outputFileFullName = context.getExternalCacheDir() + "/" + outputFileName;
		InputStream is = null;
		FileOutputStream os = null;
		try {
			is = context.getContentResolver().openInputStream(contentUri);

			os = new FileOutputStream(outputFileFullName);
			int read;
			byte[] bytes = new byte[1024];

			while ((read = is.read(bytes)) != -1) {
				os.write(bytes, 0, read);
			}
		} catch (final IOException ioe) {
			// Any read or write failure returns null instead of a path.
			outputFileFullName = null;
		} finally {
			try {
				if (os != null) {
					os.flush();
					os.close();
				}

				if (is != null) {
					is.close();
				}
			} catch (final IOException e) {
				outputFileFullName = null;
			}
		}

		return outputFileFullName;
	}

	private static String getBaseFileName(String name) {
		if (name == null)
			return null;
		String base = new File(name).getName();
		if (base.isEmpty() || ".".equals(base) || "..".equals(base))
			return null;
		return base;
	}

	/**
	 * An immutable holder for the name and size read from a content URI.
	 */
	public final static class ASFileMetaData {
		private final String fileName;
		private final long fileSize;

		public ASFileMetaData(final String fileName, final long fileSize) {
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
}
