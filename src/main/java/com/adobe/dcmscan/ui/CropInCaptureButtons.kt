/*
 * Draws a rounded, clickable button that holds one line of bold, centred text. A single Box
 * carries the modifier chain: it clips to the rounded shape, handles clicks, presents itself as
 * one button to accessibility, applies the chosen style and any caller modifiers, then pads and
 * sets a minimum height. The text colour comes from the override, or else from the theme colour
 * that matches the button style.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.adobe.dcmscan.ktx.withStyle

@Composable
fun RoundedButton(
    text: String,
    clickable: Boolean = true,
    buttonStyle: RoundedButtonStyle = RoundedButtonStyle.Text,
    textColorOverride: Color? = null,
    fontSizeOverride: Int? = null,
    clickLabel: String? = null,
    onClick: () -> Unit = {},
    extraModifiers: @Composable Modifier.() -> Modifier = { this }
) {
    // Clipping comes before clickable, so the touch ripple stays inside the rounded corners;
    // padding comes after the style and caller modifiers, so those cover the padded area.
    Box(
        modifier = Modifier
            .clip(twentyDpRoundedCorner)
            .clickable(enabled = clickable, onClickLabel = clickLabel, onClick = onClick)
            .semantics(mergeDescendants = true) { role = Role.Button }
            .withStyle(buttonStyle)
            .extraModifiers()
            .padding(horizontal = 17.dp)
            .sizeIn(minHeight = 40.dp),
        contentAlignment = Alignment.Center
    ) {
        // A non-null override always wins; Text and any style not listed fall back to
        // clickableText.
        val textColor = textColorOverride
            ?: when (buttonStyle) {
                RoundedButtonStyle.Filled -> LocalScanThemeColors.current.filledButtonContent
                RoundedButtonStyle.Disabled -> LocalScanThemeColors.current.disabledButtonText
                RoundedButtonStyle.OutlineGray700 -> LocalScanThemeColors.current.outlineButtonWithGray700
                RoundedButtonStyle.Destructive -> LocalScanThemeColors.current.scanDialogDestructiveButton
                else -> LocalScanThemeColors.current.clickableText
            }
        // The font size defaults to 18 sp, so fontSizeOverride = 14 gives 14 sp; long text is cut
        // to one line with an ellipsis.
        Text(
            text = text,
            color = textColor,
            fontSize = (fontSizeOverride ?: 18).sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
