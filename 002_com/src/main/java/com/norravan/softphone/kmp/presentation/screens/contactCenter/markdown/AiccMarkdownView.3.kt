package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdown
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownBlock
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownOptions

/**
 * Parses the markdown source and renders it. The mention list and chat flag go into parsing, so
 * changing either one re-parses even when the source text is unchanged.
 */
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
        AiccMarkdown.parseMarkdown(source, AiccMarkdownOptions(chat, mentions))
    }
    // Delegates to the overload that takes already parsed blocks.
    AiccMarkdownText(
        blocks = blocks, modifier = modifier, style = style,
        mention = mention, decorate = decorate, inlineSingle = inlineSingle, trailing = trailing, onLink = onLink,
    )
}

/** Vertical gap between two top-level blocks. */
private fun gapBefore(prev: AiccMarkdownBlock, next: AiccMarkdownBlock): Dp =
    when {
        // A heading always gets 16dp above it, even right after another heading, because this
        // check runs before the previous-block check.
        next is AiccMarkdownBlock.Heading -> 16.dp
        // Body text right under a heading sits closer, at 8dp.
        prev is AiccMarkdownBlock.Heading -> 8.dp
        else -> 12.dp
    }

/** Heading depth → font size: 1→16, 2→15, else 14. */
private fun headingStyle(base: TextStyle, level: Int): TextStyle = when (level) {
    // Levels other than 1 and 2, including 0 or negative values, fall through to the 14sp style.
    1 -> base.copy(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 22.sp)
    2 -> base.copy(fontSize = 15.sp, fontWeight = FontWeight.SemiBold, lineHeight = 20.sp)
    else -> base.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 20.sp)
}

@Composable
private fun BlockView(
    block: AiccMarkdownBlock,
    style: AiccMarkdownStyle,
    mention: (Int) -> AnnotatedString,
    decorate: (AnnotatedString) -> AnnotatedString,
    onLink: ((String) -> Unit)?,
) {
    when (block) {
        is AiccMarkdownBlock.Heading -> {
            // Decoration runs on the finished annotated text, so it sees mention and link spans
            // already applied.
            val text = aiccMarkdownAnnotated(block.children, style, mention, onLink).decorate()
            Text(text, color = style.color, style = headingStyle(style.text, block.level))
        }

        is AiccMarkdownBlock.Paragraph -> {
            val text = aiccMarkdownAnnotated(block.children, style, mention, onLink).decorate()
            // The color argument takes precedence over any color set in style.text.
            Text(text, color = style.color, style = style.text)
        }

        is AiccMarkdownBlock.Quote -> {
            val text = aiccMarkdownAnnotated(block.children, style, mention, onLink).decorate()
            val bar = style.line
            // The lambda is kept across recompositions and rebuilt only when the bar color
            // changes. The 3dp stroke is centred at 1.5dp, so it covers x from 0 to 3dp.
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
            // Start padding of 15dp is the 3dp bar plus the 12dp gap.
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

        AiccMarkdownBlock.Rule -> Box(
            Modifier.fillMaxWidth().height(1.dp).background(style.line),
        )

        is AiccMarkdownBlock.Table -> TableView(block, style, mention, decorate, onLink)
    }
}
