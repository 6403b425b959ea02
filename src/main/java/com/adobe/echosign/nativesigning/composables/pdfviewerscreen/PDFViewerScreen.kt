/*
 * Builds the agreement signing screen in Compose as one column inside the caller's inner padding.
 * A spinner shows until the rendering view model reports that the agreement has loaded. After
 * that, the column shows a header slot, then the PDF view, then the signature options sheet when
 * the view model asks for it. The header slot holds either a validation error banner or the info
 * and context menu, which is wired to the caller's back, finish and bottom-sheet callbacks. All
 * screen state is read from the two view models; nothing is kept locally.
 */
package com.adobe.echosign.nativesigning.composables.pdfviewerscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.adobe.echosign.nativesigning.R
import com.adobe.mellaria.nativesigning.databinding.PdfViewerBinding
import com.adobe.echosign.nativesigning.infoandcontextmenu.InfoAndContextMenu
import com.adobe.mellaria.nativesigning.infoandcontextmenu.InfoAndContextMenuViewModel
import com.adobe.mellaria.nativesigning.pdfrendering.PDFAgreementRendering
import com.adobe.echosign.nativesigning.pdfrendering.PDFRenderingViewModel
import com.adobe.mellaria.nativesigning.pdfrendering.SignatureOptionsBottomSheetLayout
import com.adobe.mellaria.ui.fragments.CancelReplaceFragment

@Composable
fun PDFViewerScreen(
    innerPadding: PaddingValues,
    pvViewerBinding: PdfViewerBinding,
    pdfRenderingViewModel: PDFRenderingViewModel,
    onBackClicked: () -> Unit,
    onFinishedClicked: () -> Unit,
    bottomSheetOptionSelected: (CancelReplaceFragment.AgreementAction) -> Unit,
    infoAndContextMenuViewModel: InfoAndContextMenuViewModel,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // While this is false, only the spinner shows, and neither the binding nor any callback is
        // used.
        if (pdfRenderingViewModel.hasAgreementLoaded) {
            // An empty message means there is no validation error. Any non-empty text takes the
            // menu's place, so back and finish are not offered while the banner is up.
            if (pdfRenderingViewModel.formFieldValidationErrorMessage.isNotEmpty()) {
                FormFieldValidationErrorBanner(text = pdfRenderingViewModel.formFieldValidationErrorMessage)
            } else {
                InfoAndContextMenu(
                    isHostSigning = pdfRenderingViewModel.isHostSigning,
                    currentUserEmail = pdfRenderingViewModel.email,
                    onBackClicked = onBackClicked,
                    onFinishClicked = onFinishedClicked,
                    onBottomSheetOptionClicked = bottomSheetOptionSelected,
                    infoAndContextMenuViewModel = infoAndContextMenuViewModel
                )
            }
            // Drawn whether the banner or the menu sits above it.
            PDFAgreementRendering(pvViewerBinding = pvViewerBinding)
            if (pdfRenderingViewModel.showSignatureOptionsBottomSheet) {
                SignatureOptionsBottomSheetLayout(pdfRenderingViewModel)
            }
        } else {
            // The box fills the padded area so the spinner sits in its center.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        }
    }
}

/**
 * Shows the message in white with 16dp padding on the error background colour, with a divider
 * beneath it.
 */
@Composable
fun FormFieldValidationErrorBanner(text: String) {
    Column(
        modifier = Modifier
            .background(colorResource(R.color.es_attention_error_msg_bg_color)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(16.dp),
            color = colorResource(id = R.color.white)
        )
        Divider()
    }
}
