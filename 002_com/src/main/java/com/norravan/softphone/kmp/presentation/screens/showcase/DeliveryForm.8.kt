package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.clickables.DefaultRadioButton
import kotlinx.collections.immutable.ImmutableList

// region Address Bottom Sheet

// Address rows of the delivery bottom sheet: each address is a tappable row with a radio button,
// a title, an address line and a divider below it.
@Composable
fun ColumnScope.AddressBottomSheetItems(
    addresses: ImmutableList<AddressItem>,
    selectedAddress: String,
    otherAddressDescription: String,
    onAddressSelect: (String) -> Unit
) {
    // Rows go straight into the caller's column, so an empty list adds nothing. Items sharing the
    // same address are all selected together, and so are several empty-address items.
    addresses.forEach { addressItem ->
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onAddressSelect(addressItem.address) }
        ) {
            // An item with an empty address stands for "other address": it is selected
            // when no item with a real address matches the selected one.
            val isSelected =
                if (addressItem.address.isEmpty()) addresses.none { address -> address.address == selectedAddress && address.address.isNotEmpty() }
                else addressItem.address == selectedAddress

            Column {

                Box(
                    contentAlignment = Alignment.CenterStart,
                    modifier = Modifier.padding(
                        horizontal = Defaults.primaryScreenHorizontalPadding,
                        vertical = Theme.spacers.x4
                    )
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Tapping the radio button reports the same value as tapping the row. For
                        // the "other address" item that value is an empty string, so no real
                        // address matches it afterwards and only that item shows as selected.
                        DefaultRadioButton(isSelected = isSelected, onClick = { onAddressSelect(addressItem.address) })

                        DefaultSpacer(isVertical = false, size = Theme.spacers.x3)

                        // The weight gives the texts only the width left after the radio button
                        // and spacer, so a long address is cut off with an ellipsis.
                        Column(modifier = Modifier.weight(1f)) {

                            Text(
                                addressItem.title,
                                color = Theme.colors.primaryTextColor,
                                style = Theme.typography.regular14
                            )

                            DefaultSpacer(size = Theme.spacers.x1)

                            // An empty address shows the description instead of a blank line.
                            Text(
                                text = addressItem.address.ifEmpty { otherAddressDescription },
                                color = Theme.colors.secondaryTextColor,
                                style = Theme.typography.regular14,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                }

                // The divider sits outside the padded box, so it spans the full width.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = Theme.colors.borderColorPrimary
                )
            }
        }
    }
}

// endregion
