package com.adobe.mellaria.nativesigning.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.adobe.mellaria.nativesigning.data.models.SigningParticipantRole
import com.adobe.mellaria.nativesigning.signformfields.SigningDataObject
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequestV6
import java.util.Date

/**
 * Object that holds the CACHED_PARTICIPANT table entity
 */

@Entity(tableName = CACHED_PARTICIPANT, primaryKeys = [DOCUMENT_KEY, EMAIL])
data class CachedParticipant(
    @ColumnInfo(name = DOCUMENT_KEY) var documentKey: String = "",
    @ColumnInfo(name = EMAIL) var email: String = "",
    @ColumnInfo(name = FLAGS) var flags: ArrayList<String>? = null,
    @ColumnInfo(name = NAME) var name: String = "",
    @ColumnInfo(name = FORMFIELDS) var formFields: List<SigningDataObject.FieldValue>? = null,
    @ColumnInfo(name = PAYLOAD) var statusPayload: ESParticipantSigningInfoRequestV6? = null,
    @ColumnInfo(name = ROLE) var signingParticipantRole: SigningParticipantRole? = null,
    @ColumnInfo(name = SIGNING_TOKEN) var signingToken: String? = null,
    @ColumnInfo(name = PART_AUTH_TOKEN) var participationAuthToken: String? = null,
    @ColumnInfo(name = SIGNING_LOCATION) var signingLocation: SignersLocation? = null,
    @ColumnInfo(name = SIGNING_NOT_PERMITTED) var signingNotPermitted: Boolean = false,
    @ColumnInfo(name = PARTICIPANT_SET_ID) var participantSetId: String = "",
    @ColumnInfo(name = STATUS) var status: String = "",
    @ColumnInfo(name = PARTICIPANT_ID) var participantId: String = "",
    @ColumnInfo(name = REQUIRES_PASSWORD_TO_SIGN) var requiresPasswordToSign: Boolean = false,
    @ColumnInfo(name = PASSWORD) var agreementAuthPassword: String? = null,
    @ColumnInfo(name = SIGNING_SECURITY_TOKEN) var signingSecurityToken: String? = null,
    @ColumnInfo(name = SIGNING_SECURITY_TOKEN_TIME) var signingSecurityTokenTime: Date? = null,
    @ColumnInfo(name = IS_SENDER) var isSender: Boolean = false,
    @ColumnInfo(name = AGREEEMENT_CATEGORY) var agreementCategory: String? = null,
    @ColumnInfo(name = SENDER_COMPANY_NAME) var senderCompanyName: String? = null,
)
