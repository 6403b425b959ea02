package com.adobe.mellaria.nativesigning.cache

import androidx.room.Entity
import com.adobe.mellaria.nativesigning.signing.SigningController
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest

/**
 * Data class for Esign agreement progress.
 * It is used for repository caching data.
 */
@Entity(
    tableName = "agreement_signing_status",
    primaryKeys = ["agreementId", "signersEmail"]
)
/**
 * One row per agreement and signer email; an agreementId repeats across signers, so it alone does
 * not identify a row.
 */
data class AgreementSigningStatus(
    var agreementId: String,
    val signersEmail: String,
    val agreementName: String,
    val agreementStatus: ESParticipantSigningInfoRequest.STATUS,
    var signingStatus: SigningController.Companion.SigningStatus,
    var errorCode: String? = null
)
