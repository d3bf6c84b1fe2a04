/*
 * Builds a Compose AnnotatedString from the full text and styles the first occurrence of a
 * substring in it. The substring can be made bold, or turned into an underlined link, or both. The
 * text is appended unchanged, and then spans and link annotations are laid over the same index
 * range. A tap on the link either calls the supplied callback with the uri or opens the uri as a
 * URL.
 */
package com.norravan.softphone.core_ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextDecoration
import torbeto.core_ui.generated.resources.Res
import torbeto.core_ui.generated.resources.roboto_bold
import torbeto.core_ui.generated.resources.roboto_medium
import org.jetbrains.compose.resources.Font

@Composable
fun getAnnotateString(
    string: String,
    substring: String,
    color: Color = Color.Unspecified,
    withBoldSubstring: Boolean = false,
    withUriSubstring: Boolean = false,
    uri: String = "",
    onLinkClick: ((String) -> Unit)? = null, // Custom link handling; when null the URI is opened directly
): AnnotatedString = buildAnnotatedString {
    // Only the first match is styled, and an absent substring gives -1, which skips all styling;
    // for example, "Accept terms" with "terms" gives 7, so the end is 12.
    val substringIndex = string.indexOf(string = substring)
    // Exclusive end index; it is used only when a match was found.
    val endIndex = substringIndex + substring.length

    append(string)

    if (substringIndex != -1 && withBoldSubstring) {
        addStyle(
            style = SpanStyle(
                color = color,
                fontFamily = FontFamily(Font(Res.font.roboto_bold)),
            ),
            substringIndex, endIndex
        )
    }

    if (substringIndex != -1 && withUriSubstring) {
        if (onLinkClick != null) {
            // Use clickable with custom action
            val linkListener = remember(onLinkClick, uri) {
                // Keyed on the callback and the uri, so recompositions reuse the same listener
                // until either of them changes.
                LinkInteractionListener {
                    onLinkClick(uri)
                }
            }
            val link = LinkAnnotation.Clickable(
                tag = uri,
                linkInteractionListener = linkListener
            )
            addLink(link, substringIndex, endIndex)
        } else {
            // Default behavior - open URL directly
            val link = LinkAnnotation.Url(
                url = uri,
            )
            addLink(link, substringIndex, endIndex)
        }

        // When both flags are set, this span and the bold span cover the same range.
        addStyle(
            style = SpanStyle(
                color = color,
                fontFamily = FontFamily(Font(Res.font.roboto_medium)),
                textDecoration = TextDecoration.Underline,
            ),
            substringIndex, endIndex
        )
    }
}
