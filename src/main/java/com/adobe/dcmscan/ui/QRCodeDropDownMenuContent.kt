package com.adobe.dcmscan.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.adobe.dcmscan.R
import com.adobe.dcmscan.algorithms.BarcodeScannerEngine
import com.adobe.dcmscan.util.AccessibilityHelper

/**
 * Menu body for a scanned code: its action items if one was found, otherwise a not-found message.
 */
class QRCodeDropDownMenuContent(
    private val qrCode: BarcodeScannerEngine.QRCodeData?,
    private val context: Context,
    private val qrCodeCallbacks: QRCodeCallbacks
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        columnScope.apply {
            if (qrCode != null) {
                QRCodeDropDownItems(qrCode, context, qrCodeCallbacks, false, qrCodeCallbacks.dismissMenu)
            } else {
                QRCodeErrorText(stringResource(R.string.no_qr_code_found))
            }
            // A Cancel item appears only while TalkBack is on, giving screen-reader users an
            // explicit way to dismiss the menu.
            if (AccessibilityHelper.isTalkBackTurnedOnState().value) {
                QrCodeItem(
                    R.drawable.ic_s_close_22_light,
                    stringResource(R.string.cancel),
                    qrCodeCallbacks.dismissMenu
                )
            }
        }
    }
}
