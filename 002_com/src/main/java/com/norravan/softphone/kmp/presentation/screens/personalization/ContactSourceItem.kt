/*
 * Renders one selectable row in a list of contact source choices. It maps a ContactSourceMode to a
 * localized label, shows that label with a heavier text style and a check mark when selected, and
 * draws a full-width divider below. The row keeps no state of its own: the caller passes selected
 * and receives taps through onSelect, so the caller must update selected for the check mark to
 * move.
 */
package com.norravan.softphone.kmp.presentation.screens.personalization

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.contact.ContactSourceMode
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_check_mark
import torbeto.composeapp.generated.resources.contact_source_address_book
import torbeto.composeapp.generated.resources.contact_source_both
import torbeto.composeapp.generated.resources.contact_source_device
import torbeto.composeapp.generated.resources.ic_check_mark
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun ContactSourceItem(mode: ContactSourceMode, selected: Boolean = false, onSelect: () -> Unit) {
    // A when used as an expression must cover every case, so a new mode value will not compile
    // until it is given a label string here.
    val label =
        stringResource(
            when (mode) {
                ContactSourceMode.DEVICE -> Res.string.contact_source_device
                ContactSourceMode.ADDRESS_BOOK -> Res.string.contact_source_address_book
                ContactSourceMode.BOTH -> Res.string.contact_source_both
            },
        )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The fixed primary button height keeps every row the same height whether or not the 24 dp
        // icon is shown; the clickable area covers the label and icon but not the divider.
        Box(
            modifier =
                Modifier
                    .height(ButtonSizes.PRIMARY.height)
                    .clickable(onClick = onSelect),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = Defaults.primaryScreenHorizontalPadding,
                            vertical = 0.dp,
                        ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Selection is shown twice, by the medium instead of regular 14 style here and by
                // the trailing check mark below.
                val textStyle =
                    if (selected) {
                        Theme.typography.medium14
                    } else {
                        Theme.typography.regular14
                    }

                // Weight 1f gives the label all width the icon leaves, which pushes the check mark
                // to the end edge.
                Text(
                    text = label,
                    modifier = Modifier.weight(1f),
                    color = Theme.colors.primaryTextColor,
                    style = textStyle,
                )
                if (selected) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_check_mark),
                        contentDescription = stringResource(Res.string.cd_check_mark),
                        modifier = Modifier.size(24.dp),
                        tint = Theme.colors.secondaryIconColor,
                    )
                }
            }
        }

        // The divider sits outside the clickable Box, so every item draws one, including the last
        // in a list.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = Theme.colors.borderColorPrimary,
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun PreviewContactSourceItem() {
    // Shows the selected state so the check mark and medium style appear; onSelect does nothing
    // here.
    ContactSourceItem(mode = ContactSourceMode.DEVICE, selected = true, onSelect = {})
}
