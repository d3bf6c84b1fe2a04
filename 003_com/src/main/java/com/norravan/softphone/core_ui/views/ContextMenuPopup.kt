/*
 * Shows a context menu as a popup placed at a given offset, with one clickable text row for each
 * item. Whether it is shown depends entirely on the caller's flag. A preview renders two sample
 * items at the origin.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.norravan.softphone.core_ui.theme.Theme
import org.jetbrains.compose.ui.tooling.preview.Preview
import kotlin.math.roundToInt

@Composable
fun ContextMenuPopup(
    showContextMenu: Boolean,
    onDismiss: () -> Unit,
    position: Offset,
    items: List<ContextMenuItem>
) {
    // Nothing is composed while the flag is false, so the popup stays visible until the caller
    // sets it back to false, for example from onDismiss.
    if (showContextMenu) {
        // Fractional offsets are rounded to whole pixels, so (12.6, 3.4) becomes (13, 3).
        Popup(
            offset = IntOffset(position.x.roundToInt(), position.y.roundToInt()),
            onDismissRequest = onDismiss
        ) {
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = Theme.colors.primaryBackgroundColor,
                tonalElevation = 8.dp,
                border = BorderStroke(
                    width = 1.dp,
                    color = Theme.colors.borderColorPrimary
                )
            ) {
                Column {
                    // Rows follow list order from top to bottom. An empty list leaves only the
                    // bordered surface.
                    items.forEach { item ->
                        Text(
                            text = item.text,
                            modifier = Modifier
                                .clickable {
                                    // Only the item's action runs here. The menu stays open unless
                                    // that action hides it.
                                    item.onClick()
                                }
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            color = Theme.colors.primaryTextColor,
                            style = Theme.typography.regular16,
                        )
                    }
                }
            }
        }
    }
}


@Preview(showBackground = true)
@Composable
fun PreviewContextMenuPopup() {
    val items = listOf(
        ContextMenuItem(
            text = "Item 1",
            onClick = {}
        ),
        ContextMenuItem(
            text = "Item 2",
            onClick = {}
        )
    )
    // Offset.Zero places the popup at its parent's origin.
    ContextMenuPopup(
        showContextMenu = true,
        onDismiss = {},
        position = Offset.Zero,
        items = items
    )
}
