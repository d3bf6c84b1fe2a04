/*
 * Renders parsed chat markdown as Compose text and layout for contact-center messages. Raw text,
 * or structured mention parts, goes through AiccMarkdown.parseMarkdown to become a list of blocks.
 * AiccMarkdownText then shows either one inline paragraph or a column of blocks, with BlockView
 * handing each block kind to its own renderer. Inline nodes inside every text block are flattened
 * by the recursive appendInlines into one AnnotatedString, and the caller's decorate hook runs
 * after that. Code blocks own a small piece of remembered state (a copy counter and a copied flag)
 * that drives their copy label, and tables are sized by a custom measure policy.
 */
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
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownBlock
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownOptions
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.ui.Alignment
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalClipboardManager
import com.norravan.softphone.kmp.platform.isDesktop
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_markdown_copied
import torbeto.composeapp.generated.resources.aicc_markdown_copy
import org.jetbrains.compose.resources.stringResource
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import kotlin.math.max
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.style.TextAlign
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/**
 * Parses [body] (with structured [parts]) into a reusable markdown value. Without [parts] the
 * whole body is treated as a single text part.
 */
fun aiccMessageMarkdown(body: String, parts: List<AiccMentionPart>?): AiccMessageMarkdown {
    // When parts is null the whole body becomes one Text part, so plain messages and structured
    // ones go through the same source builder; an empty list is kept as it is and does not fall
    // back to the body.
    val safeParts: List<AiccMentionPart> = parts ?: listOf(AiccMentionPart.Text(body))
    // The pair holds the markdown source string and the mention list built from the parts, and the
    // mention list is also what the parse options are built from.
    val (source, mentions) = aiccMarkdownSource(safeParts)
    // The mention list is stored next to the blocks so renderers can later resolve a Mention
    // node's index against the same list the parser saw.
    return AiccMessageMarkdown(
        blocks = AiccMarkdown.parseMarkdown(source, aiccMarkdownOptions(mentions)),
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

/**
 * Appends nodes into the shared builder in order, recursing into the children of Strong, Em, Del
 * and Link. Nested styles stack, so Strong inside Em comes out bold and italic.
 */
private fun appendInlines(
    builder: AnnotatedString.Builder,
    nodes: List<AiccMarkdownInline>,
    style: AiccMarkdownStyle,
    mention: (Int) -> AnnotatedString?,
    onLink: ((String) -> Unit)?,
) {
    // Built once for each call, including each recursive level; the background uses the style's
    // code fill so inline code matches the fill of code blocks.
    val codeSpan =
        SpanStyle(
            fontFamily = FontFamily.Monospace,
            fontSize = CODE_SP.sp,
            background = style.codeFill,
        )
    // A Mention whose resolver returns null appends nothing, and the text around it joins up with
    // no placeholder.
    nodes.forEach { node ->
        when (node) {
            is AiccMarkdownInline.Text -> builder.append(node.text)
            is AiccMarkdownInline.Code -> builder.withStyle(codeSpan) { append(node.text) }
            is AiccMarkdownInline.Strong ->
                builder.withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    // Recursion happens inside withStyle, so the bold span covers exactly the text
                    // the children append, mentions and links included.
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
                    // Link children are appended inside withLink, so the annotation covers their
                    // text, which may itself be styled by nested Strong or Em nodes.
                    appendInlines(this, node.children, style, mention, onLink)
                }
        }
    }
}

/**
 * With no onLink the listener is null and Compose's default handling of a Url annotation applies.
 * With onLink set, a click calls it with this node's href rather than opening the URL.
 */
private fun linkOf(href: String, style: AiccMarkdownStyle, onLink: ((String) -> Unit)?): LinkAnnotation.Url =
    LinkAnnotation.Url(
        url = href,
        styles = TextLinkStyles(SpanStyle(color = style.link, textDecoration = TextDecoration.Underline)),
        linkInteractionListener = onLink?.let { handler -> LinkInteractionListener { handler(href) } },
    )

/**
 * Font size in sp for inline code spans, the same 13sp the code block renderer uses for its
 * monospace text.
 */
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

@Composable
fun AiccMarkdownText(
    blocks: List<AiccMarkdownBlock>,
    modifier: Modifier = Modifier,
    style: AiccMarkdownStyle = AiccMarkdownDefaults.style(),
    /** `<<n>>` → text zmínky. */
    mention: (Int) -> AnnotatedString = { AnnotatedString("") },
    /** Heuristiky syrového textu — předává se do všech textových bloků. */
    decorate: (AnnotatedString) -> AnnotatedString = { it },
    /**
     * Jediný blok odstavce renderuje jako inline text. Ostatní bloky se vykreslí jako sloupec.
     */
    inlineSingle: Boolean = false,
    /**
     * Text připojený na konec: u inline odstavce za jeho text, jinak jako samostatný text pod bloky.
     */
    trailing: AnnotatedString? = null,
    onLink: ((String) -> Unit)? = null,
) {
    // singleOrNull is non-null only for a list of exactly one block; two paragraphs fall through
    // to the column layout even with inlineSingle set.
    val single = blocks.singleOrNull()
    // The inline path applies only to a lone Paragraph. A lone heading, list or code block is
    // still drawn in the column, so inlineSingle has no effect on them.
    if (inlineSingle && single is AiccMarkdownBlock.Paragraph) {
        // The mention resolver here never returns null, so in this path every Mention node appends
        // something, possibly an empty string.
        val body = aiccMarkdownAnnotated(single.children, style, mention, onLink)
        // Trailing is added after decorate has run, so it is never passed through the caller's
        // text heuristics; the modifier goes straight onto this Text.
        Text(
            text = decorate(body).let { if (trailing == null) it else it + trailing },
            modifier = modifier,
            color = style.color, style = style.text,
        )
        // Stops here so the column below is not composed as well.
        return
    }
    // With no blocks and no trailing text nothing is composed at all. No blocks but a trailing
    // text still builds a column holding only that text.
    if (blocks.isEmpty() && trailing == null) return
    // The caller's modifier sits on the column, so padding or width given by the caller wraps all
    // blocks together.
    Column(modifier = modifier) {
        // Spacers are put only between blocks, never before the first or after the last, and their
        // height depends on the kinds of both neighbouring blocks.
        blocks.forEachIndexed { i, block ->
            if (i > 0) Spacer(Modifier.height(gapBefore(blocks[i - 1], block)))
            // Each block gets the same style, resolver, decorate and link handler, so heuristics
            // and link handling act the same way in every block kind.
            BlockView(block, style, mention, decorate, onLink)
        }
        // `trailing` se vykreslí pod posledním blokem bez dalšího zpracování.
        if (trailing != null)
            // Drawn with no spacer above it, directly under the last block.
            Text(
                text = trailing,
                color = style.color, style = style.text,
            )
    }
}

@Composable
fun AiccMarkdownText(
    source: String,
    modifier: Modifier = Modifier,
    mentions: List<String>? = null,
    chat: Boolean = true,
    style: AiccMarkdownStyle = AiccMarkdownDefaults.style(),
    mention: (Int) -> AnnotatedString = remember { { AnnotatedString("@$it") } },
    decorate: (AnnotatedString) -> AnnotatedString = remember { { it } },
    inlineSingle: Boolean = false,
    trailing: AnnotatedString? = null,
    onLink: ((String) -> Unit)? = null,
) {
    // Parsed blocks are cached until the source, the mention list or the chat flag changes.
    val blocks = remember(source, mentions, chat) {
        // The chat flag and mention list are wrapped into parse options here, so changing either
        // gives a fresh parse while keeping the source unchanged.
        AiccMarkdown.parseMarkdown(source, AiccMarkdownOptions(chat, mentions))
    }
    // All rendering rules, the inline-paragraph case included, come from the block overload.
    AiccMarkdownText(
        blocks = blocks, modifier = modifier, style = style,
        mention = mention, decorate = decorate, inlineSingle = inlineSingle, trailing = trailing, onLink = onLink,
    )
}

/** Vertical gap between two top-level blocks. */
private fun gapBefore(prev: AiccMarkdownBlock, next: AiccMarkdownBlock): Dp =
    when {
        // Checked first, so a heading that follows a heading gets 16dp rather than 8dp.
        next is AiccMarkdownBlock.Heading -> 16.dp
        // Reached only when the next block is not a heading: a paragraph after a heading gets 8dp,
        // and any other pair gets 12dp.
        prev is AiccMarkdownBlock.Heading -> 8.dp
        else -> 12.dp
    }

/** Heading depth → font size: 1→16, 2→15, else 14. */
private fun headingStyle(base: TextStyle, level: Int): TextStyle = when (level) {
    // Level 1 also gets the tallest line height, 22sp, while levels 2 and up share 20sp.
    1 -> base.copy(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 22.sp)
    // Any level other than 1 or 2, including 0 or values past 6, falls to the 14sp branch below.
    2 -> base.copy(fontSize = 15.sp, fontWeight = FontWeight.SemiBold, lineHeight = 20.sp)
    else -> base.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 20.sp)
}

