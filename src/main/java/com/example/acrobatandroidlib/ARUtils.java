package com.example.acrobatandroidlib;

import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import com.adobe.mellaria.echosignutils.MellariaLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers for file copying, mime types, file icons, storage and threads.
 */
public class ARUtils {
	
	public static final int STREAM_FETCH_BUFFER_SIZE = 8192;
	public static final String CACHE_DEBUG = "cache_debug";
	private static MimeTypeMap sMimeTypeMap = MimeTypeMap.getSingleton();
	private static final String STR_FOR_PPT_MIME_TYPE_COMPARISON = "powerpoint";
	private static final String STR_FOR_EXCEL_MIME_TYPE_COMPARISON = "excel";
	private static final String STR_FOR_WORD_MIME_TYPE_COMPARISON = "application/msword";
	private static final String STR_FOR_IMAGE_MIME_TYPE_COMPARISON = "image";
	private static final String STR_FOR_TEXT_MIME_TYPE_COMPARISON = "text";
	private static final String STR_EXTENSION_DOCX = ".docx";
	private static final String STR_EXTENSION_PPTX = ".pptx";
	private static final String STR_EXTENSION_XLSX = ".xlsx";
	
	/**
	 * Copies the whole stream into the file, overwriting it. Returns false on a null argument,
	 * open failure or I/O error; only the output stream is closed here.
	 */
	public static boolean copyInputStream(InputStream inputStream, String outputFileString) {
		FileOutputStream outputStream = null;
		boolean success = true;
		if ((null == outputFileString) || (null == inputStream)) {
			success = false;
		} else {
			try {
				outputStream = new FileOutputStream(outputFileString);
				// Each read asks for at most 8191 bytes (STREAM_FETCH_BUFFER_SIZE - 1) of the
				// 8192-byte buffer.
				int bufferSize = STREAM_FETCH_BUFFER_SIZE - 1;
				byte[] inputBytes = new byte[STREAM_FETCH_BUFFER_SIZE];
				// Flawfinder: cannot exceed buffer size
				int bytesRead = inputStream.read(inputBytes, 0, bufferSize);
				inputBytes[bufferSize] = 0;
				// Only -1 ends the copy; a read of 0 bytes writes nothing and reads again.
				while (-1 != bytesRead) {
					outputStream.write(inputBytes, 0, bytesRead);
					bytesRead = inputStream.read(inputBytes, 0, bufferSize);
				}
			} catch (FileNotFoundException e) {
				success = false;
			} catch (IOException e) {
				success = false;
			} catch (IndexOutOfBoundsException e) {
				success = false;
			} finally {
				try {
					if (null != outputStream) {
						outputStream.close();
					}
				} catch (IOException e) {
					MellariaLog.printStackTrace(e);
				}
			}
		}
		return success;
	}
	
	/**
	 * Same as copyInputStream, but if the copy fails, the partially written
	 * output file is removed.
	 * 
	 * @param inputStream
	 * @param outputFile
	 * @return
	 */
	public static boolean copyInputStreamDeleteOnFail(InputStream inputStream, String outputFile) {
		// Null input is not checked here: copyInputStream fails without opening, and an existing
		// file at outputFile is then deleted.
		if (outputFile == null) {
			return false;
		}
		boolean success = copyInputStream(inputStream, outputFile);
		if (!success) {
			File file = new File(outputFile);
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}
		return success;
	}
	
	/**
	 * Compare double values with a tolerance of 0.001
	 * 
	 * @param firstVal
	 * @param secondVal
	 * @return
	 */
	public static boolean compareDoubleValues(double firstVal, double secondVal) {
		// Strict less-than: 1.0 and 1.0005 compare equal, values exactly 0.001 apart do not.
		return Math.abs(firstVal - secondVal) < ARConstants.EPSILON_FOR_DOUBLE_COMPARISON;
	}
	
	/**
	 * Checks the given cache directory; no files are deleted.
	 */
	public static void deleteCacheFiles(String dirPath) {
		File directory = null;
		try {
			directory = new File(dirPath);
		} catch (NullPointerException ne) {
			return;
		}
		if (directory.exists() && directory.isDirectory()) {
			directory.canRead();
		}
	}
	
	/**
	 * Subdirectories are always removed after being emptied; the top directory only when
	 * deleteParentDirectory is true. Failed deletes are ignored.
	 */
	public static void deleteAllFilesInDirectory(File directoryToDelete, boolean deleteParentDirectory) {
		if (directoryToDelete != null && directoryToDelete.exists()) {
			File[] filesInside = directoryToDelete.listFiles();
			if (filesInside != null) {
				for (int i = 0; i < filesInside.length; i++) {
					if (filesInside[i].isDirectory()) {
						deleteAllFilesInDirectory(filesInside[i], true);
					} else {
						filesInside[i].delete();
					}
				}
			}
		}
		if (directoryToDelete != null && deleteParentDirectory) {
			directoryToDelete.delete();
		}
	}
	
