/*
 * Renders one tappable list row: a rounded, clickable column holding a top divider, then a
 * fixed-height row with a tinted icon and one-line title on the left and an arrow on the right.
 * Stacked items get one divider between neighbours because each draws only its own top line. Only
 * the item flagged isLast also draws a bottom line to close the list. A preview shows one entry
 * built from its resources.
 */
package com.norravan.softphone.kmp.presentation.screens.more

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_arrow
import torbeto.composeapp.generated.resources.ic_arrow

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.resources.vectorResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun ScreenItem(title: String, icon: ImageVector, isLast: Boolean = false, onClick: () -> Unit) {
    // The clip comes before clickable, so the press ripple stays inside the 8dp rounded corners
    // instead of filling a square.
    Column(
        modifier =
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Every item draws this top divider, which also serves as the line between it and the item
        // above.
        HorizontalDivider(color = Theme.colors.borderColorPrimary)
        // The height is taken from the primary button size, so all rows match it, and SpaceBetween
        // pushes the arrow to the far right.
        Row(
            modifier = Modifier.fillMaxWidth().height(ButtonSizes.PRIMARY.height).padding(horizontal = 12.dp, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // The title is also passed as the icon's content description.
                Icon(imageVector = icon, title, modifier = Modifier.size(24.dp), tint = Theme.colors.secondaryIconColor)
                DefaultSpacer(vertical = false)
                // A long title is cut to one line with an ellipsis rather than wrapping inside the
                // fixed row height.
                Text(
                    text = title,
                    color = Theme.colors.primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.regular16,
                )
            }
            // Back arrow rotated to point forward
            Icon(
                imageVector = vectorResource(Res.drawable.ic_arrow),
                contentDescription = stringResource(Res.string.cd_arrow),
                modifier = Modifier.size(16.dp).rotate(180f),
                tint = Theme.colors.primaryIconColor,
            )
        }
        // Only the last item closes the list with a bottom line; adding it to every item would
        // double each line between rows.
        if (isLast) {
            HorizontalDivider(color = Theme.colors.borderColorPrimary)
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun PreviewScreenItem() {
    // isLast keeps its default of false here, so the preview shows only the top divider.
    val item = MoreItems.SHOWCASE
    ScreenItem(title = stringResource(item.titleResId), icon = vectorResource(item.iconResId), onClick = {})
}
