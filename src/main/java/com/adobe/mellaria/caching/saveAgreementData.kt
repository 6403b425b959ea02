/*
 * Passes the agreement state to ApplicationDataHelper.updateAgreementData; same body as
 * saveAgreementDataCopy.
 */
package com.adobe.mellaria.caching

import com.adobe.mellaria.nativesigning.network.state.AgreementState
import com.adobe.mellaria.util.ApplicationDataHelper

internal suspend fun saveAgreementData(it: AgreementState) {
    ApplicationDataHelper.updateAgreementData(it)
}
