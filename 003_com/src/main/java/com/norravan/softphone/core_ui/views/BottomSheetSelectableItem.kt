/*
 * Draws one selectable row for a bottom sheet list: the caller's content on the left, a check mark
 * at the end when the row is selected, and a full-width 1.dp divider under it. The row height
 * comes from ButtonSizes.PRIMARY and the side padding from Defaults, so stacked items line up with
 * each other. Two previews show the selected and unselected states.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme

import torbeto.core_ui.generated.resources.Res
import torbeto.core_ui.generated.resources.ic_check_mark

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * selected only decides whether the check mark is composed. checkMarkResId lets callers swap the
 * icon drawable and defaults to ic_check_mark.
 */
@Composable
fun BottomSheetSelectableItem(
    modifier: Modifier = Modifier,
    selected: Boolean,
    checkMarkResId: DrawableResource = Res.drawable.ic_check_mark,
    content: @Composable () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // Item
        Box(
            modifier = Modifier
                .height(ButtonSizes.PRIMARY.height),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = Defaults.primaryScreenHorizontalPadding
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The weight gives the content box the width left over after the icon is measured,
                // so long content shrinks or wraps instead of pushing the check mark out. When the
                // row is unselected, the content gets the whole row.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    content.invoke()
                }

                // Selection
                if (selected) {
                    // The tint comes from the theme colors, not from the drawable's own colors.
                    Icon(
                        painter = painterResource(checkMarkResId),
                        contentDescription = "check mark",
                        tint = Theme.colors.secondaryIconColor
                    )
                }
            }
        }

        // Divider
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = Theme.colors.borderColorPrimary,
            thickness = 1.dp
        )
    }
}

/**
 * This preview shows the state with the check mark visible; the next one shows it hidden.
 */
@Preview(showBackground = true)
@Composable
fun PreviewBottomSheetSelectableItemSelected() {
    BottomSheetSelectableItem(
        selected = true
    ) {
        SampleText()
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewBottomSheetSelectableItemUnselected() {
    BottomSheetSelectableItem(
        selected = false
    ) {
        SampleText()
    }
}

@Composable
private fun SampleText() {
    Text("Пробник")
}
