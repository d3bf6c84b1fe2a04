/*
 * Draws one tappable row for a bottom sheet list, followed by a divider line. The caller's content
 * goes into a padded, left-aligned row inside a fixed-height box that handles the tap. The other
 * two functions only supply sample content and a preview.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.clickables.DefaultRadioButton
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun DefaultBottomSheetColumnItem(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean = false,
    onClick: () -> Unit,
    content: @Composable (RowScope.() -> Unit),
) {
    Column {
        // The caller's modifier applies to this box, not the Column. The height is fixed to the
        // primary button height.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(ButtonSizes.PRIMARY.height)
                .clickable { onClick.invoke() },
            contentAlignment = Alignment.Center
        ) {
            // The row fills the box's width, so the box's centre alignment only centres it
            // vertically and the content starts 24dp from the left edge.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                content()
            }
        }
        // The divider sits outside the clickable box, so tapping it does nothing.
        HorizontalDivider(
            color = Theme.colors.borderColorPrimary
        )
    }
}

/**
 * Sample content for the preview: a selected radio button, a horizontal spacer and a label.
 */
@Composable
fun MockContent() {
    DefaultRadioButton(
        selected = true,
        onClick = {})

    DefaultSpacer(vertical = false, size = SpacerSizes.TERTIARY)

    Text("Пробник")
}

@Preview(showBackground = true)
@Composable
fun PreviewDefaultBottomSheetColumnItem() {
    DefaultBottomSheetColumnItem(onClick = {}) {
        MockContent()
    }
}
