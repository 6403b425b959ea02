/*
 * Room entity for the signing_status table, keyed by the pair of agreement id and signer email, so
 * each signer of an agreement has one row holding names, statuses and an optional error code.
 */
package com.adobe.mellaria.nativesigning.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.adobe.mellaria.nativesigning.signing.SigningController
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest

/**
 * Data class for Esign agreement progress.
 * It is used for repository caching data.
 */
@Entity(
    tableName = "signing_status",
    primaryKeys = ["agreement_id", "signers_email"]
)
/**
 * Only agreementId, signingStatus and errorCode are mutable, and errorCode stays null until an
 * error is recorded.
 */
data class AgreementSigningStatus(
    @ColumnInfo(name = "agreement_id") var agreementId: String,
    @ColumnInfo(name = "signers_email") val signersEmail: String,
    @ColumnInfo(name = "agreement_name") val agreementName: String,
    @ColumnInfo(name = "agreement_status") val agreementStatus: ESParticipantSigningInfoRequest.STATUS,
    @ColumnInfo(name = "signing_status") var signingStatus: SigningController.Companion.SigningStatus,
    @ColumnInfo(name = "error_code") var errorCode: String? = null
)
