package com.example.acrobatandroidlib;

import android.os.AsyncTask;

import com.adobe.mellaria.echosignutils.MellariaLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Downloads one cloud asset into memory on a background thread. The result is the whole file as
 * bytes, or null when the request could not be made or the body could not be read in full.
 */
public class ARBlueHeronFileDownloadAsyncTask extends AsyncTask<Void, InputStream, byte[]> {

    private String mFileID;
    private long mCloudModifiedDate;
    private ARCloudUIHandler mCloudUIHandler;
    private static final int BUFFERSIZE = 1024 * 10;

    public ARBlueHeronFileDownloadAsyncTask(String fileName, String fileID, long cloudModifiedDate, boolean isPortfolio,
            ARCloudUIHandler cloudUIHandler) {
        mCloudUIHandler = cloudUIHandler;
        mFileID = fileID;
        mCloudModifiedDate = cloudModifiedDate;

    }

    /**
     * The modified date is fetched before the body. If that fetch fails for any reason, an
     * IOException is thrown and the body is never requested.
     */
    private InputStream downloadFile() throws IOException, SocketTimeoutException, Exception {
        // -1 means the modified date is not known yet
        if (mCloudModifiedDate == -1L) {
            try {
                mCloudModifiedDate = getModifiedDateFromCloud(mFileID);
            }
            catch (Exception e) {
                throw new IOException("could not fetch valid modified date from cloud !");
            }
        }
        HttpResponse response = downloadFile(mFileID);
        InputStream inputStream = response.getEntity().getContent();
        return inputStream;
    }
    
    /**
     * Sends a GET for the asset with the bearer token from ARCloudNetworkManager in the
     * Authorization header.
     */
    public static HttpResponse downloadFile(String assetID) throws IOException, SocketTimeoutException, Exception {
        HttpRequestBase request = null;
        request = ARBlueHeronAPI.getInstance().getHttpRequest(ARBlueHeronAPI.API_LIST.GET_ASSETS_ID, assetID);
        // fire https request
        request.setHeader("Authorization", "Bearer " + ARCloudNetworkManager.getAccessToken());
        HttpResponse response = ARCloudNetworkManager.getHttpMethodResponse(request,
                ARConstants.CloudConstants.HTTP_METHOD_TYPE.GET);
        return response;
    }
    
    /**
     * Fetch the modified date of the asset from the cloud
     * @return
     */
    private long getModifiedDateFromCloud(String assetID) throws Exception {
        // Reads the asset's "modified" metadata and converts the server date in its "value" field
        // to epoch time.
        HttpResponse httpresponse = ARCloudNetworkManager.getHttpMethodResponse(ARBlueHeronAPI
                .getInstance().getHttpRequest(ARBlueHeronAPI.API_LIST.GET_ASSETS_ID_METADATA_KEY, assetID, "modified"), ARConstants.CloudConstants.HTTP_METHOD_TYPE.GET);
        return ARCloudUtilities.convertServerDateToEpoch(ARCloudNetworkManager.getResponseBodyJson(httpresponse).getString("value"));
    }

    @Override
    protected byte[] doInBackground(Void... params) {
        InputStream inputStream = null;
        // Every failure is logged and leaves inputStream null, so the task returns null rather
        // than throwing.
        try {
            inputStream = downloadFile();
        }
        catch (SocketTimeoutException e) {
            MellariaLog.printStackTrace(e);
        }
        catch (IOException e) {
            MellariaLog.printStackTrace(e);
        }
        catch (Exception e) {
            MellariaLog.printStackTrace(e);
        }
        if (inputStream != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                // Reads one byte at a time. If a read fails, null is returned rather than the bytes
                // received so far.
                for (int i = inputStream.read(); i != -1; i = inputStream.read()) {
                    out.write(i);
                }
            }
            catch (IOException e) {
                MellariaLog.printStackTrace(e);
                return null;
            }
            finally {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    MellariaLog.printStackTrace(e);
                }
            }
            return out.toByteArray();
        }
        return null;
    }

    @Override
    protected void onPostExecute(byte[] data) {
        super.onPostExecute(data);
    }

}