/**
 * Chooses the renderer for one top-level block. Headings, paragraphs and quotes are drawn inline
 * here, while lists, code and tables go to their own composables.
 */
@Composable
private fun BlockView(
    block: AiccMarkdownBlock,
    style: AiccMarkdownStyle,
    mention: (Int) -> AnnotatedString,
    decorate: (AnnotatedString) -> AnnotatedString,
    onLink: ((String) -> Unit)?,
) {
    // The when covers every block kind it knows; Rule is matched as a single object rather than by
    // type.
    when (block) {
        is AiccMarkdownBlock.Heading -> {
            // Heading text keeps the base text color and only swaps font size, weight and line
            // height through headingStyle.
            val text = decorate(aiccMarkdownAnnotated(block.children, style, mention, onLink))
            Text(text, color = style.color, style = headingStyle(style.text, block.level))
        }

        is AiccMarkdownBlock.Paragraph -> {
            val text = decorate(aiccMarkdownAnnotated(block.children, style, mention, onLink))
            Text(text, color = style.color, style = style.text)
        }

        is AiccMarkdownBlock.Quote -> {
            // A quote renders its inline children as one text in the muted color, with a bar drawn
            // behind it.
            val text = decorate(aiccMarkdownAnnotated(block.children, style, mention, onLink))
            // The bar uses the style's line color, the same color as horizontal rules and table
            // borders.
            val bar = style.line
            // Remembered on the color so the draw lambda stays the same object across
            // recompositions until the line color changes.
            val drawBar: DrawScope.() -> Unit = remember(bar) {
                {
                    // 3dp left accent bar spanning the block height, 12dp gap from text.
                    drawLine(
                        color = bar,
                        start = Offset(1.5.dp.toPx(), 0f),
                        end = Offset(1.5.dp.toPx(), size.height),
                        strokeWidth = 3.dp.toPx(),
                    )
                }
            }
            // drawBehind comes before padding, so the bar spans the full block height including
            // the padded area. A stroke 3dp wide centred 1.5dp from the left edge covers x from 0
            // to 3dp.
            Text(
                text,
                modifier = Modifier
                    .fillMaxWidth()
                    .drawBehind(drawBar)
                    .padding(start = 15.dp),
                color = style.muted,
                style = style.text,
            )
        }

        is AiccMarkdownBlock.ListBlock -> ListView(block, style, mention, decorate, onLink)

        is AiccMarkdownBlock.Code -> CodeView(block.text, style, decorate)

        // A rule is a full-width, 1dp-high box filled with the line color.
        AiccMarkdownBlock.Rule -> Box(
            Modifier.fillMaxWidth().height(1.dp).background(style.line),
        )

        is AiccMarkdownBlock.Table -> TableView(block, style, mention, decorate, onLink)
    }
}

