package com.adobe.creativesdk.foundation.internal.storage.model.util

import android.text.TextUtils
import android.util.Log
import com.adobe.creativesdk.foundation.internal.cache.CacheMap
import com.adobe.creativesdk.foundation.internal.cache.CsdkCacheStore
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpResponse
import com.adobe.creativesdk.foundation.internal.storage.model.resources.AdobeStoragePagingMode
import com.adobe.creativesdk.foundation.internal.storage.model.resources.AdobeStorageResourceCollection
import com.adobe.creativesdk.foundation.internal.storage.model.services.AdobeStorageSession
import com.adobe.creativesdk.foundation.internal.storage.model.services.IAdobeStorageCollectionRequestCompletionHandler
import com.adobe.creativesdk.foundation.internal.utils.logging.AdobeLogger
import com.adobe.creativesdk.foundation.internal.utils.logging.Level
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

object StorageDataParserWithCacheSupport {
    private val TAG = StorageDataParserWithCacheSupport::class.java.simpleName

    val isCachingEnabled: Boolean
        /**
         * Returns whether caching is enabled for Adobe Storage module.
         *
         * @return true if caching is enabled, false otherwise.
         */
        @JvmStatic
        get() = CsdkDataParserWithCacheSupport.isCachingEnabled

    /**
     * Returns the key against which the north bound API response data is stored/retrieved in cache.
     *
     *
     * Cache key is combination of url path and url query of requested directory.
     *
     * @param dir directory whose data is being requested
     * @return cache key for directory data
     */
    private fun getMapKeyForDir(dir: AdobeStorageResourceCollection?): String? {
        // A null dir or an empty href yields a null key, which means nothing is cached or read
        // back.
        var cacheKey: String? = null
        if (dir != null && !TextUtils.isEmpty(dir.href.toString())) {
            val urlPath = URLDecoder.decode(dir.href.toString(), StandardCharsets.UTF_8.name())
            // The decoded href loses every slash before the decoded query is appended, e.g.
            // "/files/my%20dir/" becomes "filesmy dir" followed by the query.
            cacheKey = urlPath.replace("/", "") + URLDecoder.decode(
                dir.percentEncodedQueryBasedOnRapi,
                StandardCharsets.UTF_8.name()
            )
        }
        return cacheKey
    }

    /**
     * Stores storage directory data in cache in form of HashMap.
     *
     * @param dir          directory whose data is to be cached
     * @param httpResponse holds the north bound API response for the directory's data
     */
    @JvmStatic
    fun storeGetDirectoryData(
        dir: AdobeStorageResourceCollection?, httpResponse: AdobeNetworkHttpResponse
    ) {
        val mapKey = getMapKeyForDir(dir)
        // Without a key the response is not cached.
        if (mapKey != null) {
            val dirDataMap =
                LinkedHashMap<String, String>()
            // These two keys must match the ones read back in getDirectory and getDiscardedAssets.
            dirDataMap["response.data.key"] = httpResponse.dataString
            // The status is stored as text, and readers parse it back with toInt.
            dirDataMap["response.status.code.key"] =
                httpResponse.getStatusCode().toString()
            CsdkCacheStore.storeMapLocally(dirDataMap, "com.adobe.cc.work.files", mapKey)
        }
    }

