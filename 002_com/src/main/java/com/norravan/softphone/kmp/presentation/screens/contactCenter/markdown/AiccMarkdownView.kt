package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.chat.AiccMentionPart
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdown
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownInline
import com.norravan.softphone.core.model.aicc.markdown.aiccMarkdownOptions
import com.norravan.softphone.core.model.aicc.markdown.aiccMarkdownSource

/**
 * Parses [body] (with structured [parts]) into a reusable markdown value. Without [parts] the
 * whole body is treated as a single text part.
 */
fun aiccMessageMarkdown(body: String, parts: List<AiccMentionPart>?): AiccMessageMarkdown {
    // Only null falls back to the whole body; an empty list is kept, so the body then adds no
    // text.
    val safeParts: List<AiccMentionPart> = parts ?: listOf(AiccMentionPart.Text(body))
    // The same mentions list goes to the parser options and into the result, so both work from one
    // list.
    val (source, mentions) = aiccMarkdownSource(safeParts)
    return AiccMessageMarkdown(
        markdown = AiccMarkdown.parseMarkdown(source, aiccMarkdownOptions(mentions)),
        mentions = mentions,
    )
}

/** Remembered variant for composables that recompose with the same body. */
@Composable
internal fun rememberAiccMessageMarkdown(body: String, parts: List<AiccMentionPart>?): AiccMessageMarkdown =
    remember(body, parts) { aiccMessageMarkdown(body, parts) }

/**
 * Converts inline-markdown nodes to a single [AnnotatedString]. Inline code uses a
 * monospace span; links use [LinkAnnotation.Url]. Mentions are resolved by [mention];
 * a `null` result leaves the mention out.
 */
internal fun aiccMarkdownAnnotated(
    nodes: List<AiccMarkdownInline>,
    style: AiccMarkdownStyle,
    mention: (Int) -> AnnotatedString? = { null },
    onLink: ((String) -> Unit)? = null,
): AnnotatedString = buildAnnotatedString { appendInlines(this, nodes, style, mention, onLink) }

private fun appendInlines(
    builder: AnnotatedString.Builder,
    nodes: List<AiccMarkdownInline>,
    style: AiccMarkdownStyle,
    mention: (Int) -> AnnotatedString?,
    onLink: ((String) -> Unit)?,
) {
    // Built on every call, including each nested level, because its background comes from the
    // given style.
    val codeSpan =
        SpanStyle(
            fontFamily = FontFamily.Monospace,
            fontSize = CODE_SP.sp,
            background = style.codeFill,
        )
    // A mention that resolves to null appends nothing, not even a placeholder, so the surrounding
    // text joins up.
    nodes.forEach { node ->
        when (node) {
            is AiccMarkdownInline.Text -> builder.append(node.text)
            is AiccMarkdownInline.Code -> builder.withStyle(codeSpan) { append(node.text) }
            is AiccMarkdownInline.Strong ->
                builder.withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    // Styles stack through recursion: bold inside italic gets both spans, and
                    // recursion depth follows node nesting.
                    appendInlines(this, node.children, style, mention, onLink)
                }
            is AiccMarkdownInline.Em ->
                builder.withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                    appendInlines(this, node.children, style, mention, onLink)
                }
            is AiccMarkdownInline.Del ->
                builder.withStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)) {
                    appendInlines(this, node.children, style, mention, onLink)
                }
            is AiccMarkdownInline.Mention -> mention(node.index)?.let { builder.append(it) }
            is AiccMarkdownInline.Link ->
                builder.withLink(linkOf(node.href, style, onLink)) {
                    // Children are appended inside withLink, so all of their text, nested styles
                    // included, is one clickable range.
                    appendInlines(this, node.children, style, mention, onLink)
                }
        }
    }
}

/**
 * With a null onLink the listener is null and Compose opens the URL itself; a given handler
 * replaces that and gets the raw href.
 */
private fun linkOf(href: String, style: AiccMarkdownStyle, onLink: ((String) -> Unit)?): LinkAnnotation.Url =
    LinkAnnotation.Url(
        url = href,
        styles = TextLinkStyles(SpanStyle(color = style.link, textDecoration = TextDecoration.Underline)),
        linkInteractionListener = onLink?.let { handler -> LinkInteractionListener { handler(href) } },
    )

private const val CODE_SP = 13
private const val COPIED_MS = 1500L
private const val COPY_DP = 28
private const val COPY_ICON_DP = 16
private const val QUOTE_BAR_DP = 3
private const val QUOTE_PAD_DP = 12
private const val LIST_MARKER_DP = 20
private const val LIST_DIGIT_DP = 8
private const val LIST_GAP_DP = 6
private const val BLOCK_GAP_DP = 12
private const val HEADING_BEFORE_DP = 16
private const val HEADING_AFTER_DP = 8
private const val CELL_MIN_DP = 40
private const val CELL_MAX_DP = 320
