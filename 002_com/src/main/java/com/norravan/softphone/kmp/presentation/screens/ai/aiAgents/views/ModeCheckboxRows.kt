/*
 * Draws checkbox rows for choosing modes, with the checked state and callbacks held by the caller,
 * so nothing toggles here by itself. The single row makes its whole width a tap target. The
 * multi-item row places several small labelled checkboxes side by side, and only the checkboxes
 * react to taps. Both rows use the primary button height and 20dp side padding, so stacked rows
 * line up.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.extensions.getNonScaledSp
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.clickables.DefaultCheckbox

/**
 * The box only looks ticked when the caller's state flips in onClick and it passes the new checked
 * value back in.
 */
@Composable
fun ModeCheckboxRow(
    text: String,
    checked: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .height(ButtonSizes.PRIMARY.height)
            .fillMaxWidth()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            DefaultCheckbox(
                checked = checked,
                onCheckedChange = { onClick() }
            )
            DefaultSpacer(vertical = false, dp = Theme.spacers.x2)
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = Theme.colors.primaryTextColor,
                style = Theme.typography.regular14
            )
        }
    }
}

/**
 * Each Triple holds a label, a checked flag and a callback, in that order; an empty list leaves a
 * blank row at full height.
 */
@Composable
fun ModeCheckboxTripleRow(
    items: List<Triple<String, Boolean, () -> Unit>>
) {
    Box(
        modifier = Modifier
            .height(ButtonSizes.PRIMARY.height)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With SpaceBetween and three groups, the first sits at the left padding, the last at
            // the right, and the middle one is centred in the space between them.
            items.forEach { (text, checked, onClick) ->
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    DefaultCheckbox(
                        checked = checked,
                        onCheckedChange = { onClick() }
                    )
                    DefaultSpacer(vertical = false, dp = Theme.spacers.x1)
                    Text(
                        text = text,
                        color = Theme.colors.primaryTextColor,
                        fontSize = 12.sp.getNonScaledSp(),
                        style = Theme.typography.regular12
                    )
                }
            }
        }
    }
}
