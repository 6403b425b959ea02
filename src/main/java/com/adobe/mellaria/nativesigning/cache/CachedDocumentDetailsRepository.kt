package com.adobe.mellaria.nativesigning.cache

import android.content.Context
import com.adobe.mellaria.nativesigning.data.Result
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The private constructor means instances come only from getInstance, so all callers share one DAO
 * and one Mutex.
 */
open class CachedDocumentDetailsRepository private constructor(private val documentDetailsDao: CachedDocumentDetailsDao) {
    
    public companion object {
        
        private var instance: CachedDocumentDetailsRepository? = null
        
        /**
         * The first check skips locking once the instance exists. The second check, inside
         * synchronized, makes sure two threads racing here build only one repository. Only the
         * first caller's context is used; later contexts are ignored.
         */
        public fun getInstance(context: Context): CachedDocumentDetailsRepository = instance ?: synchronized(this) {
            instance ?: CachedDocumentDetailsRepository(
                OfflineSigningDatabase.getInstance(context).cachedDocumentDetailsDao()
            ).also { instance = it }
        }
    }
    
    /**
     * Every public method runs its DAO call under this one Mutex, so calls through this repository
     * never overlap. The Mutex is not reentrant: calling another method of this repository from
     * inside withLock would suspend forever.
     */
    val mutex = Mutex()

    /**
     * insertDocumentDetails for given [CachedDocumentDetails] entity.
     *
     * Inserts document details for a given agreement.
     *
     * @param cachedDocumentDetails - instance of [CachedDocumentDetails]
     *
     */
    
    public suspend fun insertDocumentDetails(cachedDocumentDetails: CachedDocumentDetails) {
        mutex.withLock {
            documentDetailsDao.insertCachedDocumentDetails(cachedDocumentDetails)
        }
    }
    
    /**
     * updateDocumentDetails for given [CachedDocumentDetails] entity.
     *
     * Updates document details for a given agreement.
     *
     * @param cachedDocumentDetails - instance of [CachedDocumentDetails]
     *
     */
    
    public suspend fun updateDocumentDetails(cachedDocumentDetails: CachedDocumentDetails) {
        mutex.withLock {
            documentDetailsDao.updateCachedDocumentDetails(cachedDocumentDetails)
        }
    }
    
    /**
     * Fetch a single document cached document entry.
     *
     * Fetches a single cached document entry for the given document key.
     *
     * @param documentKey - String denoting the document key.
     */
    
    public suspend fun fetchCachedDocumentDetailsUsingDocumentKey(documentKey: String): CachedDocumentDetails? {
        // Returning from inside withLock still releases the lock, because withLock unlocks in a
        // finally block.
        mutex.withLock {
            return documentDetailsDao.fetchCachedDocumentDetailsUsingDocumentKey(documentKey)
        }
    }
    
    /**
     * The cached details of one document; data is null when none are cached.
     */
    public suspend fun getCachedDocumentDetails(documentKey: String): Result.Success<CachedDocumentDetails?> =
        Result.Success(fetchCachedDocumentDetailsUsingDocumentKey(documentKey))

    /**
     * Fetch all cached entries.
     *
     * Fetches all the cached document detail entries.
     *
     */
    
    public suspend fun fetchAllCachedDocumentDetails(): List<CachedDocumentDetails> {
        mutex.withLock {
            return documentDetailsDao.fetchAllCachedDocumentDetails()
        }
    }

    /**
     * Delete all the cached details for the document key
     *
     * Deletes all the caches for the entry
     *
     * @param documentKey - document key of the document to be deleted
     */
    
    public suspend fun deleteCachedDocumentDetails(documentKey: String) {
        mutex.withLock {
            documentDetailsDao.deleteCachedDocumentDetails(documentKey)
        }
    }
    
    /**
     * Delete all the cached details for the list of agreement ids
     *
     * Delete all the caches for the entries
     *
     * @param agreementIds - list of agreement ids
     */
    
    public suspend fun deleteCachedDocumentDetails(agreementIds: List<String>) {
        mutex.withLock {
            documentDetailsDao.deleteCachedDocumentDetails(agreementIds)
        }
    }
    
    /**
     * Update version id for the given agreement id
     *
     * @param agreementId - agreement id to be updated
     * @param versionId - new version id
     */
    
    public suspend fun updateVersionIdForDocumentWithId(
        agreementId: String,
        versionId: String,
    ) {
        mutex.withLock {
            documentDetailsDao.updateVersionIdForDocumentWithId(
                agreementId,
                versionId,
            )
        }
    }
}
