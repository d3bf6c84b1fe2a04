/*
 * Draws one selectable option as a top divider, a radio button beside a title, and a description
 * beneath. The item holds no selection state: the caller passes selected and must update it in
 * onClick.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.norravan.softphone.core_ui.extensions.noRippleClickable
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.clickables.DefaultRadioButton

import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun EntryModeItem(
    selected: Boolean,
    title: String,
    description: String,
    onClick: () -> Unit,
) {
    // Taps anywhere on the column, including the description and spacing, call the same onClick as
    // the radio button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The divider sits only above the item, so stacked items are separated from each other but
        // the last one has no closing line.
        HorizontalDivider(
            color = Theme.colors.borderColorPrimary
        )

        DefaultSpacer(dp = Theme.spacers.x4)

        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            DefaultRadioButton(selected = selected, onClick = onClick)

            // Horizontal gap between the radio button and the title
            DefaultSpacer(vertical = false, dp = Theme.spacers.x2)

            Text(
                text = title,
                color = Theme.colors.primaryTextColor,
                style = Theme.typography.regular16
            )
        }

        DefaultSpacer(dp = Theme.spacers.x2)

        Text(
            text = description,
            color = Theme.colors.secondaryTextColor,
            style = Theme.typography.regular14
        )

        // This bottom gap matches the x4 gap under the divider, so the content sits evenly between
        // the lines.
        DefaultSpacer(dp = Theme.spacers.x4)
    }
}

/**
 * Design-time preview only, with fixed sample text and a click that does nothing.
 */
@Preview(showBackground = true)
@Composable
fun PreviewCheckBoxItem() {
    EntryModeItem(
        selected = true,
        title = "Одноразовый пароль",
        description = "При каждом входе будет отправлен одноразовый код на email, либо passwordCall",
        onClick = {}
    )
}
