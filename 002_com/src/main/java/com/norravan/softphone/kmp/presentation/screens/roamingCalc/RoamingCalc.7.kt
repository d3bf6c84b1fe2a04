package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.softphone.lk.presentation.superapp.SuperAppLkFormatting
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitAccentSecondaryBackground
import com.norravan.superapp.designsystem.kitBackgroundSecondary
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_roaming_no_price
import org.jetbrains.compose.resources.stringResource

@Suppress("FunctionName")
@Composable
private fun HeadingCell(
    text: String,
    alignment: Alignment,
    inset: Dp,
    modifier: Modifier = Modifier,
) {
    // The box fills the row height so that vertical alignment uses the full cell.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .padding(horizontal = inset),
        contentAlignment = alignment,
    ) {
        HeadingText(text = text)
    }
}

@Suppress("FunctionName")
@Composable
private fun HeadingText(text: String, modifier: Modifier = Modifier) {
    val colors = SuperAppTheme.colors
    // Header text never wraps. Text that does not fit is cut off with no ellipsis.
    Text(
        text = text,
        modifier = modifier,
        style = TypographyTokens.ds12Regular.toTextStyle(),
        color = colors.basicTextPrimary,
        maxLines = 1,
        overflow = TextOverflow.Clip,
        softWrap = false,
    )
}

@Suppress("FunctionName")
@Composable
private fun TableRow(
    row: RoamingCalcRow,
    type: RoamingContentType,
    index: Int,
    isLast: Boolean,
) {
    val colors = SuperAppTheme.colors
    val columns = type.sortColumns
    // With a single sort column the layout switches to fixed mode. The 12 dp horizontal spacing
    // then moves from the row onto each cell, so every cell keeps its own inset.
    val fixedLayout = columns.size == 1
    // Connected rows are highlighted, the others alternate between two backgrounds
    val stripeColor = when {
        // The connected check comes first, so a connected row keeps its highlight whatever its
        // index.
        row.isConnected -> SuperAppTheme.kitAccentSecondaryBackground
        index % 2 == 0 -> colors.basicBackgroundPrimary
        else -> SuperAppTheme.kitBackgroundSecondary
    }
    val cellInset = if (fixedLayout) 12.dp else 0.dp
    // The label is resolved once here rather than inside the per-column loop.
    val noLimitLabel = stringResource(Res.string.sa_roaming_no_price)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .tableSlice(
                false,
                isLast,
                stripeColor,
                colors.basicBorderPrimary,
            )
            .padding(horizontal = if (fixedLayout) 0.dp else 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        BodyCell(
            row.price.network,
            TextAlign.Start,
            cellInset,
            Modifier.cellWidth(this, RoamingCell.OPERATOR, fixedLayout),
        )
        BodyCell(
            row.price.subscriptionName,
            TextAlign.Center,
            cellInset,
            Modifier.cellWidth(this, RoamingCell.SUBSCRIPTION, fixedLayout),
        )
        // One price cell is drawn per sort column, in the order of type.sortColumns.
        columns.forEach { column ->
            val price = row.price.priceOf(column)
            // A null price shows the no-price label instead of a formatted amount, so a missing
            // price never appears as zero.
            BodyCell(
                price?.let { SuperAppLkFormatting.money(it, "") } ?: noLimitLabel,
                TextAlign.Center,
                cellInset,
                Modifier.cellWidth(this, RoamingCell.PRICE, fixedLayout),
            )
        }
    }
}