// Draws a list block as a column of rows, each with a non-selectable marker and the item text.
// The marker column grows with the number of digits of the highest ordered number.
@Composable
private fun ListView(
    block: AiccMarkdownBlock.ListBlock,
    style: AiccMarkdownStyle,
    mention: (Int) -> AnnotatedString,
    decorate: (AnnotatedString) -> AnnotatedString,
    onLink: ((String) -> Unit)?,
) {
    // Ordered lists widen the marker column by 8dp for each digit beyond the first in the largest
    // number shown.
    val markerWidth = if (block.ordered) {
        // Largest number shown; for example start 9 with 3 items gives 11, two digits, so the
        // width is 20 + 8 × 1 = 28dp.
        val maxNumber = block.start + block.items.size - 1
        (20 + 8 * (maxNumber.toString().length - 1)).dp
    } else {
        // Bullets always use the base 20dp column.
        20.dp
    }
    // Items are stacked with no extra spacing between rows; each row is as tall as its taller
    // child.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Each item is a list of inline nodes, rendered with the same annotation path as
        // paragraphs.
        block.items.forEachIndexed { index, item ->
            Row(verticalAlignment = Alignment.Top) {
                // The marker is kept out of text selection, so copying a selection across a list
                // does not pick up numbers or bullets.
                DisableSelection {
                    // A single line that clips rather than wraps keeps a marker wider than the
                    // column, such as a large start number, from pushing the item text down.
                    Text(
                        if (block.ordered) "${block.start + index}." else "•",
                        modifier = Modifier
                            .width(markerWidth)
                            .padding(end = 4.dp),
                        color = style.color,
                        style = style.text,
                        maxLines = 1,
                        overflow = androidx.compose.ui.text.style.TextOverflow.Clip,
                    )
                }
                // weight(1f) gives the item text all width left over after the fixed marker
                // column, so long items wrap beside the marker instead of under it.
                Text(
                    text = decorate(aiccMarkdownAnnotated(item, style, mention, onLink)),
                    modifier = Modifier.weight(1f),
                    color = style.color,
                    style = style.text,
                )
            }
        }
    }
}

