/*
 * Static helpers for three jobs: building okhttp multipart parts and bodies, streaming a response
 * body to a file, and looking up a MIME type from a URL's extension. The file writer checks the
 * call for cancellation between reads. It returns true only when the copy was not cancelled, every
 * stream closed cleanly and the byte count matches the declared length or the length is unknown.
 */
package com.adobe.libs.dcnetworkingandroid;

import android.webkit.MimeTypeMap;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public final class DCNetworkUtils {

    /**
     * Given a String, return an RequestBody
     */
    public static RequestBody createFormPartFromString(final String str)
    {
        // The body's media type is multipart/form-data.
        return RequestBody.create(MultipartBody.FORM, str);
    }

    public static MultipartBody.Part prepareFormPart(final String partName, final String fileName, final RequestBody fileBody)
    {
        // Builds a form-data part whose Content-Disposition names the part, and also the file when
        // fileName is non-null.
        return MultipartBody.Part.createFormData(partName, fileName, fileBody);
    }

    /**
     * Given a String, return an RequestBody
     */
    public static RequestBody createMixedPartFromString(final String str)
    {
        // The body's media type is multipart/mixed.
        return RequestBody.create(MultipartBody.MIXED, str);
    }

    public static MultipartBody.Part prepareMixedPart(final Headers headers, final RequestBody fileBody)
    {
        // okhttp rejects headers that contain Content-Type or Content-Length, since the body
        // supplies both.
        return MultipartBody.Part.create(headers, fileBody);
    }

    /**
     * Read buffer of 8192 bytes for the disk writer.
     */
    private static final int DEFAULT_BUFFER_SIZE = 8 * 1024;

    /**
     * Write the okhttp3.Response from Retrofit2 onto the disk
     */
    public static <T> boolean writeResponseToDiskWithCancellationSignal(Call<T> call, ResponseBody body, String path)
    {
        boolean fileSizeExpected = false;

        File file = new File(path);

        if (!file.exists()) {
            // Parent directories are created only when the file is missing. An existing file is
            // overwritten by the stream below.
            file.getParentFile().mkdirs();
        }

        InputStream is = null;
        OutputStream fos = null;
        try
        {
            byte[] fileReader = new byte[DEFAULT_BUFFER_SIZE];

            // contentLength is -1 when the length is unknown, and the final check accepts that as
            // complete.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            is = body.byteStream();
            fos = new FileOutputStream(path);

            // Cancellation is checked before each read, so a cancel stops the copy after at most
            // one more buffer.
            while (!call.isCanceled())
            {
                int read = is.read(fileReader);
                if (read == -1)
                    break;
                fos.write(fileReader, 0, read);
                fileSizeDownloaded += read;
            }
            fos.flush();
            // delete the partial file if the call was cancelled
            if (call.isCanceled())
                file.delete();
            // For example, a contentLength of 20000 is met after reads of 8192, 8192 and 3616
            // bytes. A cancel deletes the partial file and gives false, whatever the length.
            fileSizeExpected = !call.isCanceled() && (fileSize == fileSizeDownloaded || fileSize == -1);
        }
        catch (IOException e) {
            // After an IOException the result stays false, and both streams are still closed
            // below.
            BBLogUtils.logException("saving response to disk failed", e);
        }
        finally
        {
            //close the stream
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e) {
                    // A failure to close either stream makes the result false, even after a full
                    // copy.
                    fileSizeExpected = false;
                    BBLogUtils.logException("saving response to disk failed", e);
                }
            }
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e) {
                    fileSizeExpected = false;
                    BBLogUtils.logException("saving response to disk failed", e);
                }
            }

        }
        return fileSizeExpected;
    }

    public static String getMimeType(String url)
    {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // Returns null when no extension is found or MimeTypeMap knows no type for it.
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

}
