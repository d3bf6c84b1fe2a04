package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme

/**
 * Rounded card on the card background. The light theme adds a shadow (unless [withShadow] is
 * false); the dark theme never does. Clickable only with an [onClick] while [enabled]. The content
 * sits 16 dp inside the card unless [contentModifier] says otherwise.
 */
@Composable
fun DefaultCard(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean,
    enabled: Boolean = true,
    onClick: (() -> Unit)?,
    contentModifier: Modifier = Modifier.padding(16.dp),
    withShadow: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(Defaults.secondaryShape)
    Column(
        modifier = modifier
            .then(if (withShadow && !isDarkTheme) Modifier.shadow(4.dp, shape) else Modifier)
            .clip(shape)
            .background(Theme.colors.cardBackgroundColor)
            .then(if (onClick != null) Modifier.clickable(enabled = enabled, onClick = onClick) else Modifier)
            .then(contentModifier),
        content = content,
    )
}
