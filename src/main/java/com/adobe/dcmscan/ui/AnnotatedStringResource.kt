package com.adobe.dcmscan.ui

import android.content.res.Resources
import android.graphics.Typeface
import android.text.Annotation
import android.text.ParcelableSpan
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Function to get an AnnotatedString from a string resource that may have rich text. Supports
 * spanned text from the old Android View system, including urls and inline drawable images.
 * @param id Resource Id pointing to a String resource.
 * @param urlStyle Optional. The style for URLSpans or segments with autolink. Defaults to coordinating
 *                 with the color of the special theme variation.
 * @return AnnotatedString representation of the resource string.
 */
@Composable
fun annotatedStringResource(
    @StringRes id: Int,
    urlStyle: SpanStyle = defaultURLStyle(),
): AnnotatedString = resources().getText(id).toAnnotatedString(urlStyle)

/**
 * Function to get an AnnotatedString from a string resource that may have rich text. Supports
 * spanned text from the old Android View system, including urls and inline drawable images. Like
 * the simpler overload, but also supports replacing arbitrary text with other text.
 * @param id Resource Id pointing to a String resource.
 * @param textReplacements A map of text to be replaced in the string resource. The key is the text
 *                         to be replaced and the value is the new text.
 * @param urlStyle Optional. The style for URLSpans or segments with autolink. Defaults to coordinating
 *                 with the color of the special theme variation.
 * @return AnnotatedString representation of the resource string with the text replaced.
 */
@Composable
fun annotatedStringResource(
    @StringRes id: Int,
    textReplacements: Map<String, String>,
    urlStyle: SpanStyle = defaultURLStyle(),
): AnnotatedString {
    // A SpannableStringBuilder keeps the resource's styling spans, and spans outside a replaced
    // range keep their place after the edit.
    var spannable = SpannableStringBuilder(resources().getText(id))
    textReplacements.forEach { (textToReplace, newText) ->
        val i = spannable.indexOf(textToReplace)
        if(i != -1) {
            // replace returns this same builder, so the reassignment keeps the same object.
            spannable = spannable.replace(
                i,
                i + textToReplace.length,
                newText
            )
        }
    }

    return spannable.toAnnotatedString(urlStyle)
}

/**
 * Default format for URLSpans. This underlines and changes the color to the scan theme color.
 */
@Composable
fun defaultURLStyle() = SpanStyle(
    color = LocalScanThemeColors.current.scanThemeColor,
    textDecoration = TextDecoration.Underline
)

/**
 * Function to get an AnnotatedString from a CharSequence.
 * @param urlStyle The style for URLSpans or segments with autolink.
 * @return AnnotatedString representation of the CharSequence.
 */
fun CharSequence.toAnnotatedString(urlStyle: SpanStyle): AnnotatedString {
    val builder = AnnotatedString.Builder()
    // The plain text goes in first, so each span's start and end offsets from the source index
    // straight into the builder.
    builder.append(this.toString())
    if (this is Spanned) {
        // Only ParcelableSpan subclasses are read. Spans that no branch below matches are dropped
        // without styling.
        val spans = getSpans(0, length, ParcelableSpan::class.java)
        for (span in spans) {
            val start = getSpanStart(span)
            val end = getSpanEnd(span)
            when (span) {
                is StyleSpan -> when (span.style) {
                    Typeface.BOLD -> builder.addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                    Typeface.ITALIC -> builder.addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                    Typeface.BOLD_ITALIC -> builder.addStyle(
                        SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                        start,
                        end
                    )
                }
                is UnderlineSpan -> builder.addStyle(
                    SpanStyle(textDecoration = TextDecoration.Underline),
                    start,
                    end
                )
                is ForegroundColorSpan -> builder.addStyle(
                    SpanStyle(color = Color(span.foregroundColor)),
                    start,
                    end
                )
                is URLSpan -> {
                    builder.addStyle(urlStyle, start, end)
                    // Consumers find the link target by looking up annotations tagged "url" over
                    // the clicked range.
                    builder.addStringAnnotation("url", span.url, start, end)
                }
                is Annotation -> {
                    // Drawable annotations become inline content placeholders
                    if (span.key == "drawable") {
                        // This is the tag Compose text uses for inline content. The annotated
                        // range is drawn as the InlineTextContent whose key equals span.value, so
                        // that value must be a key in the map from toInlineContentMap.
                        builder.addStringAnnotation(
                            "androidx.compose.foundation.text.inlineContent",
                            span.value,
                            start,
                            end
                        )
                    }
                }
            }
        }
    }
    return builder.toAnnotatedString()
}

// An InlineTextContent map for Drawables with the corresponding ID used in AnnotatedStrings.
/**
 * Create an InlineTextContent HashMap out of the Drawable image IDs that may have been added to
 * AnnotatedStrings through toAnnotatedString.
 * @param iconSize The size of the drawable as it looks within the inline text.
 * @param position The vertical alignment relative to the baseline.
 * @param tint The tint applied to the icon/drawable.
 * @return Map with keys corresponding to the Drawable image IDs that may have been added to
 *         AnnotatedStrings.
 */
fun Map<String, Int>.toInlineContentMap(
    iconSize: TextUnit = 20.sp,
    position: PlaceholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
    tint: Color = Color.Unspecified,
): Map<String, InlineTextContent> = mapValues { entry ->
    InlineTextContent(Placeholder(iconSize, iconSize, position)) {
        // The map key is the drawable annotation value and the map value is the drawable resource
        // id. The placeholder is square: iconSize by iconSize, 20.sp each by default.
        Icon(
            painter = painterResource(entry.value),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            tint = tint
        )
    }
}

@Composable
private fun resources(): Resources {
    // Read so that a configuration change triggers recomposition.
    LocalConfiguration.current
    return LocalContext.current.resources
}
