/*
 * Hosts the resize screen in Compose, backed by a ResizeViewModel from its own factory, and
 * reports how it ended through the activity result: the done callback finishes with RESULT_OK and
 * the cancel callback with RESULT_CANCELED, each carrying an empty Intent.
 */
package com.adobe.dcmscan.ui.resize

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.adobe.dcmscan.screens.reorder.base.BaseActivity
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.resize.util.DiscardConfirmationDialogUtil

/**
 * [ResizeActivity] is used to show the [ResizeScreen] Composable and nothing else
 */
class ResizeActivity : BaseActivity() {

    /**
     * Built lazily on first access, so it is created only once the activity exists and the same
     * instance is passed to the screen on every recomposition.
     */
    internal val discardConfirmationDialogUtil by lazy { DiscardConfirmationDialogUtil(this) }

    override val viewModel by viewModels<ResizeViewModel> { ResizeViewModel.Factory() }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, ResizeActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContent {
            ScanComponentTheme {
                ResizeScreen(viewModel,
                    discardConfirmationDialogUtil = discardConfirmationDialogUtil,
                    onDone = {
                        setResult(RESULT_OK, Intent())
                        finish()
                    },
                    onCancel = {
                        setResult(RESULT_CANCELED, Intent())
                        finish()
                    })
            }
        }
    }
}
