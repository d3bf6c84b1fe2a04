/*
 * Draws a small accent-tinted icon button inside DefaultTooltip, which supplies the tooltip text
 * and the click handler that the button forwards. The caller's modifier goes to the tooltip
 * wrapper, while the button and the icon use fixed theme sizes.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

@Composable
fun OutboundDidPolicyMark(
    iconRes: DrawableResource,
    tooltipText: String,
    contentDescription: String,
    modifier: Modifier = Modifier
) {
    DefaultTooltip(
        tooltipText,
        modifier
    ) {
        // Setting the Material minimum interactive size to zero lets the button be exactly
        // Theme.spacers.x8, rather than being padded out to the default touch-target size.
        CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
            IconButton(
                onClick = it,
                modifier = Modifier.size(Theme.spacers.x8)
            ) {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = contentDescription,
                    modifier = Modifier.size(Theme.spacers.x5),
                    tint = Theme.colors.focusAccentColor
                )
            }
        }
    }
}
