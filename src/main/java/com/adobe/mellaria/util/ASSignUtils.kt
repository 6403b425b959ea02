/*
 * Converts the Int participant role constants from the rest layer into the SigningParticipantRole
 * enum used by native signing.
 */
package com.adobe.mellaria.util

import com.adobe.mellaria.nativesigning.data.models.SigningParticipantRole
import com.adobe.mellaria.rest.ParticipantRole

/**
 * The private constructor prevents instances, so the mapping is reached only through the
 * companion.
 */
class ASSignUtils private constructor() {
    companion object {
        /**
         * Each listed constant maps to the enum value of the same name, except the two delegate
         * cases below. Any other Int becomes OTHER.
         */
        fun getRoleFromParticipantRole(participantRole: Int): SigningParticipantRole = when (participantRole)  {
            ParticipantRole.SENDER -> SigningParticipantRole.SENDER
            ParticipantRole.SHARE -> SigningParticipantRole.SHARE
            ParticipantRole.CC -> SigningParticipantRole.CC
            ParticipantRole.OTHER -> SigningParticipantRole.OTHER
            ParticipantRole.SIGNER -> SigningParticipantRole.SIGNER
            ParticipantRole.DELEGATE_TO_SIGNER -> SigningParticipantRole.DELEGATE_TO_SIGNER
            ParticipantRole.DELEGATE_TO_APPROVER -> SigningParticipantRole.DELEGATE_TO_APPROVER
            ParticipantRole.APPROVER -> SigningParticipantRole.APPROVER
            ParticipantRole.DELEGATE -> SigningParticipantRole.DELEGATE
            ParticipantRole.ACCEPTOR -> SigningParticipantRole.ACCEPTOR
            ParticipantRole.ACKNOWLEDGER -> SigningParticipantRole.ACKNOWLEDGER
            ParticipantRole.FORM_FILLER -> SigningParticipantRole.FORM_FILLER
            ParticipantRole.DELEGATE_TO_ACCEPTOR -> SigningParticipantRole.DELEGATE_TO_ACCEPTOR
            // The names differ here: the acknowledger delegate maps to
            // DELEGATE_TO_CERTIFIED_RECIPIENT, and the filler delegate below maps to
            // DELEGATE_TO_FORM_FILLER.
            ParticipantRole.DELEGATE_TO_ACKNOWLEDGER -> SigningParticipantRole.DELEGATE_TO_CERTIFIED_RECIPIENT
            ParticipantRole.DELEGATE_TO_FILLER -> SigningParticipantRole.DELEGATE_TO_FORM_FILLER
            else -> SigningParticipantRole.OTHER
        }
    }
}
