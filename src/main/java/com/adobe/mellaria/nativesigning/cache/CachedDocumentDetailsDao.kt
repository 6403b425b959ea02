/*
 * Room DAO for cached_document_details; every call is suspend, so it must run from a coroutine.
 * Key lookup and single-key delete use LIKE, so % or _ in a key act as wildcards, while the list
 * delete matches keys exactly.
 */
package com.adobe.mellaria.nativesigning.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface CachedDocumentDetailsDao {
    /**
     * REPLACE removes any row with the same key before inserting, so any field the caller leaves
     * at its default overwrites the stored value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCachedDocumentDetails(cachedDocumentDetails: CachedDocumentDetails)

    /**
     * Matches the row by primary key; if no row has that key, nothing changes and no error is
     * raised.
     */
    @Update
    suspend fun updateCachedDocumentDetails(cachedDocumentDetails: CachedDocumentDetails)

    /**
     * Returns null when no key matches.
     */
    @Query("SELECT * FROM cached_document_details WHERE document_key LIKE :documentKey LIMIT 1")
    suspend fun fetchCachedDocumentDetailsUsingDocumentKey(documentKey: String): CachedDocumentDetails?

    @Query("UPDATE cached_document_details SET download_tag = :versionId WHERE document_key = :documentId")
    suspend fun updateVersionIdForDocumentWithId(documentId: String, versionId: String)

    @Query("SELECT * FROM cached_document_details")
    suspend fun fetchAllCachedDocumentDetails(): List<CachedDocumentDetails>

    /**
     * A key containing % or _ can delete several rows.
     */
    @Query("DELETE FROM cached_document_details WHERE document_key LIKE :documentKey")
    suspend fun deleteCachedDocumentDetails(documentKey: String)

    /**
     * An empty list matches no rows.
     */
    @Query("DELETE FROM cached_document_details WHERE document_key IN (:agreementIds)")
    suspend fun deleteCachedDocumentDetails(agreementIds: List<String>)
}
