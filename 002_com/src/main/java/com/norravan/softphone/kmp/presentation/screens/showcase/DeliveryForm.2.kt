package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.extensions.noRippleClickable
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.clickables.DefaultRadioButton

/**
 * Selection state is owned by the caller and only requested through onSelect.
 */
@Composable
private fun DeliveryMethodOption(
    label: String,
    isSelected: Boolean,
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Border and click handler precede padding in the chain, so the outline sits at the outer edge
    // and the padded area is tappable too.
    Box(
        modifier = modifier
            .height(64.dp)
            .border(
                width = 1.dp,
                color = if (isSelected) {
                    Theme.colors.selectedColor
                } else {
                    Theme.colors.unselectedColor
                },
                shape = RoundedCornerShape(Theme.spacers.x3),
            )
            .noRippleClickable(onClick = onSelect)
            .padding(Theme.spacers.x3),
    ) {
        // Filling the fixed 64dp height lets CenterVertically center radio and label.
        Row(
            modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.spacedBy(Theme.spacers.x3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Same callback as the Box, so a tap on the radio or anywhere else in the option
            // selects it.
            DefaultRadioButton(isSelected = isSelected, onClick = onSelect)
            Text(
                text = label,
                style = Theme.typography.regular16,
                color = Theme.colors.primaryTextColor,
            )
        }
    }
}
