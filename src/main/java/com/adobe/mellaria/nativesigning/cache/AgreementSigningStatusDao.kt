/*
 * Room DAO over signing_status that inserts, deletes and updates rows per agreement and signer,
 * and reads rows by the stored SigningStatus name. Scheduled rows feed a one-shot id list and live
 * Flow streams, while error rows are streamed whole.
 */
package com.adobe.mellaria.nativesigning.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.adobe.mellaria.nativesigning.signing.SigningController
import kotlinx.coroutines.flow.Flow

/**
 * Data access object for agreement signing status.
 */
@Dao
interface AgreementSigningStatusDao {
    /**
     * Inserting an existing agreementId and signer email pair replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAgreementSigningStatus(agreementSigningStatus: AgreementSigningStatus)

    /**
     * LIKE matches the agreement id ignoring ASCII case, with % and _ acting as wildcards, and
     * UPPER on both sides makes the email match case-insensitive.
     */
    @Query("DELETE FROM signing_status WHERE agreement_id LIKE :agreementId AND UPPER(signers_email) = UPPER(:signerEmail)")
    suspend fun deleteAgreementSigningStatus(agreementId: String, signerEmail: String)

    /**
     * Only signing_status and error_code change, and a null errorCode clears any stored code. If
     * no row matches, nothing is written.
     */
    @Query("UPDATE signing_status SET signing_status = :newStatus, error_code = :errorCode WHERE agreement_id LIKE :agreementId AND UPPER(signers_email) = UPPER(:signerEmail)")
    suspend fun updateAgreementSigningStatus(
        agreementId: String,
        signerEmail: String,
        newStatus: SigningController.Companion.SigningStatus,
        errorCode: String?
    )

    /**
     * Compares the stored enum name; the type converter stores the SigningStatus name.
     */
    @Query("Select COUNT(*) From signing_status where signing_status = 'SCHEDULED'")
    fun getCountOfScheduledAgreementSigningStatus(): Flow<Int>

    /**
     * Can exceed 1 when several rows match the case-insensitive email or the LIKE pattern.
     */
    @Query("Select COUNT(*) From signing_status where agreement_id LIKE :documentKey AND UPPER(signers_email) = UPPER(:email) AND signing_status = 'SCHEDULED'")
    suspend fun getAgreementScheduledStatusCountForDocumentKeyAndEmail(
        documentKey: String,
        email: String
    ): Int

    /**
     * Re-emits the full rows whenever Room sees the table change.
     */
    @Query("Select * From signing_status where signing_status = 'ERROR'")
    fun getListOfErrorAgreementSigningStatus(): Flow<List<AgreementSigningStatus>>

    /**
     * Only scheduled rows count; an agreementId appears once per signer.
     */
    @Query("Select agreement_id From signing_status where signing_status = 'SCHEDULED'")
    suspend fun getSyncingAgreementIds(): List<String>

    /**
     * Same query as getSyncingAgreementIds, but as a Flow that re-emits on each table change.
     */
    @Query("Select agreement_id From signing_status where signing_status = 'SCHEDULED'")
    fun getListOfSyncingAgreementIds(): Flow<List<String>>
}
