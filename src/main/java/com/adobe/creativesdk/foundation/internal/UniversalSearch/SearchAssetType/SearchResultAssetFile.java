/*
 * Wraps a storage item found through search as an asset file. The constructor copies the storage
 * item's fields into the inherited file state. When the hit has a region, it first rewrites the
 * item's internal id from the hit's asset id and region, and it trims a "^" suffix from the name.
 * Rendition bytes are looked up in the shared common cache and, on a miss, fetched through the
 * inherited server path. loadAssetRendition picks a thumbnail size from the item's width metadata,
 * asks for a JPEG rendition, and decodes the bytes to a Bitmap on an AsyncTask before passing it
 * to the caller's callback.
 */
package com.adobe.creativesdk.foundation.internal.UniversalSearch.SearchAssetType;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adobe.creativesdk.foundation.internal.UniversalSearch.ParseModule.SearchResultItem;
import com.adobe.creativesdk.foundation.internal.cache.AdobeCommonCache;
import com.adobe.creativesdk.foundation.internal.cache.AdobeCommonCacheHandler;
import com.adobe.creativesdk.foundation.internal.cache.AdobeCommonCacheHitLocation;
import com.adobe.creativesdk.foundation.internal.cache.AdobeCommonCacheOptions;
import com.adobe.creativesdk.foundation.internal.storage.AdobeAssetFileInternal;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.AdobeStorageResourceCollection;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.AdobeStorageResourceItem;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AdobeStorageAssetFileUtils;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AdobeStorageUtils;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.internal.utils.logging.AdobeLogger;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeAssetImageDimensions;
import com.adobe.creativesdk.foundation.storage.IAdobeGenericRequestCallback;

import java.util.EnumSet;

import org.json.JSONException;

public class SearchResultAssetFile extends AdobeAssetFileInternal {
    /**
     * Generic file media type. When the item's type starts with it, the real type is taken from
     * the "content-type" metadata instead.
     */
    private static final String ASSET_TYPE_FILE = "application/vnd.adobe.file+json";
    private static final String CONTENT_TYPE = "content-type";
    private static final String T;
    /**
     * Marks a suffix on resource names that getFormattedResourceName cuts off.
     */
    private static final String resourceNameSeparator = "^";

    static {
        T = SearchResultAssetFile.class.getSimpleName();
    }

    protected SearchResultAssetFile() {
    }

    /**
     * The greedy pattern matches from the start up to the last colon, but only if the id has at
     * least four colons. Everything through that colon is removed and the upper-cased region is
     * prefixed. For example, "a:b:c:d:xyz" with region "va6" becomes "VA6/xyz". An id with fewer
     * than four colons is kept whole.
     */
    private String getCompatibleGuidFrom(String searchGuid, String region) {
        String strippedGuid = searchGuid.replaceFirst("(.*):(.*):(.*):(.*):", "");
        return region.toUpperCase() + "/" + strippedGuid;
    }

    public static String getFormattedResourceName(String resourceName) {
        // Cuts at the last separator only, so "photo.jpg^2" becomes "photo.jpg" and "a^b^c"
        // becomes "a^b". A name without "^" is returned unchanged.
        if (resourceName.contains(resourceNameSeparator)) {
            int posSeparator = resourceName.lastIndexOf(resourceNameSeparator);
            return resourceName.substring(0, posSeparator);
        }
        return resourceName;
    }

    public SearchResultAssetFile(AdobeStorageResourceItem asrItem, AdobeStorageResourceCollection arc, SearchResultItem item) {
        // The item's internalID is overwritten before GUID is copied from it below, so GUID holds
        // the rewritten id. That storage item object is changed for any other holder too.
        if (item.getRegion() != null) {
            asrItem.internalID = getCompatibleGuidFrom(item.getAssetId(), item.getRegion());
        }
        this.asrItem = asrItem;
        this.href = asrItem.href;
        this.GUID = asrItem.internalID;
        this.etag = asrItem.etag;
        this.name = getFormattedResourceName(asrItem.name);
        this.mCloud = asrItem.getCloud();
        // The parent href comes from the collection passed in, not from the item.
        this.parentHref = arc.href;
        this.creationDate = AdobeStorageUtils.convertStringToDate(asrItem.created);
        this.modificationDate = AdobeStorageUtils.convertStringToDate(asrItem.modified);
        this.deviceCreationDate = AdobeStorageUtils.convertStringToDate(asrItem.deviceCreatedDate);
        this.deviceModificationDate = AdobeStorageUtils.convertStringToDate(asrItem.deviceModifiedDate);
        this.links = asrItem.links;
        this.pathFromRapi = asrItem.pathFromRapi;
        this.repoId = asrItem.repositoryId;
        this.type = asrItem.type;
        this.pendingRendRequestCancellation = false;
        // The override happens only when the type begins with the generic file type and the
        // metadata has a content-type. A type carrying extra text after that prefix is still
        // overridden, with a warning.
        if (this.type != null && this.type.startsWith(ASSET_TYPE_FILE) && this.asrItem.getOptionalMetadata().has("content-type")) {
            if (!this.type.equals(ASSET_TYPE_FILE)) {
                AdobeLogger.log(Level.WARN, "AdobeAssetFile", "Ignoring additional information in type: " + this.type);
            }
            try {
                this.type = this.asrItem.getOptionalMetadata().getString("content-type");
            } catch (JSONException e2) {
                Log.e(T, "SearchResultAssetFile" + e2.getMessage());
            }
        }
        // A null length leaves fileSize at its inherited value.
        if (asrItem.getLength() != null) {
            this.fileSize = asrItem.getLength().intValue();
        }
        this.md5Hash = asrItem.getMd5();
        this.optionalMetadata = asrItem.getOptionalMetadata();
    }

