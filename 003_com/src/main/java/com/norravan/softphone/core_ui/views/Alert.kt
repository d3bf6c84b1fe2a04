/*
 * Draws a full-width notice row that pairs an info icon with a line of text, both keyed to the
 * warning accent of the current palette.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme

/** Notice banner: an info glyph and [text] on a soft warning fill. */
@Composable
fun Alert(text: String, modifier: Modifier = Modifier) {
    // The row fills the width, then paints a 15 percent alpha warning fill in the default primary
    // shape, and pads 12 dp inside it; padding after background keeps the fill under the padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Theme.colors.warningAccentColor.copy(alpha = 0.15f), RoundedCornerShape(Defaults.primaryShape))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The icon has no content description, so accessibility services read only the text; it is
        // tinted with the full-strength warning colour.
        Icon(Icons.Outlined.Info, contentDescription = null, tint = Theme.colors.warningAccentColor, modifier = Modifier.size(20.dp))
        // The text stays in the primary text colour rather than the warning colour, which appears
        // only as the tint and the faint fill.
        Text(text, style = Theme.typography.regular14, color = Theme.colors.primaryTextColor)
    }
}