    /**
     * Updates storage directory data from cache / network response.
     *
     * @param dir            directory to be updated.
     * @param mode           paging mode; next-page append mode appends to the directory's data.
     * @param handler        Completion handler to return result of API call.
     * @param httpResponse   holds the north bound API response for the directory's data, can be `null`
     * when cached data usage is requested.
     * @param loadCachedData indicates whether to fetch the data from cache or network
     */
    @JvmStatic
    fun getDirectory(
        dir: AdobeStorageResourceCollection,
        mode: AdobeStoragePagingMode,
        handler: IAdobeStorageCollectionRequestCompletionHandler,
        httpResponse: AdobeNetworkHttpResponse?,
        loadCachedData: Boolean
    ) {
        var dirData: String? = null
        var hashMap: MutableMap<String?, Any?>? = null
        // This stays 404 when neither the cache nor httpResponse supplies data, so the call then
        // ends in onError.
        var statusCode = 404
        val mapKey = getMapKeyForDir(dir)

        /***  If cached data is used, read data from cache in a new thread   */
        if (loadCachedData) {
            val cacheMap =
                CacheMap()
            // The lookup runs on its own thread, but join makes the caller wait, so hashMap is
            // read only after the lookup has finished.
            val t = Thread(Runnable {
                cacheMap.map = CsdkCacheStore.getMapFromLocalCache(
                    "com.adobe.cc.work.files", mapKey
                )
            })
            t.start()
            try {
                t.join()
            } catch (e: Exception) {
                Log.e(TAG, e.message!!)
            }
            hashMap = cacheMap.map
        }

        /**   If cached data is requested and hashMap holding dir json from cache contains data
         * then the cached dir json is retrieved directly from the hashMap(cacheMap), else
         * it is fetched from network response
         **/
        if ((loadCachedData) && hashMap != null && !hashMap.isEmpty()) {
            // A missing or empty cache entry falls back to httpResponse, when one is given.
            dirData = hashMap["response.data.key"] as String?
            statusCode =
                (hashMap["response.status.code.key"] as String).toInt()
        } else if (httpResponse != null) {
            dirData = httpResponse.getDataString()
            statusCode = httpResponse.getStatusCode()
        }
        // Only 200 and 304 count as success; any other status, including the default 404, goes to
        // onError.
        if (200 == statusCode || 304 == statusCode) {

            /** On NOT_MODIFIED(304) the directory is returned unchanged.
             */if (304 == statusCode) {
                handler.onComplete(dir)
            } else {
                try {
                    // The flag is true only for AdobeStorageNextPageAppend.
                    dir.updateFromRapiData(
                        dirData, AdobeStoragePagingMode.AdobeStorageNextPageAppend == mode
                    )
                    handler.onComplete(dir)
                } catch (e: ParsingDataException) {
                    AdobeLogger.log(Level.ERROR, TAG, e.message, e)
                    handler.onError(e.error)
                }
            }
        } else {
            // httpResponse can be null here, for example on a cache miss when no response was
            // passed.
            val assetError = AdobeStorageSession.getAssetErrorFromResponse(httpResponse)
            handler.onError(assetError)
        }
    }

    /**
     * Updates storage directory data from cache / network response.
     *
     */
    @JvmStatic
    fun getDiscardedAssets(
        dir: AdobeStorageResourceCollection,
        handler: IAdobeStorageCollectionRequestCompletionHandler,
        httpResponse: AdobeNetworkHttpResponse?,
        loadCachedData: Boolean
    ) {
        var dirData: String? = null
        var hashMap: MutableMap<String?, Any?>? = null
        var statusCode = 404
        // This is the same key scheme as getDirectory, so both read the entry that
        // storeGetDirectoryData wrote for this dir.
        val mapKey = getMapKeyForDir(dir)

        /***  If cached data is used, read data from cache in a new thread   */
        if (loadCachedData) {
            val cacheMap =
                CacheMap()
            val t = Thread(Runnable {
                cacheMap.map = CsdkCacheStore.getMapFromLocalCache(
                    "com.adobe.cc.work.files", mapKey
                )
            })
            t.start()
            try {
                t.join()
            } catch (e: Exception) {
                Log.e(TAG, e.message!!)
            }
            hashMap = cacheMap.map
        }

        /**   If cached data is requested and hashMap holding dir json from cache contains data
         * then the cached dir json is retrieved directly from the hashMap(cacheMap), else
         * it is fetched from network response
         **/
        if ((loadCachedData) && hashMap != null && !hashMap.isEmpty()) {
            dirData = hashMap["response.data.key"] as String?
            statusCode =
                (hashMap["response.status.code.key"] as String).toInt()
        } else if (httpResponse != null) {
            dirData = httpResponse.getDataString()
            statusCode = httpResponse.getStatusCode()
        }
        if (200 == statusCode || 304 == statusCode) {

            /** On NOT_MODIFIED(304) the directory is returned unchanged.
             */if (304 != statusCode) {
                try {
                    // This parses search data instead of RAPI data and takes no paging mode.
                    dir.updateFromSearchData(dirData)
                    handler.onComplete(dir)
                } catch (e: ParsingDataException) {
                    AdobeLogger.log(Level.ERROR, TAG, e.message, e)
                    handler.onError(e.error)
                }
            } else {
                handler.onComplete(dir)
            }
        } else {
            val assetError = AdobeStorageSession.getAssetErrorFromResponse(httpResponse)
            handler.onError(assetError)
        }
    }
}
