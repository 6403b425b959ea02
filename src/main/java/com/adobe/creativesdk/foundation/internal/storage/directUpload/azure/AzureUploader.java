/*
 * Uploads a local file to Azure blob storage in fixed-size blocks, then asks the storage service
 * to finalize the asset. startAssetUpload records the file size and parses the init response into
 * Azure cloud information. It then starts a background task that streams the file in blocks to a
 * block blob through its SAS URI, hands each block ID and a progress value back to the uploader,
 * and commits the block list. When the task finishes, onPostExecute calls handlefinalizeUpload,
 * which either reports the stored error or hashes the file and sends a finalize request carrying
 * the collected block IDs. The uploader and the task share the DirectUploadResponse and
 * blockIdsList, so finalizing must follow the last block.
 */
package com.adobe.creativesdk.foundation.internal.storage.directUpload.azure;

import android.os.AsyncTask;
import android.os.Handler;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceType;
import com.adobe.creativesdk.foundation.adobeinternal.storage.dcx.AdobeDCXComponent;
import com.adobe.creativesdk.foundation.adobeinternal.storage.dcx.AdobeDCXComposite;
import com.adobe.creativesdk.foundation.adobeinternal.storage.dcx.IAdobeDCXComponentRequestCompletionHandler;
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpRequest;
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpResponse;
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpService;
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkRequestPriority;
import com.adobe.creativesdk.foundation.internal.net.IAdobeNetworkCompletionHandler;
import com.adobe.creativesdk.foundation.internal.storage.directUpload.DirectUploader;
import com.adobe.creativesdk.foundation.internal.storage.directUpload.Utils.DirectUploadResponse;
import com.adobe.creativesdk.foundation.internal.storage.directUpload.azure.utils.AzureRequestResponseHelper;
import com.adobe.creativesdk.foundation.internal.storage.directUpload.azure.utils.AzureStorageRequestResponseHelper;
import com.adobe.creativesdk.foundation.internal.storage.directUpload.azure.utils.AzureUploadTaskCompletionHandler;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.AdobeStorageResourceItem;
import com.adobe.creativesdk.foundation.internal.storage.model.services.AdobeStorageSession;
import com.adobe.creativesdk.foundation.internal.storage.model.services.IAdobeStorageResourceRequestCompletionHandler;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AdobeStorageErrorUtils;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AdobeStorageUtils;
import com.adobe.creativesdk.foundation.internal.storage.model.util.IHashCompletionHandler;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;
import com.adobe.creativesdk.foundation.storage.AdobeAssetErrorCode;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.BlockEntry;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.azure.storage.core.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Acts as the task's completion handler, so the background task reports block IDs, progress and
 * completion straight back to this instance.
 */
public class AzureUploader extends DirectUploader implements AzureUploadTaskCompletionHandler {
    private AzureUploadBackgroundTask azureUploadBackgroundTask;
    /**
     * Block size in bytes (524288), shared by all instances because it is static; only the last
     * block can be smaller. A 1,200,000-byte file uploads as 524288, 524288 and 151424 bytes,
     * which is three blocks.
     */
    private static int ChunkSize = 512 * 1024; // default chunk size
    /**
     * Filled by the background task in upload order and only ever appended to. It therefore holds
     * the ID of every block this instance has uploaded, and it is read when the finalize request
     * is built.
     */
    List<String> blockIdsList = new ArrayList<>();
    private AzureRequestResponseHelper requestResponseHelper;
    private final Date createdDate;
    private final Date modifiedDate;

    public AzureUploader(AdobeNetworkHttpService service,
                         AdobeCloudServiceType cloudServiceType,
                         AdobeStorageResourceItem resourceItem,
                         Boolean newFile,
                         Date createdDate,
                         Date modifiedDate,
                         IAdobeStorageResourceRequestCompletionHandler completionHandler,
                         Handler handler) {

        this.service = service;
        // Only AdobeCloudServiceTypeStorage yields a helper; any other type leaves this null, so
        // the storage type is a precondition for uploadMultipart, which parses the init response
        // through it.
        requestResponseHelper = getRequestResponseHelper(cloudServiceType);
        this.completionHandler = completionHandler;
        this.resourceItem = resourceItem;
        this.handler = handler;
        this.isNewFile = newFile;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
    }