    /**
     * Mutable holder so the Handler can be assigned inside the try below. Its handler stays null
     * if creation fails.
     */
    class outerClass {
        Handler handler = null;

        outerClass() {
        }
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.AdobeAssetFileInternal
    protected void getRenditionWithTypeForData(final AdobeAssetFileRenditionType renditionType, final AdobeAssetImageDimensions size, final int pendingRequestTag, final IAdobeGenericRequestCallback<byte[], AdobeAssetException> dataDelegate) {
        outerClass oc = new outerClass();
        try {
            // On a thread without a Looper, Android's Handler constructor throws. The exception is
            // caught, and a null handler is then passed to the cache.
            oc.handler = new Handler();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A cache hit hands the bytes straight to the delegate. A miss falls back to the inherited
        // server fetch with the same type, size, tag and delegate.
        AdobeCommonCacheHandler<byte[]> cacheHandler = new AdobeCommonCacheHandler<byte[]>() {
            @Override // com.adobe.creativesdk.foundation.internal.cache.AdobeCommonCacheHandler
            public void onMiss() {
                SearchResultAssetFile.this.getRenditionFromServerWithType(renditionType, size, pendingRequestTag, dataDelegate);
            }

            @Override // com.adobe.creativesdk.foundation.internal.cache.AdobeCommonCacheHandler
            public void onHit(byte[] data, AdobeCommonCacheHitLocation location) {
                dataDelegate.onCompletion(data);
            }
        };
        // The key combines the asset's cache GUID with the rendition type, size and request tag in
        // the named storage cache, keeping hits in memory. A false return is treated as failure:
        // it is logged, and onError is called with a null exception.
        if (AdobeCommonCache.getSharedInstance().getDataFromGUID(cacheGUID(), cacheKey(renditionType, size, pendingRequestTag), EnumSet.of(AdobeCommonCacheOptions.AdobeCommonCacheKeepInMemoryCache), "com.adobe.cc.storage", cacheHandler, oc.handler)) {
            return;
        }
        AdobeLogger.log(Level.ERROR, "AdobeAssetFile:GetRenditionFromCache", String.format("Rendition request for %s ended in error.", this.href));
        dataDelegate.onError(null);
    }

    public void loadAssetRendition(final IAdobeGenericRequestCallback<Bitmap, AdobeCSDKException> callback) {
        // With no storage item, nothing is requested and the callback is never called.
        if (this.asrItem != null) {
            // The width metadata drives the thumbnail size, with 270 used when there is no
            // metadata or no "width" key. For example, missing metadata gives
            // getAdjustedThumbnailSize(270).
            int defaultSize = this.asrItem.getOptionalMetadata() != null ? this.asrItem.getOptionalMetadata().optInt("width", 270) : 270;
            AdobeAssetImageDimensions renditionSize = AdobeStorageAssetFileUtils.getAdjustedThumbnailSize(defaultSize);
            // Adapts the byte-array rendition callback to the caller's Bitmap callback.
            IAdobeGenericRequestCallback<byte[], AdobeAssetException> dataCallback = new IAdobeGenericRequestCallback<byte[], AdobeAssetException>() {
                @Override // com.adobe.creativesdk.foundation.storage.IAdobeGenericRequestCallback
                public void onError(AdobeAssetException exception) {
                    Log.e("ArhiveFileRendition", "error in loading from server" + exception.getMessage());
                    callback.onError(exception);
                }

                @Override // com.adobe.creativesdk.foundation.storage.IAdobeGenericRequestCallback
                public void onCompletion(final byte[] data) {
                    Log.i("ArhiveFileRendition", "successfully loaded from server");
                    // Decoding runs off the calling thread. As AsyncTask's onPostExecute runs on
                    // the main thread, the Bitmap is delivered there.
                    class DecodeImageInBackgroundTask extends AsyncTask<byte[], Integer, Bitmap> {
                        DecodeImageInBackgroundTask() {
                        }

                        @Override // android.os.AsyncTask
                        protected Bitmap doInBackground(byte[]... params) {
                            byte[] imageData = params[0];
                            Bitmap result;
                            if (imageData != null) {
                                // decodeByteArray returns null for bytes it cannot decode, so the
                                // caller may get a null Bitmap even on success.
                                result = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            } else {
                                result = null;
                            }
                            return result;
                        }

                        @Override // android.os.AsyncTask
                        protected void onPostExecute(Bitmap bitmap) {
                            callback.onCompletion(bitmap);
                        }
                    }
                    new DecodeImageInBackgroundTask().execute(new byte[][]{data});
                }

                // Progress and cancellation are not forwarded, so the caller hears only of
                // completion or error.
                @Override // com.adobe.creativesdk.foundation.storage.IAdobeGenericRequestCallback
                public void onProgress(double fractionCompleted) {
                }

                @Override // com.adobe.creativesdk.foundation.storage.IAdobeGenericRequestCallback
                public void onCancellation() {
                }
            };
            Handler handler = Looper.myLooper() != null ? new Handler() : null;
            float callBackResultSize = renditionSize.height > renditionSize.width ? renditionSize.height : renditionSize.width;
            // Requests a JPEG rendition at the adjusted size through the inherited entry point,
            // and the result comes back on dataCallback.
            getRenditionWithType(AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_JPEG, renditionSize, dataCallback);
        }
    }
}
