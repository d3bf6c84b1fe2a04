/*
 * Renders a circular floating action button whose look switches on a dark-theme flag. In dark mode
 * it gets a 2dp accent border, a background-coloured container and accent-coloured content.
 * Otherwise it uses the FAB container colour and the tertiary icon colour. Elevation is flattened
 * to zero, and the ripple comes from a theme ripple config supplied through a composition local.
 */
package com.norravan.softphone.core_ui.views.clickables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.onBackgroundThemeRippleConfig

import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun DefaultFab(
    modifier: Modifier = Modifier,
    isDarkTeme: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // The provider scopes the ripple override to this button and its content, leaving the caller's
    // ripple configuration untouched outside it.
    CompositionLocalProvider(
        LocalRippleConfiguration provides onBackgroundThemeRippleConfig()
    ) {
        FloatingActionButton(
            shape = CircleShape,
            modifier = modifier
                .then(
                    if (isDarkTeme) {
                        // Appended after the caller's modifier; in light mode the bare Modifier
                        // leaves the caller's chain unchanged.
                        Modifier.border(
                            border = BorderStroke(2.dp, Theme.colors.focusAccentColor),
                            shape = CircleShape
                        )
                    } else {
                        Modifier
                    }
                ),
            elevation = FloatingActionButtonDefaults.elevation(
                defaultElevation = 0.dp
            ),
            containerColor = if (isDarkTeme) {
                Theme.colors.primaryBackgroundColor
            } else Theme.colors.fabContainerColor,
            contentColor = if (isDarkTeme) {
                Theme.colors.focusAccentColor
            } else Theme.colors.tertiaryIconColor,
            onClick = onClick,
            content = content
        )
    }
}

@Preview(showBackground = true)
@Composable
internal fun PreviewDefaultFab() {
    // Only the light variant with empty content is previewed, so the dark border and colours do
    // not appear here.
    DefaultFab(
        isDarkTeme = false,
        onClick = {},
        content = {}
    )
}