	/**
	 * Get Image Resource Id based on file extension. This is used by file
	 * browser.
	 * 
	 * @param fileNameWithExtension
	 * @return
	 */
	public static int getFileBrowserDrawableIconForFile(String fileNameWithExtension) {
		return getDrawableIconForFile(fileNameWithExtension, false);
	}
	
	/**
	 * Same as getFileBrowserDrawableIconForFile, but for the transfer status view.
	 */
	public static int getProgressViewDrawableIconForFile(String fileNameWithExtension) {
		return getDrawableIconForFile(fileNameWithExtension, true);
	}
	
	/**
	 * Pdf and Office suffixes win over the mime lookup. Returns -1 when nothing matches; only a
	 * name with no known mime type gets the generic document icon, and only for the progress view.
	 */
	private static int getDrawableIconForFile(String fileNameWithExtension, boolean isProgressViewIcon) {
		int resourceId = -1;
		// default document image, used only when no mime type is known
		int defaultResourceId = -1;
		if (isProgressViewIcon) {
			defaultResourceId = R.drawable.mp_genericdocument_lt;
		}
		String extension = null;
		String mimeTypeString = null;
		// Example: "Report.Final.PDF" gives extension "pdf". A name with no dot skips the mime
		// lookup; a null name throws.
		int lastDot = fileNameWithExtension.lastIndexOf('.');// search extension
		if (lastDot >= 0) {
			extension = fileNameWithExtension.substring(lastDot + 1).toLowerCase();// get
																					// extension
																					// string
			mimeTypeString = sMimeTypeMap.getMimeTypeFromExtension(extension);// get
																				// mimetype
		}
		String lowerCaseFileName = fileNameWithExtension.toLowerCase();
		if (lowerCaseFileName.endsWith(ARConstants.STR_EXTENSION_PDF)) {
			if (isProgressViewIcon) {
				resourceId = R.drawable.mp_pdf_lt;
			} else {
				resourceId = R.drawable.mp_pdffiletypeshadow_xl_n_lt;
			}
		} else if (lowerCaseFileName.endsWith(STR_EXTENSION_DOCX)) {
			if (isProgressViewIcon) {
				resourceId = R.drawable.mp_textfile_lt;
			} else {
				resourceId = R.drawable.mp_generic_word_type_xl_n_lt;
			}
		} else if (lowerCaseFileName.endsWith(STR_EXTENSION_PPTX)) {
			if (isProgressViewIcon) {
				resourceId = R.drawable.mp_presentation_lt;
			} else {
				resourceId = R.drawable.mp_generic_ppt_type_xl_n_lt;
			}
		} else if (lowerCaseFileName.endsWith(STR_EXTENSION_XLSX)) {
			if (isProgressViewIcon) {
				resourceId = R.drawable.mp_tablesheet_lt;
			} else {
				resourceId = R.drawable.mp_generic_xcl_type_xl_n_lt;
			}
		} else if (mimeTypeString != null) { // otherwise classify by mime type
			// if it is jpeg/bmp/jpg etc its an image
			if (mimeTypeString.startsWith(STR_FOR_IMAGE_MIME_TYPE_COMPARISON)) {
				if (isProgressViewIcon) {
					resourceId = R.drawable.mp_imagefile_lt;
				} else {
					resourceId = R.drawable.mp_generic_img_type_xl_n_lt;
				}
			} else if (mimeTypeString.startsWith(STR_FOR_TEXT_MIME_TYPE_COMPARISON)) {
				// text/xml gets no icon and stays -1.
				if (!mimeTypeString.equalsIgnoreCase("text/xml")) {
					if (isProgressViewIcon) {
						resourceId = R.drawable.mp_generictextfile_lt;
					} else {
						resourceId = R.drawable.mp_generic_text_type_xl_n_lt;
					}
				}
			} else if (mimeTypeString.equals(STR_FOR_WORD_MIME_TYPE_COMPARISON)) {
				if (isProgressViewIcon) {
					resourceId = R.drawable.mp_textfile_lt;
				} else {
					resourceId = R.drawable.mp_generic_word_type_xl_n_lt;
				}
			} else if (mimeTypeString.endsWith(STR_FOR_PPT_MIME_TYPE_COMPARISON)) {
				if (isProgressViewIcon) {
					resourceId = R.drawable.mp_presentation_lt;
				} else {
					resourceId = R.drawable.mp_generic_ppt_type_xl_n_lt;
				}
			} else if (mimeTypeString.endsWith(STR_FOR_EXCEL_MIME_TYPE_COMPARISON)) {
				if (isProgressViewIcon) {
					resourceId = R.drawable.mp_tablesheet_lt;
				} else {
					resourceId = R.drawable.mp_generic_xcl_type_xl_n_lt;
				}
			}
		} else {
			resourceId = defaultResourceId;
		}
		return resourceId;
	}
	
