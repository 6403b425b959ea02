/*
 * Wraps the offline-signing database's participant DAO in a process-wide singleton that runs every
 * DAO call under one coroutine Mutex. Inserts and updates are skipped when
 * AgreementSigningStatusRepository reports a nonzero schedule-status count for the same document
 * key and email, while reads and deletes always reach the DAO. Callers get the instance through
 * getInstance(context), which builds it from OfflineSigningDatabase on first use.
 */
package com.adobe.mellaria.nativesigning.cache

import android.content.Context
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CachedParticipantRepository private constructor(private val cachedParticipantDao: CachedParticipantDao) {
    /**
     * Held around each DAO call so concurrent coroutines reach the DAO one at a time. The status
     * lookups in insert and update run before it is taken.
     */
    private val mutex = Mutex()

    suspend fun insertParticipant(cachedParticipant: CachedParticipant) {
        //if there exists a pending agreement
        if(AgreementSigningStatusRepository.getInstance().getAgreementScheduleStatusCountForDocumentKeyAndEmailId(
                cachedParticipant.documentKey, cachedParticipant.email) != 0)
            // Any count other than zero drops the write without an error, so the caller cannot
            // tell it was skipped.
            return
        mutex.withLock {
            cachedParticipantDao.insertCachedParticipant(cachedParticipant)
        }
    }

    suspend fun updateParticipant(cachedParticipant: CachedParticipant) {
        if(AgreementSigningStatusRepository.getInstance().getAgreementScheduleStatusCountForDocumentKeyAndEmailId(
                cachedParticipant.documentKey, cachedParticipant.email) != 0)
            return
        mutex.withLock {
            cachedParticipantDao.updateCachedParticipant(cachedParticipant)
        }
    }

    suspend fun fetchCachedParticipant(documentKey: String, email: String): CachedParticipant? {
        return mutex.withLock {
            cachedParticipantDao.fetchCachedParticipantUsingDocumentKey(documentKey, email)
        }
    }

    suspend fun fetchAllCachedParticipants(): List<CachedParticipant> {
        return mutex.withLock {
            cachedParticipantDao.fetchAllCachedParticipants()
        }
    }

    suspend fun deleteCachedParticipant(documentKey: String, email: String) {
        mutex.withLock {
            cachedParticipantDao.deleteCachedParticipant(documentKey, email)
        }
    }

    suspend fun deleteCachedParticipantsWithDocumentKeys(documentKeys:List<String>){
        mutex.withLock {
            cachedParticipantDao.deleteCachedParticipantsWithDocumentKeys(documentKeys)
        }
    }

    suspend fun getCachedParticipantsForDocumentKeys(documentKeys: List<String>): List<CachedParticipant> {
        return mutex.withLock {
            cachedParticipantDao.getCachedParticipantsWithIds(documentKeys)
        }
    }

    companion object {
        private var instance: CachedParticipantRepository? = null

        fun getInstance(context: Context): CachedParticipantRepository {
            // The first null check returns an existing instance without locking. The second check
            // inside synchronized means two racing first callers create only one repository.
            return instance ?: synchronized(this) {
                instance ?: CachedParticipantRepository(
                    OfflineSigningDatabase.getInstance(context).cachedParticipantDao()).also { instance = it }
            }
        }
    }

}
