/*
 * Room data-access interface for the cached participant table, whose rows are keyed by document
 * key plus email. Single-row lookups and deletes match the key with LIKE and compare emails
 * case-insensitively through UPPER, so mixed-case emails reach the same row.
 */
package com.adobe.mellaria.nativesigning.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import androidx.room.Update

@Dao
interface CachedParticipantDao {

    @Query("SELECT * FROM $CACHED_PARTICIPANT WHERE $DOCUMENT_KEY IN(:agreementIdList)")
    suspend fun getCachedParticipantsWithIds(agreementIdList: List<String>): List<CachedParticipant>

    /**
     * LIMIT 1 with a nullable return gives null when no row matches.
     */
    @Query("SELECT * FROM $CACHED_PARTICIPANT WHERE $DOCUMENT_KEY LIKE :documentKey AND UPPER($EMAIL) = UPPER(:email) LIMIT 1")
    suspend fun fetchCachedParticipantUsingDocumentKey(documentKey: String, email: String) : CachedParticipant?

    @Query("SELECT * FROM $CACHED_PARTICIPANT")
    suspend fun fetchAllCachedParticipants() : List<CachedParticipant>

    @Query("SELECT COUNT(*) FROM $CACHED_PARTICIPANT WHERE $DOCUMENT_KEY LIKE :agreementId")
    suspend fun countOfCachedParticipantForAgreementId(agreementId : String) : Int

    /**
     * REPLACE overwrites any row with the same document key and email instead of failing.
     */
    @Insert(onConflict = REPLACE)
    suspend fun insertCachedParticipant(cachedParticipant: CachedParticipant)

    @Query("DELETE FROM $CACHED_PARTICIPANT WHERE $DOCUMENT_KEY LIKE :documentKey AND UPPER($EMAIL) = UPPER(:email)")
    suspend fun deleteCachedParticipant(documentKey: String, email: String?)

    @Query("DELETE FROM $CACHED_PARTICIPANT where $DOCUMENT_KEY IN (:documentKeys)")
    suspend fun deleteCachedParticipantsWithDocumentKeys(documentKeys: List<String>)

    /**
     * Rows are matched by primary key, so nothing changes when no matching row exists.
     */
    @Update
    suspend fun updateCachedParticipant(cachedParticipant: CachedParticipant)
}
