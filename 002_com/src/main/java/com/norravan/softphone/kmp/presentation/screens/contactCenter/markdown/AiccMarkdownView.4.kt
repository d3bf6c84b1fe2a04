package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownBlock

// Draws a list block as a column of rows, each with a non-selectable marker and the item text.
// The marker column grows with the number of digits of the highest ordered number.
@Composable
private fun ListView(
    block: AiccMarkdownBlock.ListBlock,
    style: AiccMarkdownStyle,
    mention: (Int) -> AnnotatedString,
    decorate: (AnnotatedString) -> AnnotatedString,
    onLink: (String) -> Unit,
) {
    val markerWidth = if (block.ordered) {
        // The last number shown is start plus item count minus one, and each digit past the first
        // adds 8dp to a 20dp base. Example: start 8 with 3 items ends at 10, giving 28dp. With no
        // items, no rows are drawn and the width goes unused.
        val maxNumber = block.start + block.items.size - 1
        (20 + 8 * (maxNumber.toString().length - 1)).dp
    } else {
        20.dp
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        block.items.forEachIndexed { index, item ->
            Row(verticalAlignment = Alignment.Top) {
                // Keeps the marker out of text selection, so copied item text carries no numbers
                // or bullets.
                DisableSelection {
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
                // Weight gives the item text all width left after the fixed marker column, so
                // wrapped lines stay indented past the marker.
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
