/*
 * Hands each emitted agreement state to DocumentListItemDownloadManager in a new coroutine, so the
 * flow producer is never held up by download handling.
 */
package com.adobe.mellaria.caching

import com.adobe.mellaria.nativesigning.network.state.AgreementState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class AgreementStateCollector(private val scope: CoroutineScope) : FlowCollector<AgreementState> {
    override suspend fun emit(agreementState: AgreementState): Unit {
        // launch returns at once, so handling of successive states can overlap and finish in any
        // order.
        scope.launch(Dispatchers.Default) {
            DocumentListItemDownloadManager.handleAgreementDownloadStates(agreementState)
        }
    }
}
