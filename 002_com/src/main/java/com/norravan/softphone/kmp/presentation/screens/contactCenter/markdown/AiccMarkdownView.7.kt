package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownBlock
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip

/** Draws a 3dp bar in [bar] color down the leading edge of the block. */
private fun Modifier.blockBar(bar: Color): Modifier = drawBehind {
    // The bar is as tall as the drawn block, and 3dp is converted to pixels on every draw.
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
    // Ordered items number from the list's start value plus the item index, so start 3 gives "3.",
    // "4.", "5.". The 6dp end padding sits inside the fixed width, and single-line text keeps
    // every marker in the same column.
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
        // Reading copied.value here recomposes the tooltip when the face flips it, so the label
        // changes without other wiring.
        BackofficeTooltip(if (copied.value) copiedLabel else copyLabel) {
            CopyCodeButtonFace(shown, style, copyLabel, clipboard, text, focused, copied, copies)
        }
    }
}
