package com.adobe.libs.buildingblocks.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

/**
 * File and file-name helpers shared by the libraries.
 */
public final class BBFileUtils
{
    private BBFileUtils()
    {
    }

    /** Characters that may not appear in a file name on common file systems. */
    private static final String INVALID_FILE_NAME_CHARS = "\\/:*?\"<>|";

    public static boolean fileExists(String filePath)
    {
        return filePath != null && new File(filePath).exists();
    }

    public static boolean isFileWritable(String filePath)
    {
        return filePath != null && new File(filePath).canWrite();
    }

    public static boolean deleteFile(String filePath)
    {
        return filePath != null && new File(filePath).delete();
    }

    /**
     * Deletes the files under a directory, sub-directories included, and the directory itself
     * when deleteDirectory is set.
     */
    public static void deleteAllFilesInDirectory(File directory, boolean deleteDirectory)
    {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteAllFilesInDirectory(child, true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteDirectory) {
            directory.delete();
        }
    }

    /**
     * Copies the bytes of source into destination, creating or truncating it.
     *
     * @return {@code true} if the whole file was copied
     */
    public static boolean copyFileContents(File source, File destination)
    {
        if (source == null || destination == null || !source.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[BBUtils.STREAM_FETCH_BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            BBLogUtils.logException("BBFileUtils.copyFileContents", e);
            return false;
        }
    }

    /** Null-safe comparison of two paths. */
    public static boolean equals(String firstPath, String secondPath)
    {
        return TextUtils.equals(firstPath, secondPath);
    }

    public static String getFileNameFromPath(String filePath)
    {
        return filePath == null ? null : new File(filePath).getName();
    }

    /**
     * @return the lower-case text after the last '.', or null when the name has none
     */
    public static String getFileExtensionForFileName(String fileName)
    {
        int lastDot = fileName.lastIndexOf('.');
        return lastDot >= 0 ? fileName.substring(lastDot + 1).toLowerCase(Locale.ROOT) : null;
    }

    public static String getMimeTypeForFile(String filePath)
    {
        String extension = filePath != null ? getFileExtensionForFileName(filePath) : null;
        return extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
    }

    public static String getFileExtensionFromMimeType(String mimeType)
    {
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /** Replaces each character that a file name may not hold with '_'. */
    public static String sanitize(String fileName)
    {
        if (fileName == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(fileName.length());
        for (int i = 0; i < fileName.length(); i++) {
            char c = fileName.charAt(i);
            builder.append(c < 0x20 || INVALID_FILE_NAME_CHARS.indexOf(c) >= 0 ? '_' : c);
        }
        return builder.toString();
    }

    /** @return {@code true} if the file lies under the app's internal or external cache directory */
    public static boolean isCachedAreaFile(Context context, String filePath)
    {
        if (context == null || filePath == null) {
            return false;
        }
        return isUnder(context.getCacheDir(), filePath) || isUnder(context.getExternalCacheDir(), filePath);
    }

    private static boolean isUnder(File directory, String filePath)
    {
        if (directory == null) {
            return false;
        }
        try {
            String dir = directory.getCanonicalPath() + File.separator;
            return new File(filePath).getCanonicalPath().startsWith(dir);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Path for fileName in directory. With makeUnique set, a name already taken gets the first
     * free suffix: "a.pdf", "a(1).pdf", "a(2).pdf", ...
     */
    public static String getFilePathForDirectory(String directory, String fileName, boolean makeUnique)
    {
        if (directory == null || fileName == null) {
            return null;
        }
        String path = new File(directory, fileName).getAbsolutePath();
        if (!makeUnique) {
            return path;
        }
        for (int index = 1; new File(path).exists(); index++) {
            path = getNumberedPath(new File(directory, fileName).getAbsolutePath(), index);
        }
        return path;
    }

    /**
     * Looks through the numbered names from startPath up to endPath ("a.pdf", "a(1).pdf", ...)
     * for an existing file, other than file, holding the same bytes as file.
     *
     * @return the path of that file, or file when none matches
     */
    public static String equivalentFileInGivenRangeForFile(String startPath, String endPath, String file)
    {
        if (startPath == null || endPath == null || file == null) {
            return file;
        }
        String candidate = startPath;
        for (int index = 1; ; index++) {
            if (!equals(candidate, file) && haveSameContents(new File(candidate), new File(file))) {
                return candidate;
            }
            if (equals(candidate, endPath) || index > 10000) {
                return file;
            }
            candidate = getNumberedPath(startPath, index);
        }
    }

    private static String getNumberedPath(String path, int index)
    {
        File file = new File(path);
        String name = file.getName();
        int lastDot = name.lastIndexOf('.');
        String numbered = lastDot > 0
                ? name.substring(0, lastDot) + "(" + index + ")" + name.substring(lastDot)
                : name + "(" + index + ")";
        return new File(file.getParentFile(), numbered).getAbsolutePath();
    }

    private static boolean haveSameContents(File first, File second)
    {
        if (!first.isFile() || !second.isFile() || first.length() != second.length()) {
            return false;
        }
        try (InputStream in1 = new FileInputStream(first); InputStream in2 = new FileInputStream(second)) {
            byte[] buffer1 = new byte[BBUtils.STREAM_FETCH_BUFFER_SIZE];
            byte[] buffer2 = new byte[BBUtils.STREAM_FETCH_BUFFER_SIZE];
            int read1;
            while ((read1 = in1.read(buffer1)) != -1) {
                int read2 = 0;
                while (read2 < read1) {
                    int n = in2.read(buffer2, read2, read1 - read2);
                    if (n == -1) {
                        return false;
                    }
                    read2 += n;
                }
                if (!Arrays.equals(buffer1, 0, read1, buffer2, 0, read1)) {
                    return false;
                }
            }
            return in2.read() == -1;
        } catch (IOException e) {
            return false;
        }
    }
}
