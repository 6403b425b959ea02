/*
 * Posts the Refresh agreement state to the download manager's shared live data.
 */
package com.adobe.mellaria.caching

import com.adobe.mellaria.nativesigning.network.state.AgreementState

internal fun refreshAgreementStateBlock() {
    DocumentListItemDownloadManager.agreementStateLiveData.postValue(AgreementState.Refresh)
}
