/*
 * Lays out one selectable phone-number row: a radio button, a spacer, the formatted number, a
 * beauty icon and the price. A click on the radio button sends this number to onSelect. The outer
 * modifier is applied only to the three weighted children, not to the inner Row.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.clickables.DefaultRadioButton
import com.norravan.softphone.kmp.presentation.extensions.getBeautyColor
import com.norravan.softphone.kmp.presentation.extensions.getBeautyPainterResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_check_mark
import org.jetbrains.compose.resources.stringResource

/**
 Content of a number row, passed to DefaultBottomSheetColumnItem.
 */
internal class NumberRowContent(
    private val isSelected: Boolean,
    private val onSelect: (ShowcasePhoneNumber) -> Unit,
    private val number: ShowcasePhoneNumber,
    private val modifier: Modifier,
    private val selectedBeauty: ShowcaseBeauties
) {
    @Composable
    operator fun invoke(p1: RowScope) = p1.run {
        // Weight 1f makes the inner row take all width left over in the parent RowScope.
        Row(
            modifier = Modifier.weight(
                weight = 1f
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Keyed on onSelect and number, so the lambda instance is kept across recompositions
            // until either of them changes.
            val selectItem = remember(key1 = onSelect, key2 = number) {
                { onSelect(number) }
            }
            // The radio button and spacer have no weight, so they take their own width first.
            DefaultRadioButton(
                selected = isSelected,
                onClick = selectItem
            )
            DefaultSpacer(vertical = false, dp = Theme.spacers.x2)
            // The remaining width is split 0.5 : 0.3 : 0.3 among number, icon and price. For
            // example, 300dp left gives about 136dp, 82dp and 82dp.
            Text(
                text = number.formattedPhoneNumber,
                modifier = modifier.weight(
                    weight = .5f
                ),
                color = Theme.colors.primaryTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = if (isSelected) Theme.typography.medium14 else Theme.typography.regular14
            )
            // Painter and tint come from selectedBeauty, which is passed to this row from outside
            // rather than read from number.
            Icon(
                painter = selectedBeauty.getBeautyPainterResource(),
                contentDescription = stringResource(Res.string.cd_check_mark),
                modifier = modifier.weight(
                    weight = .3f
                ),
                tint = selectedBeauty.getBeautyColor()
            )
            // Price and symbol are joined by a space. For example, price 150 and symbol "$" give
            // "150 $".
            Text(
                text = "${number.price} ${number.currencySymbol}",
                modifier = modifier.weight(
                    weight = .3f
                ),
                color = Theme.colors.primaryTextColor,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.medium16
            )
        }
    }
}