    /**
     * Maps the service type to its request and response helper; a type with no case falls through
     * and returns null.
     */
    private AzureRequestResponseHelper getRequestResponseHelper(AdobeCloudServiceType cloudServiceType) {
        AzureRequestResponseHelper requestResponseHelper = null;
        switch (cloudServiceType) {
            case AdobeCloudServiceTypeStorage:
                requestResponseHelper = new AzureStorageRequestResponseHelper();
                break;
        }
        return requestResponseHelper;
    }

    public void startAssetUpload(AdobeNetworkHttpResponse initResponse, File asset) {
        // For a null or missing file, fileSize keeps its earlier value; finalizeUpload copies the
        // length to the resource item only when it is positive.
        if (asset != null && asset.exists()) {
            fileSize = asset.length();
        }
        uploadMultipart(initResponse, asset);
    }

    /**
     * Returns at once, before any data is sent; the returned response is filled in later by the
     * background task.
     */
    protected DirectUploadResponse uploadMultipart(AdobeNetworkHttpResponse initResponse, File asset) {
        AzureCloudInformation cloudInformation = requestResponseHelper.parseInitResponse(initResponse);
        DirectUploadResponse directUploadResponse = new DirectUploadResponse();

        if(cloudInformation != null) {
            directUploadResponse.setCloudInformation(cloudInformation);
        } else  {
            // Missing cloud information is recorded as an error but the task still runs, so the
            // failure reaches the caller through the same handlefinalizeUpload path as an upload
            // error.
            directUploadResponse.setUploadError(new Exception("Azure cloud information empty"));
        }

        // The task keeps only a weak reference to this uploader, so the uploader must stay
        // referenced elsewhere while the upload runs.
        azureUploadBackgroundTask = new AzureUploadBackgroundTask(this, directUploadResponse, asset);
        azureUploadBackgroundTask.execute();

        return directUploadResponse;
    }

    @Override
    public void addBlockIdToBlockIdList(String blockId) {
        blockIdsList.add(blockId);
    }

    @Override
    public void progress(Double fractionCompleted) {
        // The task passes a percentage from 0 to 100 here, not a fraction from 0 to 1.
        callAssetProgressHandler(completionHandler, handler, fractionCompleted);
    }

    @Override
    public void handlefinalizeUpload(DirectUploadResponse directUploadResponse, File asset) {
        // Any exception stored by the task, including a missing cloud information error, ends the
        // upload here with a direct upload error instead of a finalize call.
        if(directUploadResponse.getException() == null) {
            finalizeUpload(directUploadResponse, resourceItem, asset);
        } else {
            AdobeAssetException exception = AdobeStorageErrorUtils.createStorageError(AdobeAssetErrorCode.AdobeDirectUploadError, null,directUploadResponse.getException() );
            callAssetErrorHandler(completionHandler, handler, exception);
        }
    }

