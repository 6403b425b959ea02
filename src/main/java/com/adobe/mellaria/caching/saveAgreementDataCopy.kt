/*
 * Hands the agreement state to ApplicationDataHelper.updateAgreementData, matching
 * saveAgreementData line for line.
 */
package com.adobe.mellaria.caching

import com.adobe.mellaria.nativesigning.network.state.AgreementState
import com.adobe.mellaria.util.ApplicationDataHelper

internal suspend fun saveAgreementDataCopy(it: AgreementState) {
    ApplicationDataHelper.updateAgreementData(it)
}
