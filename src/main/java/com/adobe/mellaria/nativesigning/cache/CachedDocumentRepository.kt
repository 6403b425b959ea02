package com.adobe.mellaria.nativesigning.cache

import android.content.Context
import kotlinx.coroutines.sync.Mutex

/**
 * The constructor is private, so getInstance is the only way to build one, and the mutex is shared
 * by every caller.
 */
open class CachedDocumentRepository private constructor(private val documentsDao: CachedDocumentsDao) {
    /**
     * One mutex per repository, so all DAO calls made through this instance run one at a time.
     * Mutex is not reentrant, so a method must never call another method of this class while
     * holding it, or it will suspend forever.
     */
    private val mutex = Mutex()

    suspend fun insertDocument(cachedDocument: Array<CachedDocument>) {
        // lock() stays outside the try so that a cancelled wait never reaches unlock() on a mutex
        // this call does not hold, while the finally releases it even when the DAO throws. Every
        // method below follows the same pattern.
        mutex.lock()
        try {
            documentsDao.insertCachedDocument(*cachedDocument)
        } finally {
            mutex.unlock()
        }
    }

    suspend fun updateDocument(cachedDocument: CachedDocument) {
        mutex.lock()
        try {
            documentsDao.updateCachedDocument(cachedDocument)
        } finally {
            mutex.unlock()
        }
    }

    suspend fun fetchCachedDocument(documentKey: String): CachedDocument? {
        var cachedDocument: CachedDocument?
        mutex.lock()
        try {
            cachedDocument = documentsDao.fetchCachedDocumentUsingDocumentKey(documentKey)
        } finally {
            mutex.unlock()
        }
        return cachedDocument
    }

    suspend fun fetchAllCachedDocument(): List<CachedDocument> {
        var allCachedDocuments: List<CachedDocument>
        mutex.lock()
        try {
            allCachedDocuments = documentsDao.fetchAllCachedDocuments()
        } finally {
            mutex.unlock()
        }
        return allCachedDocuments
    }

    /**
     * Deletes a cached document with the given [documentKey].
     * @param documentKey The unique key of the cached document in the database.
     */
    suspend fun deleteCachedDocument(documentKey: String) {
        mutex.lock()
        try {
            documentsDao.deleteCachedDocument(documentKey)
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Deletes the cached documents with the given [agreementIds].
     * @param agreementIds The unique keys of the cached documents in the database.
     */
    suspend fun deleteCachedDocument(agreementIds: List<String>) {
        mutex.lock()
        try {
            documentsDao.deleteCachedDocuments(agreementIds)
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Fetches list of [CachedDocument] with provided list of Agreement IDs.
     * @param agreementIdList List of Agreement IDs
     * @return List of [CachedDocument]
     */
    suspend fun getCachedDocumentsWithIds(agreementIdList: List<String>): List<CachedDocument> {
        var cachedDocuments: List<CachedDocument>
        mutex.lock()
        try {
            cachedDocuments = documentsDao.getCachedDocumentsWithIds(agreementIdList)
        } finally {
            mutex.unlock()
        }
        return cachedDocuments
    }

    /**
     * Fetches list of [CachedDocument] excluding the provided list of Agreement IDs.
     * @param agreementIdList List of Agreement IDs to exclude
     * @return List of [CachedDocument]
     */
    suspend fun getCachedDocumentsExcludingIds(agreementIdList: List<String>): List<CachedDocument> {
        var cachedDocuments: List<CachedDocument>
        mutex.lock()
        try {
            cachedDocuments = documentsDao.getCachedDocumentsExcludingIds(agreementIdList)
        } finally {
            mutex.unlock()
        }
        return cachedDocuments
    }

    /**
     * Updates download state of an agreement using it's agreementId
     * @param agreementId ID of Agreement
     * @param downloadState [DownloadState]
     */
    suspend fun updateDownloadStateForAgreementWithId(agreementId: String, downloadState: DownloadState) {
        mutex.lock()
        try {
            documentsDao.updateDownloadStateForAgreementWithId(agreementId, downloadState)
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Update error status and message for document with id specified
     * @param agreementId ID of the Agreement
     * @param errorDescription Description of error
     */
    suspend fun updateErrorStateAndMessageForDocumentWithId(agreementId: String, errorDescription: String) {
        mutex.lock()
        try {
            documentsDao.updateErrorStateAndMessageForAgreement(agreementId, errorDescription)
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Fetch list of all agreement ids and download state from [CachedDocument]
     * @return Map of agreement id to [DownloadState]
     */
    suspend fun fetchAgreementIdsAndDownloadStateMap(): Map<String, DownloadState> {
        var agreementIdAndDownloadState: List<CachedDocumentReduced>?
        mutex.lock()
        try {
            agreementIdAndDownloadState = documentsDao.fetchAgreementIdAndDownloadState()
        } finally {
            mutex.unlock()
        }
        // A null result from the DAO yields an empty map. If two rows share a documentKey,
        // associate keeps the later row's state.
        return agreementIdAndDownloadState?.associate { it.documentKey to it.downloadState }
            ?: emptyMap()
    }

    /**
     * Deletes all the rows in cached documents table
     */
    suspend fun deleteAllRows() {
        mutex.lock()
        try {
            documentsDao.deleteAllRows()
        } finally {
            mutex.unlock()
        }
    }

    companion object {
        private var instance: CachedDocumentRepository? = null
        fun getInstance(context: Context): CachedDocumentRepository =
            instance ?: synchronized(this) {
                // The second null check inside synchronized stops two threads that both saw null
                // from building two repositories, and so two separate mutexes.
                instance ?: CachedDocumentRepository(
                    OfflineSigningDatabase.getInstance(context).cachedDocumentDao()
                ).also { instance = it }
            }
    }
}
