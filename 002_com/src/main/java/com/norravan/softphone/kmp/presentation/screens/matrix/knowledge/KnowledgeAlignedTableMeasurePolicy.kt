/*
 * Lays out cells given row by row in a fixed number of columns. Intrinsic widths size the columns,
 * knowledgeTableColumnWidths sets the final widths, and intrinsic heights at those widths give the
 * row heights. Each cell is then measured at its exact slot and placed using running offsets.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/**
 * Mesure une table aux colonnes alignées : chaque colonne part de sa largeur
 * naturelle bornée, puis knowledgeTableColumnWidths répartit la largeur
 * disponible ; chaque ligne prend la hauteur de sa plus haute cellule.
 */
private class KnowledgeAlignedTableMeasurePolicy(
    private val columns: Int,
    private val available: Int,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val cellMin = 80.dp.roundToPx()
        val cellMax = 480.dp.roundToPx()
        val natural = IntArray(columns)
        val forcedMin = IntArray(columns)
        measurables.forEachIndexed { index, measurable ->
            val col = index % columns
            // Cells fill the rows in order, so index % columns is the cell's column: with 3
            // columns, index 5 lands in column 2. Each column keeps the largest value found among
            // its cells.
            natural[col] = maxOf(natural[col], measurable.maxIntrinsicWidth(Int.MAX_VALUE))
            forcedMin[col] = maxOf(forcedMin[col], measurable.minIntrinsicWidth(Int.MAX_VALUE))
        }
        // Largeurs naturelles bornées entre cellMin et cellMax ; le minimum ne dépasse pas la largeur préférée.
        val preferred = natural.map { it.coerceIn(cellMin, cellMax) }
        // The range is never empty because preferred is already at least cellMin: a minimum of 600
        // with a preferred width of 480 becomes 480.
        val minimum = forcedMin.mapIndexed { col, minimum -> minimum.coerceIn(cellMin, preferred[col]) }
        val columnWidths = knowledgeTableColumnWidths(preferred, minimum, available)
        val rowCount = measurables.size / columns
        // Heights are asked at the chosen column widths, so text that wraps in a narrowed column
        // adds height to its row.
        val rowHeights =
            IntArray(rowCount) { row ->
                (0 until columns).maxOf { col ->
                    measurables[row * columns + col].maxIntrinsicHeight(columnWidths[col])
                }
            }
        val placeables =
            measurables.mapIndexed { index, measurable ->
                measurable.measure(
                    Constraints.fixed(
                        width = columnWidths[index % columns],
                        height = rowHeights[index / columns],
                    ),
                )
            }
        return layout(columnWidths.sum(), rowHeights.sum()) {
            var y = 0
            // x restarts at 0 on each row while y grows by each row's height: with widths 100 and
            // 200, a row's cells sit at x 0 and x 100.
            repeat(rowCount) { row ->
                var x = 0
                repeat(columns) { col ->
                    placeables[row * columns + col].place(x, y)
                    x += columnWidths[col]
                }
                y += rowHeights[row]
            }
        }
    }
}