    protected void finalizeUpload(final DirectUploadResponse directUploadResponse,
                                  final AdobeStorageResourceItem resourceItem,
                                  final File asset) {

        String href = resourceItem.href.toString();
        try {
            // The finalize URL is the service base URL, then the item href, then the raw finalize
            // suffix. An href of "/files/a.png" gives base + "/files/a.png/:raw?mode=finalize".
            final URL url = new URL(service.baseURL() + href + "/:raw?mode=finalize");

            // The finalize request needs the file's MD5 hash, so it is built and sent only inside
            // this asynchronous callback; a null hash is reported as a direct upload error.
            AdobeStorageUtils.MD5HashOfFile(asset.getPath(), false, new IHashCompletionHandler() {
                @Override
                public void onCompletion(String hash) {
                    if(hash != null) {
                        AdobeNetworkHttpRequest request = requestResponseHelper.getFinalizeRequest(resourceItem, asset, url, blockIdsList,
                                (AzureCloudInformation) directUploadResponse.getCloudInformation(), hash, isNewFile);
                        // Date headers are added only when at least one of the two dates was
                        // supplied.
                        if (createdDate != null || modifiedDate != null) {
                            request = AdobeStorageUtils.addAssetDateToRequest(request, createdDate, modifiedDate);
                        }
                        service.getResponseForDataRequest(request, AdobeNetworkRequestPriority.NORMAL, new IAdobeNetworkCompletionHandler() {
                            @Override
                            public void onSuccess(AdobeNetworkHttpResponse response) {
                                // Only status 202 counts as success. Any other status is turned
                                // into an asset error built from the response.
                                if (response.getStatusCode() == 202) {
                                    Map<String, List<String>> headers = response.getHeaders();
                                    if (headers != null) {
                                        // Each header contributes its first value; a header that
                                        // is absent leaves that field of the resource item
                                        // unchanged.
                                        if (headers.containsKey("etag")) {
                                            resourceItem.etag = headers.get("etag").get(0);
                                        }
                                        if (headers.containsKey("x-resource-id")) {
                                            resourceItem.internalID = headers.get("x-resource-id").get(0);
                                        }
                                        if (headers.containsKey("date")) {
                                            resourceItem.modified = headers.get("date").get(0);
                                        }
                                        if (fileSize > 0) {
                                            resourceItem.setLength(fileSize);
                                        }
                                    }
                                    callAssetCompletionHandler(completionHandler, handler, resourceItem);
                                } else {
                                    AdobeAssetException exception = AdobeStorageSession.getAssetErrorFromResponse(response);
                                    callAssetErrorHandler(completionHandler, handler, exception);
                                }
                            }

                            @Override
                            public void onError(AdobeNetworkException e) {
                                callAssetErrorHandler(completionHandler, handler, AdobeStorageSession.getStorageError(e));
                            }
                        }, handler);
                    } else {
                        callAssetErrorHandler(completionHandler, handler, new AdobeAssetException(AdobeAssetErrorCode.AdobeDirectUploadError));
                    }
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelUpload() {
        // cancel(true) also interrupts the worker thread. The task checks isCancelled before each
        // block and before committing. The error callback fires only when cancel succeeds, meaning
        // the task had not already finished; Android then skips onPostExecute, so no finalize
        // request is sent.
        boolean cancelled = azureUploadBackgroundTask.cancel(true);
        if(cancelled) {
            callAssetErrorHandler(completionHandler, handler, new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorCancelled));
        }
    }

    protected void finalizeComponentUpload(DirectUploadResponse directUploadResponse, AdobeDCXComponent component, File asset) {
        // not implemented yet
    }

    protected void initComponentUpload(AdobeDCXComposite composite,
                                       AdobeDCXComponent component,
                                       File asset,
                                       Boolean newFile,
                                       IAdobeDCXComponentRequestCompletionHandler completionHandler,
                                       Handler handler) {
        // not implemented yet
    }

    /**
     * Static, so the task holds no implicit reference to the uploader; it reaches the uploader
     * only through the weak reference.
     */
    static class AzureUploadBackgroundTask extends AsyncTask<Void, Void, Void> {
        private DirectUploadResponse directUploadResponse;
        private File uploadFile;
        private WeakReference<AzureUploadTaskCompletionHandler> azureAsyncCompletionHandler;

        AzureUploadBackgroundTask(AzureUploadTaskCompletionHandler azureAsyncCompletionHandler,
                                  DirectUploadResponse directUploadResponse,
                                  File uploadFile) {
            this.directUploadResponse = directUploadResponse;
            this.uploadFile = uploadFile;
            this.azureAsyncCompletionHandler = new WeakReference<>(azureAsyncCompletionHandler);
        }

        @Override
        protected Void doInBackground(Void... args) {
            // instanceof is also false for null, so this check covers cloud information that
            // failed to parse.
            if(directUploadResponse.getCloudInformation() instanceof AzureCloudInformation) {
                AzureCloudInformation cloudInformation = (AzureCloudInformation)directUploadResponse.getCloudInformation();

                InputStream fileIS = null;
                try {
                    // The blob is addressed by the SAS URI from the init response.
                    CloudBlockBlob blob = new CloudBlockBlob(cloudInformation.getSasURI());
                    fileIS = new FileInputStream(uploadFile.getAbsolutePath());
                    int chunkSize = ChunkSize;
                    long fileLength = uploadFile.length();
                    long bytesLeft = fileLength;
                    int blocksSubmitted = 0;
                    List<BlockEntry> blockEntries = new ArrayList<>();
                    // Blocks are read one after another from a single stream, so each uploadBlock
                    // call must consume exactly blockSize bytes for the next block to start at the
                    // right offset.
                    while (bytesLeft > 0) {
                        if(AzureUploadBackgroundTask.this.isCancelled()){
                            // cancelling the task
                            break;
                        }
                        blocksSubmitted++;
                        int blockSize;
                        if (bytesLeft >= chunkSize) {
                            blockSize = chunkSize;
                        } else {
                            blockSize = (int) bytesLeft;
                        }
                        // upload each block
                        String uniqueBlockID = getEncodedBlockID(blocksSubmitted);
                        // Block entries are kept here for the commit, while the same IDs also go
                        // to the uploader for the finalize request.
                        blockEntries.add(new BlockEntry(uniqueBlockID));
                        blob.uploadBlock(uniqueBlockID, fileIS, blockSize);

                        bytesLeft -= blockSize;
                        azureAsyncCompletionHandler.get().addBlockIdToBlockIdList(uniqueBlockID);
                        // Progress is the percentage of bytes sent. After the first block of a
                        // 1,200,000-byte file this is 100 * 524288 / 1200000, about 43.69.
                        azureAsyncCompletionHandler.get().progress(( 100.0 * (double)(fileLength - bytesLeft) / (double)fileLength));
                    }
                    if(!AzureUploadBackgroundTask.this.isCancelled()) {
                        // Committing the block list turns the uploaded blocks, in list order, into
                        // the blob's content; a cancelled task leaves its blocks uncommitted.
                        blob.commitBlockList(blockEntries);
                    }
                } catch (StorageException e) {
                    // Every failure is stored on the shared response instead of being thrown, so
                    // onPostExecute can pass it to handlefinalizeUpload.
                    directUploadResponse.setUploadError(e);
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    directUploadResponse.setUploadError(e);
                    e.printStackTrace();
                } catch (Exception e) {
                    directUploadResponse.setUploadError(e);
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileIS != null) {
                            fileIS.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                directUploadResponse.setUploadError(new Exception("Unable to fetch azure cloud information"));
            }
            return null;
        }

        /**
         * Builds "n" plus the block number zero-padded to five digits, then Base64-encodes the
         * bytes; block 7 becomes "n00007" and block 123 becomes "n00123". Azure expects block IDs
         * within one blob to have equal length, which this padding keeps for counts from 1 to
         * 99999; 100000 and above gives a longer ID.
         */
        private String getEncodedBlockID(int blocksSubmitted)
        {
            String blockID = "n";

            // pad leading zeroes
            if(blocksSubmitted < 10)
                blockID += "0000";
            else if (blocksSubmitted < 100)
                blockID += "000";
            else if (blocksSubmitted < 1000)
                blockID += "00";
            else if (blocksSubmitted < 10000)
                blockID += "0";

            blockID += Integer.toString(blocksSubmitted);

            // convert byte array to base64 string
            return Base64.encode(blockID.getBytes());
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);

            // Runs on the main thread once doInBackground returns and hands the filled response to
            // the uploader for finalizing.
            azureAsyncCompletionHandler.get().handlefinalizeUpload(directUploadResponse, uploadFile);
        }
    }
}
