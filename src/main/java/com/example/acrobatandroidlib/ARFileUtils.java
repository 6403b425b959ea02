/*
 * Static helpers for local files and path strings: checking that a path exists and is writable,
 * splitting a path into its name and extension, spotting PDF names, measuring size, and reading a
 * raw app resource into a String. The resource is opened through the context held by the ARApp
 * singleton. No helper keeps state between calls.
 */
package com.example.acrobatandroidlib;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ARFileUtils
{
    /**
     * Returns true only when the path is non-null, names something that exists, and File.canWrite
     * reports it writable. Every other case, including a thrown exception, gives false.
     */
    public static boolean isFileWritable(String path)
    {
        if (path == null)
        {
            return false;
        }
        else
        {
            try
            {
                File file = new File(path);
                if (file.exists())
                {
                    return file.canWrite();
                }
                return false;// File doesn't exist.
            }
            catch (Exception e)
            {
                return false;// It is assumed any exception means that the file doesn't exist or file is not accessible. 
            }
        }
    }

    public static String getFileNameFromPath(String strFilePath)
    {
        // lastIndexOf gives -1 when there is no separator, so the substring starts at 0 and the
        // whole string comes back. "/sdcard/docs/a.pdf" gives "a.pdf". A null path throws
        // NullPointerException.
        int indexOfSlash = strFilePath.lastIndexOf(File.separator);
        return strFilePath.substring(indexOfSlash + 1);
    }

    public static String getFileNameWithoutExtensionFromFileName(String fileName)
    {
        if (fileName == null)
        {
            return null;
        }
        else
        {
            // Only the last dot counts, so "report.v2.pdf" gives "report.v2", and ".config" gives
            // an empty string.
            int index = fileName.lastIndexOf(".");
            if (index != -1)
            {
                return fileName.substring(0, index);
            }
            return fileName;
        }
    }

    
    public static boolean isPDF(String strFileName)
    {
        // Lower-casing first makes the check case-insensitive, so "Scan.PDF" counts as a PDF.
        if (strFileName != null)
            return strFileName.toLowerCase().endsWith(".pdf");
        else
            return false;
    }

    
    public static String readRawResourceInMemory(int nRawResourceID) throws IOException
    {
        Resources r = ARApp.getSingletonInstance().getAppContext().getResources();
        InputStream reader = r.openRawResource(nRawResourceID);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int numReadBytes;
        
        // read returns -1 only at end of stream, and each chunk of up to 1024 bytes is copied by
        // its real count, so a short last read adds no stale bytes.
        while((numReadBytes = reader.read(buffer)) != -1)
        {
            bo.write(buffer, 0, numReadBytes);
        }
        
        // The bytes are decoded with the platform default charset.
        String rawResourceData = new String(bo.toByteArray());
        
        reader.close();
        bo.close();
        
        return rawResourceData;
    }

    public static long getFileSize(String strFilePath)
    {
        if (strFilePath != null)
        {
            File file = new File(strFilePath);
            if (file.exists())
            {
                return file.length();
            }
        }
        // -1 marks a null or missing path, which keeps it distinct from an existing empty file of
        // length 0.
        return -1;
    }
}