	/**
	 * This method takes a file path or file name and returns the mime type
	 * string of the file.
	 * 
	 * @param fileNameWithExtension
	 * @return Empty string if the name has no extension, null if the mime type
	 *         is unknown, otherwise mime type string.
	 */
	public static String getMimeTypeForFile(String fileNameWithExtension) {
		String extension;
		String mimeType = "";
		// With no dot the result stays "", and the null branch below is skipped.
		int lastDot = fileNameWithExtension.lastIndexOf('.');
		if (lastDot >= 0) {
			extension = fileNameWithExtension.substring(lastDot + 1).toLowerCase();
			mimeType = sMimeTypeMap.getMimeTypeFromExtension(extension);
		} else {
			extension = null;
		}
		// Reached only after a dot was found, so extension is non-null here; four extensions get
		// fixed types, others stay null.
		if (mimeType == null) {
			if (extension.equals(ARConstants.CloudConstants.ILLUSTRATOR_EXTENSION_STR)) {
				mimeType = ARConstants.CloudConstants.ILLUSTRATOR_MIMETYPE_STR;
			} else if (extension.equals(ARConstants.CloudConstants.INDESIGN_EXTENSION_STR)) {
				mimeType = ARConstants.CloudConstants.INDESIGN_MIMETYPE_STR;
			} else if (extension.equals(ARConstants.CloudConstants.POSTSCRIPT_EXTENSION_STR)) {
				mimeType = ARConstants.CloudConstants.POSTSCRIPT_MIMETYPE_STR;
			} else if (extension.equals(ARConstants.CloudConstants.PUB_EXTENSION_STR)) {
				mimeType = ARConstants.CloudConstants.PUB_MIMETYPE_STR;
			}
		}
		
		// Normalize some mime types, e.g. for bmp and photoshop files
		if (mimeType != null) {
			// Two alternative mime spellings are normalized; other types pass through unchanged.
			if (mimeType.equals(ARConstants.CloudConstants.BMP_ANDROID_MIMETYPE_STR)) {
				mimeType = ARConstants.CloudConstants.BMP_MIMETYPE_STR;
			} else if (mimeType.equals(ARConstants.CloudConstants.PHOTOSHOP_ANDROID_MIMETYPE_STR)) {
				mimeType = ARConstants.CloudConstants.PHOTOSHOP_MIMETYPE_STR;
			}
		}
		return mimeType;
	}
	
	/**
	 * Returns a file extension from a given mime type
	 * @param mimeType
	 * @return File extension without the dot (.), or null if there is no match
	 */
	public static String getFileExtensionFromMimeType(String mimeType){
		return sMimeTypeMap.getExtensionFromMimeType(mimeType);
	}
	
	/**
	 * This method gets the available device internal storage
	 * 
	 * @return available storage (in bytes)
	 */
	public static long getAvailableDeviceInternalStorage() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// The int block size and count are widened to long before multiplying, so 4096 * 1,000,000
		// = 4,096,000,000 does not overflow.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return (availableBlocks * blockSize);
	}
	
	/**
	 * This method gets the available device external storage
	 * 
	 * @return available storage (in bytes)
	 */
	public static long getAvailableDeviceExternalStorage() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return (availableBlocks * blockSize);
	}
	
	/**
	 * Returns a string representation of the size range of the given byte
	 * count, computed natively.
	 * 
	 * @param bytes
	 *            , bytes value
	 * @return string representation of byte's range
	 */
	public static String getFileRangeString(long bytes) {
		return getFileRangeStr(bytes);
	}
	
	/**
	 * Implemented in a native library, which must be loaded before the first call or an
	 * UnsatisfiedLinkError is thrown.
	 */
	private static native String getFileRangeStr(long bytes);
	
	/**
	 * Gets the app's cache directory
	 * 
	 * @return
	 */
	public static File getCacheDir() {
		File cacheDir = ARApp.getSingletonInstance().getAppContext().getCacheDir();
		// A fixed fallback path, used only when the context reports no cache directory.
		if (cacheDir == null) {
			String cacheDirString = "/data/data/com.adobe.reader/cache/";
			cacheDir = new File(cacheDirString);
		}
		return cacheDir;
	}
	
	/**
	 * Checks if current thread is js thread
	 * 
	 * @return
	 */
	public static boolean isJSThread() {
		boolean isJSThread = false;
		String threadName = Thread.currentThread().getName();
		// True only on a thread named exactly "WebViewCoreThread".
		if (null != threadName && threadName.equals("WebViewCoreThread")) {
			isJSThread = true;
		}
		return isJSThread;
	}
}
