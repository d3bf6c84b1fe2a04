package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.DsIcon
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.KitRule
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_ic_roaming_calc_sort_arrow
import torbeto.composeapp.generated.resources.sa_roaming_table_operator
import torbeto.composeapp.generated.resources.sa_roaming_table_subscription
import org.jetbrains.compose.resources.stringResource

// Sortable header row of the roaming table: operator and subscription headings,
// then one clickable heading per sort column with an arrow on the active one.
@Composable
private fun TableHeader(
    type: RoamingContentType,
    sorting: SortingState,
    onSort: (SortType) -> Unit,
) {
    val colors = SuperAppTheme.colors
    val columns = getSortColumns(type)
    // With one sort column the row drops its 12dp side padding and each cell supplies its own
    // inset instead; with several, the row pads 12dp and the cells add none.
    val single = columns.size == 1

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .background(colors.background)
            .tableSlice(
                roundsTop = true,
                roundsBottom = false,
                colors.basicBackgroundPrimary,
                colors.basicBorderPrimary,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = if (single) 0.dp else 12.dp,
                    vertical = 0.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            HeadingCell(
                text = stringResource(Res.string.sa_roaming_table_operator),
                alignment = Alignment.CenterStart,
                if (single) 12.dp else 0.dp,
                modifier = Modifier.cellWidth(this, RoamingCell.OPERATOR, single),
            )
            HeadingCell(
                text = stringResource(Res.string.sa_roaming_table_subscription),
                alignment = Alignment.Center,
                if (single) 4.dp else 0.dp,
                modifier = Modifier.cellWidth(this, RoamingCell.SUBSCRIPTION, single),
            )
            // This inset matches the 4dp the subscription heading gets in single-column mode.
            val inset: Dp = if (single) 4.dp else 0.dp
            columns.forEach { column ->
                val onClick = remember(column, onSort) { { onSort(column) } }
                Row(
                    modifier = Modifier
                        .cellWidth(this, RoamingCell.PRICE, single)
                        .fillMaxHeight().clickable(onClick = onClick, role = Role.Button).padding(horizontal = inset, vertical = 0.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight without fill lets a long heading shrink to leave room for the arrow,
                    // while a short one keeps its width so the heading and arrow stay centered
                    // together.
                    HeadingText(stringResource(headingRes(column, single)), modifier = Modifier.weight(1f, false))
                    if (column == sorting.sortType) {
                        // Only the active sort column shows the arrow. ASC turns it 180 degrees;
                        // any other direction leaves it as drawn.
                        DsIcon(Res.drawable.sa_ic_roaming_calc_sort_arrow,
                            null,
                            Modifier
                                .size(8.dp)
                                .rotate(if (sorting.sortDirection == SortDirection.ASC) 180f else 0f),
                            colors.basicTextPrimary,
                        )
                    }
                }
            }
        }
        // Hairline separator at the bottom edge of the header.
        KitRule(Modifier.align(Alignment.BottomCenter))
    }
}