/**
 * Draws a fenced code block as a rounded, filled box with horizontally scrolling monospace text
 * and a copy button in its corner.
 */
@Composable
private fun CodeView(
    text: String,
    st: AiccMarkdownStyle,
    decorate: (AnnotatedString) -> AnnotatedString,
) {
    // Remembered so hover state survives recomposition; the hoverable modifier on the box feeds
    // this source.
    val interaction = remember { MutableInteractionSource() }
    // Turns hover enter and exit events from the source into state that recomposes the button's
    // visibility.
    val hovered = interaction.collectIsHoveredAsState()

    // The copy button is laid over the block's top-right corner, inset from
    // the rounded edge. It is shown while the pointer rests on the block, and
    // always on platforms other than desktop.
    Box(
        modifier =
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(6.dp))
                .background(st.codeFill)
                .hoverable(interaction),
        contentAlignment = Alignment.TopStart,
    ) {
        // Long lines scroll sideways inside the box instead of wrapping. Decorate runs on the text
        // shown, while the copy button always gets the raw text.
        Text(
            text = decorate(AnnotatedString(text)),
            modifier =
                Modifier.horizontalScroll(rememberScrollState())
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            style = st.text.copy(fontFamily = FontFamily.Monospace, fontSize = 13.sp),
            color = st.color,
        )
        // Composed last so it is drawn over the code text, and TopEnd alignment overrides the
        // box's TopStart default for this child only.
        CopyCodeButton(
            text = text,
            st = st,
            visible = hovered.value || !isDesktop(),
            modifier = Modifier.align(Alignment.TopEnd).padding(4.dp),
        )
    }
}

/** How long the "Copied" label stays before the copy label returns. */
private const val CopiedResetMillis = 1_500L

/**
 * Copies the code block's text to the clipboard.
 */
@Composable
private fun CopyCodeButton(
    text: String,
    st: AiccMarkdownStyle,
    visible: Boolean,
    modifier: Modifier,
) {
    // Read during composition so the click handler below can write to the platform clipboard.
    val clipboard = LocalClipboardManager.current
    // Counts copies in this composition; each click raises it, which restarts the reset effect
    // below.
    var copies by remember { mutableIntStateOf(0) }
    // True from a click until the reset delay ends, and it chooses which label is shown.
    var copied by remember { mutableStateOf(false) }
    // Tracked so the hand pointer icon is not shown while the label holds focus.
    var focused by remember { mutableStateOf(false) }

    // Puts the label back after a pause. Keyed on the count, so a repeated
    // copy starts the pause again.
    LaunchedEffect(copies) {
        // The first composition starts with a count of 0, so no reset runs before any copy.
        if (copies > 0) {
            // A click during the wait changes the key, which cancels this coroutine and starts a
            // new wait, so the label stays for 1.5 s after the last click.
            delay(CopiedResetMillis)
            copied = false
        }
    }

    // Both labels are resolved on every composition, so switching between them needs only the
    // copied flag.
    val copyCode = stringResource(Res.string.aicc_markdown_copy)
    val codeCopied = stringResource(Res.string.aicc_markdown_copied)

    // The label itself is not part of the selectable text.
    DisableSelection {
        // Kept in the layout and made transparent while not shown.
        Text(
            text = if (copied) codeCopied else copyCode,
            style = st.text.copy(fontSize = 11.sp, lineHeight = 11.sp),
            color = st.color,
            modifier =
                modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(st.codeFill)
                    .clickable {
                        // The raw block text is copied, not the decorated text on screen.
                        clipboard.setText(AnnotatedString(text))
                        // Changing the key relaunches the effect above; copied is set to true
                        // straight after, so the copied label appears at once.
                        copies++
                        copied = true
                    }
                    .pointerHoverIcon(
                        if (visible && !focused) PointerIcon.Hand else PointerIcon.Default
                    )
                    .onFocusChanged { focused = it.isFocused }
                    .padding(horizontal = 6.dp, vertical = 3.dp)
                    .graphicsLayer { alpha = if (visible) 1f else 0f },
        )
    }
}

