package com.norravan.superapp.designsystem.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** Width of a table column: a fixed width, or a share of the free width that never drops below [minWidth]. */
sealed interface DsTableWidth {
    data class Fixed(val width: Dp) : DsTableWidth
    data class Flexible(val weight: Float, val minWidth: Dp) : DsTableWidth
}

/** A column: [id] tells the cell which content to draw, [title] heads the column. */
data class DsTableColumn(val id: String, val title: String, val width: DsTableWidth)

/**
 * Table with a header row and one lazy row per item (keyed by [key]); [cell] draws the content of
 * one column of one item.
 */
@Composable
fun <T> DsTable(
    columns: List<DsTableColumn>,
    items: List<T>,
    key: (T) -> Any,
    modifier: Modifier = Modifier,
    cell: @Composable (column: DsTableColumn, item: T) -> Unit,
) {
    Column(modifier) {
        Row(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            columns.forEach { column ->
                Box(columnWidth(column.width).padding(horizontal = 12.dp)) {
                    Text(column.title, style = TypographyTokens.ds12Medium.toTextStyle(), color = SuperAppTheme.elementSub)
                }
            }
        }
        HorizontalDivider(thickness = 1.dp, color = SuperAppTheme.rowDivider)
        LazyColumn(Modifier.fillMaxWidth()) {
            items(items, key = key) { item ->
                Row(Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
                    columns.forEach { column ->
                        Box(columnWidth(column.width).padding(horizontal = 12.dp)) { cell(column, item) }
                    }
                }
                HorizontalDivider(thickness = 1.dp, color = SuperAppTheme.rowDivider)
            }
        }
    }
}

private fun RowScope.columnWidth(width: DsTableWidth): Modifier =
    when (width) {
        is DsTableWidth.Fixed -> Modifier.width(width.width)
        is DsTableWidth.Flexible -> Modifier.weight(width.weight).widthIn(min = width.minWidth)
    }
