package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownBlock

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
    val single = blocks.singleOrNull()
    // Inline rendering needs exactly one block that is a paragraph, so the trailing text flows on
    // the same line instead of below it.
    if (inlineSingle && single is AiccMarkdownBlock.Paragraph) {
        val body = aiccMarkdownAnnotated(single.children, style, mention, onLink)
        Text(
            text = decorate(body).let { if (trailing == null) it else it + trailing },
            modifier = modifier,
            color = style.color, style = style.text,
        )
        return
    }
    // Empty blocks with a trailing text still render a column holding only that text.
    if (blocks.isEmpty() && trailing == null) return
    Column(modifier = modifier) {
        blocks.forEachIndexed { i, block ->
            if (i > 0) Spacer(Modifier.height(gapBefore(blocks[i - 1], block)))
            BlockView(block, style, mention, decorate, onLink)
        }
        // `trailing` se vykreslí pod posledním blokem bez dalšího zpracování.
        if (trailing != null)
            // Trailing text is not passed through decorate here, unlike the inline path.
            Text(
                text = trailing,
                color = style.color, style = style.text,
            )
    }
}
