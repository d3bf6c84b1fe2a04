package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core_ui.extensions.getNonScaledSp
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_bottom_sheet_header_beauty_title
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_bottom_sheet_header_cost_title
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_bottom_sheet_header_number_title
import org.jetbrains.compose.resources.stringResource

// Sticky header of the numbers bottom sheet: column titles for number, beauty and cost.
@Composable
private fun numbersStickyHeader(
    modifier: Modifier,
    scope: LazyItemScope,
    index: Int
) {
    scope.apply {
        // The opaque background keeps list rows that scroll under the pinned header from showing
        // through it.
        Column(
            modifier = Modifier
                .background(Theme.colors.primaryBackgroundColor)
        ) {
            // Sticky header content
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .height(40.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Row weights are relative and here sum to 1.1, so the columns get about 45%, 27%
                // and 27% of the width (0.5/1.1 and 0.3/1.1). The caller's modifier is applied
                // before each weight, so it affects all three titles.
                Text(
                    text = stringResource(Res.string.showcase_phone_numbers_number_bottom_sheet_header_number_title),
                    modifier = modifier.weight(0.5f),
                    color = Theme.colors.secondaryTextColor,
                    fontSize = getNonScaledSp(12.sp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.regular12
                )
                // Centred so the title sits over the middle column.
                Text(
                    text = stringResource(Res.string.showcase_phone_numbers_number_bottom_sheet_header_beauty_title),
                    modifier = modifier.weight(0.3f),
                    color = Theme.colors.secondaryTextColor,
                    fontSize = getNonScaledSp(12.sp),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.regular12
                )
                // End-aligned so the cost title lines up with the right padding edge.
                Text(
                    text = stringResource(Res.string.showcase_phone_numbers_number_bottom_sheet_header_cost_title),
                    modifier = modifier.weight(0.3f),
                    color = Theme.colors.secondaryTextColor,
                    fontSize = getNonScaledSp(12.sp),
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.regular12
                )
            }
            // Divider underneath
            HorizontalDivider(
                color = Theme.colors.borderColorPrimary
            )
        }
    }
}

// Item key for the numbers list.
private fun key(index: Int, item: ShowcasePhoneNumber): Any = item.voipNumber
