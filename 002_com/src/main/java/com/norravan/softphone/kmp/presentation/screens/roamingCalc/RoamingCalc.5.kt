package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.showcase.FlagResource
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.KitSelectorBox
import com.norravan.superapp.designsystem.components.KitSpinner
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_roaming_pick_country
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun Selector(
    label: String,
    value: String,
    flag: FlagResource?,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            color = SuperAppTheme.colors.basicTextSecondary,
            style = TypographyTokens.ds12Regular.toTextStyle(),
        )
        KitSelectorBox(
            text = value,
            onClick = onClick,
            leadingContent = if (flag != null) {
                { CountryFlag(flag) }
            } else {
                null
            },
            placeholder = stringResource(Res.string.sa_roaming_pick_country),
        )
    }
}

@Composable
private fun CountryFlag(flag: FlagResource) {
    // The 20x15dp box is 4:3. Crop fills it completely, trimming flags whose ratio differs.
    val sizeModifier = Modifier
        .width(20.dp)
        .height(15.dp)
        .clip(RoundedCornerShape(2.dp))
    when (flag) {
        is FlagResource.Vector -> Image(
            imageVector = flag.imageVector,
            contentDescription = null,
            modifier = sizeModifier,
            contentScale = ContentScale.Crop,
        )

        is FlagResource.Drawable -> Image(
            painter = painterResource(flag.resId),
            contentDescription = null,
            modifier = sizeModifier,
            contentScale = ContentScale.Crop,
        )
    }
}

// Spinner while fetching, an empty state without rows, otherwise a sticky header and one item per row.
private fun LazyListScope.priceTable(
    rows: List<RoamingCalcRow>,
    isFetching: Boolean,
    type: RoamingContentType,
    sorting: SortingState,
    onSort: (SortType) -> Unit,
) {
    when {
        // Fetching is checked first, so the spinner replaces both the empty state and any old rows
        // until loading ends.
        isFetching -> item(key = "spinner") {
            Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                contentAlignment = Alignment.Center,
            ) { KitSpinner() }
        }

        rows.isEmpty() -> item(key = "empty") {
            Text(
                text = "Нет доступных направлений для вашего тарифа.",
                color = SuperAppTheme.colors.basicTextSecondary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            )
        }

        else -> {
            // The header stays pinned at the top while the rows scroll under it.
            stickyHeader(key = "table-header") {
                TableHeader(type, sorting, onSort)
            }
            // isLast is true only for the final index. This branch is never reached with an empty
            // list.
            itemsIndexed(rows) { index, row ->
                TableRow(
                    row = row,
                    type = type,
                    index = index,
                    isLast = index == rows.lastIndex,
                )
            }
        }
    }
}

// Fixed widths for the operator and subscription cells, otherwise weights shared across the row.
private fun Modifier.cellWidth(
    row: RowScope,
    cell: RoamingCell,
    fixed: Boolean,
): Modifier = with(row) {
    if (fixed) {
        when (cell) {
            RoamingCell.OPERATOR -> this@cellWidth.width(124.dp)
            RoamingCell.SUBSCRIPTION -> this@cellWidth.width(70.dp)
            // In fixed mode the price cell takes whatever is left after the fixed 124dp plus 70dp,
            // which is 194dp.
            RoamingCell.PRICE -> this@cellWidth.weight(1f)
        }
    } else {
        // Weights 1 : 0.7 : 0.6 split the row width in proportion to a total of 2.3. For example,
        // 230dp of width gives 100dp, 70dp and 60dp.
        this@cellWidth.weight(
            when (cell) {
                RoamingCell.OPERATOR -> 1f
                RoamingCell.SUBSCRIPTION -> 0.7f
                RoamingCell.PRICE -> 0.6f
            }
        )
    }
}

// Clips to the rounded shape, fills it and draws a 1dp border along the same shape.
private fun Modifier.tableSlice(
    roundsTop: Boolean,
    roundsBottom: Boolean,
    background: Color,
    stroke: Color,
): Modifier {
    val radius = 8.dp
    // With neither flag set, the shape is a plain rectangle, so middle slices stack without
    // rounded gaps.
    val top = if (roundsTop) radius else 0.dp
    val bottom = if (roundsBottom) radius else 0.dp
    val shape = RoundedCornerShape(
        topStart = top,
        topEnd = top,
        bottomEnd = bottom,
        bottomStart = bottom,
    )
    // Clipping comes before the background so the fill keeps the rounded corners. The border uses
    // the same shape so its outline matches the clip.
    return this.clip(shape).background(background).border(1.dp, stroke, shape)
}