// Draws a markdown table: a horizontally scrollable grid of cells, each column sized to
// its widest content, with header cells in bold and a line drawn behind the table and
// behind each cell.
@Composable
private fun TableView(
    table: AiccMarkdownBlock.Table,
    style: AiccMarkdownStyle,
    mention: (Int) -> AnnotatedString,
    decorate: (AnnotatedString) -> AnnotatedString,
    onLink: ((String) -> Unit)?
) {
    // The header row is put first so row index 0 always gets the bold style below.
    val rows = listOf(table.head) + table.rows
    // Rows may differ in length; the widest row sets the column count, and shorter rows get empty
    // cells.
    val columns = rows.maxOf { it.size }
    // A header and rows that are all empty draw nothing at all.
    if (columns == 0) return
    val line = style.line
    // Cells use 13sp; the header copy only adds bold weight, so both kinds of rows share line
    // metrics.
    val cellStyle = style.text.copy(fontSize = 13.sp)
    val headStyle = cellStyle.copy(fontWeight = FontWeight.Bold)

    // Remembered on the column count alone, since the policy reads nothing else from the
    // surrounding scope.
    val measurePolicy = remember(columns) {
        // Lays children out as a grid in row-major order, with child index = row × columns +
        // column.
        MeasurePolicy { measurables, constraints ->
            val minCell = 40.dp.roundToPx()
            val maxCell = 320.dp.roundToPx()
            // The content puts exactly columns children in every row, so the division leaves no
            // remainder.
            val rowCount = measurables.size / columns
            val widths = IntArray(columns)
            // First pass: every column takes the largest clamped intrinsic width of its cells.
            measurables.forEachIndexed { index, measurable ->
                val column = index % columns
                // Each cell's width, padding included, is clamped to 40–320dp before comparing;
                // cells measuring 10dp and 500dp give a column 320dp wide.
                widths[column] = max(widths[column], measurable.maxIntrinsicWidth(Int.MAX_VALUE).coerceIn(minCell, maxCell))
            }
            val heights = IntArray(rowCount)
            // Second pass: with column widths fixed, each row takes the tallest cell height at
            // those widths, so wrapped text makes the row taller.
            measurables.forEachIndexed { index, measurable ->
                val row = index / columns
                // minIntrinsicHeight at the clamped width counts the lines of text that wraps
                // inside a 320dp cap.
                heights[row] = max(heights[row], measurable.minIntrinsicHeight(widths[index % columns]))
            }
            // Every cell is measured at exactly its column width and row height, so the cells of a
            // row line up and their borders meet.
            val placeables = measurables.mapIndexed { index, measurable ->
                measurable.measure(Constraints.fixed(widths[index % columns], heights[index / columns]))
            }
            // The grid's size is the sum of widths and heights, and the incoming constraints are
            // not applied; the scrolling parent gives unbounded width.
            layout(widths.sum(), heights.sum()) {
                var y = 0
                // Rows are placed top to bottom and cells left to right; placeRelative mirrors the
                // x positions in right-to-left layouts.
                repeat(rowCount) { row ->
                    var x = 0
                    repeat(columns) { column ->
                        placeables[row * columns + column].placeRelative(x, y)
                        x += widths[column]
                    }
                    y += heights[row]
                }
            }
        }
    }

    // Horizontal scrolling lets a table wider than the screen be scrolled rather than squeezed.
    Box(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
        // The outer drawBehind strokes the whole grid's border, and each cell strokes its own, so
        // the edges between cells are drawn by both neighbours.
        Layout(
            content = {
                rows.forEachIndexed { rowIndex, row ->
                    repeat(columns) { column ->
                        Box(
                            Modifier
                                .drawBehind { drawRect(line, style = Stroke(1.dp.toPx())) }
                                .padding(horizontal = 8.dp, vertical = 4.dp)
                        ) {
                            // A missing cell in a short row leaves an empty bordered box, so the
                            // grid keeps columns children per row.
                            row.getOrNull(column)?.let { cell ->
                                Text(
                                    decorate(aiccMarkdownAnnotated(cell, style, mention, onLink)),
                                    color = style.color,
                                    style = if (rowIndex == 0) headStyle else cellStyle
                                )
                            }
                        }
                    }
                }
            },
            modifier = Modifier.drawBehind { drawRect(line, style = Stroke(1.dp.toPx())) },
            measurePolicy = measurePolicy
        )
    }
}

