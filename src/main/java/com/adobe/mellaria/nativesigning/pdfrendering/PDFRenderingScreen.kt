/*
 * Compose pieces for the PDF signing screen: label slots for button content, a wrapper that hosts
 * an existing view pager inside Compose, and a modal sheet of signature actions. Each sheet button
 * follows the same order. It animates the sheet closed, and once that coroutine finishes it tells
 * the view model to hide the sheet. The change and clear buttons then also fire the matching view
 * model callback.
 */
package com.adobe.mellaria.nativesigning.pdfrendering

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.adobe.mellaria.nativesigning.R
import android.view.ViewGroup
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.adobe.mellaria.nativesigning.databinding.PdfViewerBinding
import kotlinx.coroutines.launch
import com.adobe.echosign.nativesigning.pdfrendering.PDFRenderingViewModel

/**
 * Slot lambda with a RowScope receiver, so it can be passed as Row-based content such as a
 * button's. It reads the string from resources through the composition's Context each time it
 * composes.
 */
internal val changeSignatureLabel: @Composable (RowScope.() -> Unit) = {
    val context = LocalContext.current
    Text(context.resources.getString(R.string.IDS_CHANGE_SIGNATURE))
}
/**
 * Same slot shape as changeSignatureLabel, with the clear-signature label.
 */
internal val clearSignatureLabel: @Composable (RowScope.() -> Unit) = {
    val context = LocalContext.current
    Text(context.resources.getString(R.string.IDS_CLEAR_SIGNATURE))
}
internal val okLabel: @Composable (RowScope.() -> Unit) = {
    val context = LocalContext.current
    Text(context.resources.getString(R.string.IDS_OK_STR))
}

@Composable
fun PDFAgreementRendering(pvViewerBinding: PdfViewerBinding) {
    // The factory returns the binding's existing pager instead of creating a new view.
    AndroidView(
        factory = {
            // Detach the pager from its old parent so it can be hosted here
            (pvViewerBinding.pvViewPager.parent as? ViewGroup)?.apply {
                // An Android View may have only one parent, and adding one that is still attached
                // elsewhere throws IllegalStateException, so it is removed from its old parent
                // first. The safe cast skips this when there is no parent or the parent is not a
                // ViewGroup.
                removeView(pvViewerBinding.pvViewPager)
            }
            pvViewerBinding.pvViewPager
        },
        modifier = Modifier.fillMaxWidth()
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignatureOptionsBottomSheetLayout(pdfRenderingViewModel: PDFRenderingViewModel) {
    // skipPartiallyExpanded makes the sheet open straight to full height, with no half-expanded
    // stop.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val coroutineScope = rememberCoroutineScope()
    // A swipe-down or outside tap reports through onDismissRequest, which only informs the view
    // model and fires neither callback.
    ModalBottomSheet(
        onDismissRequest = {
            pdfRenderingViewModel.hideSignatureOptionsBottomSheet()
        },
        sheetState = sheetState
    ) {
        OutlinedButton(
            onClick = {
                coroutineScope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    // invokeOnCompletion also runs if the hide coroutine was cancelled. The
                    // visibility check makes sure the view model drops the sheet only once it has
                    // actually finished hiding.
                    if (!sheetState.isVisible) {
                        pdfRenderingViewModel.hideSignatureOptionsBottomSheet()
                    }
                    // Runs whether or not the sheet finished hiding, and passes null to the
                    // callback.
                    pdfRenderingViewModel.signatureChangeCallback?.onClick(null)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
        ) {
            Text(text = "Change Signature", style = TextStyle(fontSize = 15.sp))
        }

        OutlinedButton(
            onClick = {
                coroutineScope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        pdfRenderingViewModel.hideSignatureOptionsBottomSheet()
                    }
                    pdfRenderingViewModel.signatureClearCallback?.onClick(null)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
        ) {
            Text(text = "Clear Signature", style = TextStyle(fontSize = 15.sp))
        }

        OutlinedButton(
            onClick = {
                coroutineScope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        // Cancel only closes the sheet; no callback is fired.
                        pdfRenderingViewModel.hideSignatureOptionsBottomSheet()
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
        ) {
            Text(text = "Cancel", style = TextStyle(fontSize = 15.sp))
        }

        // Pads the bottom by the system bar height so the last button is not drawn under the
        // navigation bar.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }
}
