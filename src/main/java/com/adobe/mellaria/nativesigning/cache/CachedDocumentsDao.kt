/*
 * Room data-access interface for the cached_documents table, whose rows are keyed by document_key
 * and carry a download state, an error description and a date. Reads can filter by key lists, or
 * leave out any key that signing_status marks as SCHEDULED. The error update wraps two
 * single-column updates in one transaction, so a failed agreement's state and message are stored
 * together.
 */
package com.adobe.mellaria.nativesigning.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao interface CachedDocumentsDao {
    @Query("DELETE FROM cached_documents") suspend fun deleteAllRows()
    /**
     * LIKE treats any % or _ inside documentId as a wildcard, so it can match more than one key.
     */
    @Query("DELETE FROM cached_documents WHERE document_key LIKE :documentId")
    suspend fun deleteCachedDocument(documentId: String)

    /**
     * IGNORE keeps an existing row with a clashing key and skips the new one.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE) suspend fun insertCachedDocument(
        vararg cachedDocument: CachedDocument
    )

    /**
     * The subquery drops every document whose key appears as an agreement_id with status
     * SCHEDULED, and the newest date comes first.
     */
    @Query(
        "SELECT * FROM cached_documents WHERE document_key NOT IN (SELECT agreement_id from signing_status" +
            " WHERE signing_status = 'SCHEDULED') ORDER BY date DESC"
    ) suspend fun fetchAllCachedDocuments(): List<CachedDocument>

    /**
     * Room expands the list into one bind parameter per element, so an empty list matches no rows.
     */
    @Query(
        "SELECT * FROM cached_documents WHERE document_key IN (:agreementIdList)"
    ) suspend fun getCachedDocumentsWithIds(agreementIdList: List<String>): List<CachedDocument>

    @Query(
        "UPDATE cached_documents SET download_state = :downloadState " +
            "WHERE document_key = :agreementId"
    ) suspend fun updateDownloadStateForAgreementWithId(
        agreementId: String,
        downloadState: DownloadState
    )

    @Query(
        "UPDATE cached_documents SET error_description = :errorDescription" +
            " WHERE document_key = :documentId"
    ) suspend fun updateErrorDescriptionIdForDocumentWithId(
        documentId: String,
        errorDescription: String
    )

    /**
     * Room matches the row by the entity's primary key, and a constraint clash replaces the
     * conflicting row.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE) suspend fun updateCachedDocument(
        cachedDocument: CachedDocument
    )

    @Query("SELECT document_key, download_state FROM cached_documents")
    suspend fun fetchAgreementIdAndDownloadState(): List<CachedDocumentReduced>

    @Query("SELECT * FROM cached_documents WHERE document_key = :documentKey LIMIT 1")
    suspend fun fetchCachedDocumentUsingDocumentKey(documentKey: String): CachedDocument

    /**
     * With an empty list, NOT IN is true for every row, so all cached documents are returned.
     */
    @Query(
        "SELECT * FROM cached_documents WHERE document_key NOT IN (:agreementIdList)"
    ) suspend fun getCachedDocumentsExcludingIds(agreementIdList: List<String>): List<CachedDocument>

    /**
     * Both updates commit together or not at all, so a reader never sees Error without its
     * message. If no row has this key, neither update changes anything.
     */
    @Transaction suspend fun updateErrorStateAndMessageForAgreement(
        agreementId: String,
        errorMessage: String
    ) {
        updateDownloadStateForAgreementWithId(
            agreementId = agreementId,
            downloadState = DownloadState.Error
        )
        updateErrorDescriptionIdForDocumentWithId(
            documentId = agreementId,
            errorDescription = errorMessage
        )
    }

    /**
     * Any ids in the list that have no matching row are skipped.
     */
    @Query("DELETE FROM cached_documents WHERE document_key IN (:documentIds)")
    suspend fun deleteCachedDocuments(documentIds: List<String>)
}
