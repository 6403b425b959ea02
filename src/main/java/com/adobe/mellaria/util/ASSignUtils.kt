package com.adobe.mellaria.util

import com.adobe.mellaria.nativesigning.data.models.SigningParticipantRole

/**
 * The private constructor means this is used only through its companion.
 */
class ASSignUtils private constructor() {
    companion object {
        /**
         * Codes outside 0 to 14 map to OTHER, the same result as code 3, so callers cannot tell
         * the two cases apart.
         */
        fun getRoleFromParticipantRole(participantRole: Int): SigningParticipantRole = when (participantRole)  {
            0 -> SigningParticipantRole.SENDER
            1 -> SigningParticipantRole.SHARE
            2 -> SigningParticipantRole.CC
            3 -> SigningParticipantRole.OTHER
            4 -> SigningParticipantRole.SIGNER
            5 -> SigningParticipantRole.DELEGATE_TO_SIGNER
            6 -> SigningParticipantRole.DELEGATE_TO_APPROVER
            7 -> SigningParticipantRole.APPROVER
            8 -> SigningParticipantRole.DELEGATE
            9 -> SigningParticipantRole.ACCEPTOR
            10 -> SigningParticipantRole.ACKNOWLEDGER
            11 -> SigningParticipantRole.FORM_FILLER
            12 -> SigningParticipantRole.DELEGATE_TO_ACCEPTOR
            13 -> SigningParticipantRole.DELEGATE_TO_CERTIFIED_RECIPIENT
            14 -> SigningParticipantRole.DELEGATE_TO_FORM_FILLER
            else -> SigningParticipantRole.OTHER
        }
    }
}
