/*
 * Renders a toolbar of form-navigation buttons and drives it entirely from a
 * FormFillingHelperWidgetViewModel. The top-level composable reads the view model's interaction
 * and enabled flags each time it composes, and forwards button clicks to its navigation, clear and
 * deactivate methods. A private Previous/Next group and one shared text-button helper build the
 * row, so every button gets the same text styling. No state is kept in this file.
 */
package com.adobe.echosign.nativesigning.formfillinghelpermenu

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.adobe.echosign.nativesigning.R
import com.adobe.mellaria.nativesigning.formfillinghelpermenu.FormFillingHelperWidgetViewModel
import com.adobe.echosign.nativesigning.theme.formFieldHelperWidgetBg
import com.adobe.echosign.nativesigning.theme.formFieldHelperWidgetPrevNxtBg
import com.adobe.echosign.nativesigning.theme.formFieldHelperWidgetSpacerBg
import com.adobe.echosign.nativesigning.theme.formFieldsNavigationHyperlinkTextColor

/** This widget appears on top of the keyboard, on which navigation buttons will be available. It is composed of a Row
 * whose last button fills the remaining width and wraps its content at the end, which right-aligns the Done button.
 * The widget fades in and out while the user interacts with the form fields.
 **/
@Composable
fun FormFillingHelperWidget(formFillingHelperWidgetViewModel: FormFillingHelperWidgetViewModel) {

    // When userInteractingWithFormFields turns false, AnimatedVisibility runs the fade-out and
    // then removes the row from composition rather than leaving it in place invisibly.
    AnimatedVisibility(
        visible = formFillingHelperWidgetViewModel.userInteractingWithFormFields,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {

        // IntrinsicSize.Min makes the row exactly as tall as its tallest child's minimum intrinsic
        // height. This gives the separator's fractional fillMaxHeight in PrevNextButton a bounded
        // height to resolve against.
        Row(
            modifier = Modifier
                .background(formFieldHelperWidgetBg)
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(top = dimensionResource(id = R.dimen.form_filling_helper_widget_padding)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,

            ) {

            // With Arrangement.Start, the Previous/Next group sits at the start edge, and the
            // buttons follow it in declaration order.
            PrevNextButton(formFillingHelperWidgetViewModel)
            // wrapContentWidth keeps Reset only as wide as its label, leaving the rest of the
            // row's width for the Done button that follows.
            FormFillingHelperWidgetTextButton(
                text = LocalContext.current.getString(R.string.IDS_RESET_FIELD),
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.form_filling_helper_widget_button_padding))
                    .wrapContentWidth()
                    .wrapContentHeight(),
                onClick = { formFillingHelperWidgetViewModel.clearField() },
                textColor = formFieldsNavigationHyperlinkTextColor
            )

            // Because Done comes last, fillMaxWidth(1f) claims only the width still left in the
            // row. Its end padding comes after wrapContentWidth, so it insets the button from the
            // row's right edge.
            FormFillingHelperWidgetTextButton(
                text = LocalContext.current.getString(R.string.IDS_DONE),
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .wrapContentWidth(Alignment.End)
                    .wrapContentHeight()
                    .padding(end = dimensionResource(id = R.dimen.form_filling_helper_widget_button_padding)),
                onClick = { formFillingHelperWidgetViewModel.deactivateWidget() },
                textColor = formFieldsNavigationHyperlinkTextColor
            )

        }
    }
}

/**
 * Previous and Next sit in one rounded pill with a divider between them. Each button's enabled
 * state mirrors the matching view-model flag.
 */
@Composable
private fun PrevNextButton(model: FormFillingHelperWidgetViewModel) {

    // Modifier order matters here: both paddings are applied before background, so the rounded
    // fill is inset by that padding instead of being drawn beneath it.
    val modifier = Modifier
        .padding(vertical = dimensionResource(id = R.dimen.form_filling_helper_widget_button_padding))
        .padding(start = dimensionResource(id = R.dimen.form_filling_helper_widget_button_padding))
        .background(
            formFieldHelperWidgetPrevNxtBg,
            RoundedCornerShape(dimensionResource(id = R.dimen.form_filling_helper_widget_rounded_button_radius))
        )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        FormFillingHelperWidgetTextButton(
            text = LocalContext.current.getString(R.string.IDS_PREVIOUS),
            onClick = { model.gotoPreviousField() },
            isEnabled = model.previousButtonEnabled
        )

        // The divider has a fixed width from dimension resources, and its height is 60% of the
        // height available to this inner row.
        Spacer(
            Modifier
                .width(dimensionResource(id = R.dimen.form_filling_helper_widget_prevnextbutton_separator_width))
                .fillMaxHeight(0.6f)
                .background(formFieldHelperWidgetSpacerBg)
        )

        FormFillingHelperWidgetTextButton(
            text = LocalContext.current.getString(R.string.IDS_NEXT),
            onClick = { model.gotoNextField() },
            isEnabled = model.nextButtonEnabled
        )
    }
}

/**
 * textColor defaults to Color.Unspecified, so Text falls back to the content color provided by
 * TextButton. That color is dimmed when isEnabled is false, which is why the Previous and Next
 * buttons pass no color.
 */
@Composable
private fun FormFillingHelperWidgetTextButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    textColor: Color = Color.Unspecified,
    isEnabled: Boolean = true
) {

    TextButton(onClick = onClick, modifier = modifier, enabled = isEnabled) {
        // The label size is given in sp, so it scales with the user's system font-size setting.
        Text(
            text = text,
            color = textColor,
            style = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }
}
