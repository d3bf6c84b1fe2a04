/*
 * Draws one full-width menu row that calls onClick when tapped and is announced to accessibility
 * as a button. The optional icon comes first at a fixed 18 dp in the secondary text color, 8 dp
 * before the label in the primary text color. A null icon leaves just the label.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** One row of a Back Office context menu: an optional leading icon and the label. */
@Composable
internal fun BackofficeMenuItem(icon: ImageVector?, label: String, onClick: () -> Unit) {
    // Padding comes after clickable in the chain, so the whole padded area reacts to taps and
    // shows the ripple, not just the icon and text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (icon != null) {
            // With a null contentDescription, accessibility services announce only the label text
            // for this row.
            Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = SuperAppTheme.colors.basicTextSecondary)
        }
        Text(label, style = TypographyTokens.ds14Regular.toTextStyle(), color = SuperAppTheme.colors.basicTextPrimary)
    }
}
