package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownBlock
import kotlin.math.max

// Draws a markdown table: a horizontally scrollable grid of cells, each column sized to
// its widest content, with header cells in bold and a line drawn behind the table and
// behind each cell.
@Composable
private fun TableView(
    table: AiccMarkdownBlock.Table,
    style: AiccMarkdownStyle,
    mention: (Int) -> AnnotatedString,
    decorate: (AnnotatedString) -> AnnotatedString,
    onLink: (String) -> Unit
) {
    val rows = listOf(table.head) + table.rows
    // Rows may have different lengths. Every row still emits `columns` cells, with the missing
    // ones left empty, so child index maps to row and column.
    val columns = rows.maxOf { it.size }
    // With no columns there is nothing to draw, and the index arithmetic below would divide by
    // zero.
    if (columns == 0) return
    val line = style.line
    val cellStyle = style.text.copy(fontSize = 13.sp)
    val headStyle = cellStyle.copy(fontWeight = FontWeight.Bold)

    // The policy captures `columns`, so it is rebuilt only when the column count changes.
    val measurePolicy = remember(columns) {
        MeasurePolicy { measurables, constraints ->
            val minCell = 40.dp.roundToPx()
            val maxCell = 320.dp.roundToPx()
            // This assumes exactly `columns` children per row, which the content below guarantees.
            val rowCount = measurables.size / columns
            val widths = IntArray(columns)
            measurables.forEachIndexed { index, measurable ->
                val column = index % columns
                // Column width is the widest cell's natural width clamped to 40..320 dp. At
                // density 1, a 500 px cell gives 320.
                widths[column] = max(widths[column], measurable.maxIntrinsicWidth(Int.MAX_VALUE).coerceIn(minCell, maxCell))
            }
            val heights = IntArray(rowCount)
            measurables.forEachIndexed { index, measurable ->
                val row = index / columns
                // Row height is the tallest cell wrapped at its column width, so text in clamped
                // columns still fits.
                heights[row] = max(heights[row], measurable.minIntrinsicHeight(widths[index % columns]))
            }
            val placeables = measurables.mapIndexed { index, measurable ->
                measurable.measure(Constraints.fixed(widths[index % columns], heights[index / columns]))
            }
            // Incoming constraints are ignored. The horizontal scroll lets a grid wider than the
            // screen scroll.
            layout(widths.sum(), heights.sum()) {
                var y = 0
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

    Box(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
        Layout(
            content = {
                rows.forEachIndexed { rowIndex, row ->
                    repeat(columns) { column ->
                        Box(
                            Modifier
                                .drawBehind { drawRect(line, style = Stroke(1.dp.toPx())) }
                                .padding(horizontal = 8.dp, vertical = 4.dp)
                        ) {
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
