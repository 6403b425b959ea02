package com.adobe.echosign.ui.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds AgreementDetailViewModel with the details screen as its context (the category is read
 * from that activity's intent).
 */
class AgreementDetailViewModelFactory(private val context: Context) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AgreementDetailViewModel(context) as T
    }
}