/** Draws a 3dp bar in [bar] color down the leading edge of the block. */
private fun Modifier.blockBar(bar: Color): Modifier = drawBehind {
    drawRect(bar, size = Size(3.dp.toPx(), size.height))
}

/** Bullet or number shown before a list item, right-aligned in a fixed-width column. */
@Composable
private fun ListMarker(
    block: AiccMarkdownBlock.ListBlock,
    index: Int,
    style: AiccMarkdownStyle,
    markerWidth: Dp,
) {
    Text(
        text = if (block.ordered) "${block.start + index}." else "\u2022",
        modifier = Modifier.width(markerWidth).padding(end = 6.dp),
        color = style.color,
        textAlign = TextAlign.End,
        softWrap = false,
        maxLines = 1,
        style = style.text,
    )
}

/** Box holding the copy button, with a tooltip that switches to [copiedLabel] after a copy. */
@Composable
private fun CopyCodeButtonBox(
    modifier: Modifier,
    copiedLabel: String,
    copyLabel: String,
    copied: MutableState<Boolean>,
    shown: Boolean,
    style: AiccMarkdownStyle,
    clipboard: ClipboardManager,
    text: String,
    focused: MutableState<Boolean>,
    copies: MutableIntState,
) {
    Box(modifier) {
        BackofficeTooltip(if (copied.value) copiedLabel else copyLabel) {
            CopyCodeButtonContent(shown, style, copyLabel, clipboard, text, focused, copied, copies)
        }
    }
}

// Copy button on code blocks: stays invisible until the block is hovered, the button is
// focused or the code has been copied once.
@Composable
private fun CopyCodeButtonContent(
    shown: Boolean,
    style: AiccMarkdownStyle,
    copyLabel: String,
    clipboard: ClipboardManager,
    text: String,
    focused: MutableState<Boolean>,
    copied: MutableState<Boolean>,
    copies: MutableIntState,
) {
    Box(
        modifier =
            Modifier
                .alpha(
                    if (shown || focused.value || copied.value) {
                        1f
                    } else {
                        0f
                    },
                )
                .size(28.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(style.codeFill)
                .onFocusChanged { focused.value = it.isFocused }
                .clickable(onClickLabel = copyLabel, role = Role.Button) {
                    clipboard.setText(AnnotatedString(text))
                    copied.value = true
                    copies.intValue = copies.intValue + 1
                }
                .semantics {
                    contentDescription = copyLabel
                },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = if (copied.value) Icons.Rounded.Done else Icons.Rounded.ContentCopy,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = style.muted,
        )
    }
}

private fun DrawScope.drawTopAndLeftRules(line: Color) {
    val hairline = 1.dp.toPx()
    drawRect(color = line, size = Size(size.width, hairline))
    drawRect(color = line, size = Size(hairline, size.height))
}

private fun DrawScope.drawRightAndBottomRules(line: Color) {
    val hairline = 1.dp.toPx()
    drawRect(color = line, topLeft = Offset(size.width - hairline, 0f), size = Size(hairline, size.height))
    drawRect(color = line, topLeft = Offset(0f, size.height - hairline), size = Size(size.width, hairline))
}
