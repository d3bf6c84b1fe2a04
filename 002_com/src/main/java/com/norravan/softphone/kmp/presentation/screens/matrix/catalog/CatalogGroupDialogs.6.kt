package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme

// Draws a rounded, padded, tinted column and places its content inside it.
@Composable
private fun GroupPreviewFrame(content: @Composable () -> Unit) {
    // Clip comes before background so the tint follows the rounded corners; padding comes after,
    // keeping the spacing inside the tint.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(SuperAppTheme.colors.textFieldContainer)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) { content() }
}

/**
 * Emits a badge and a row with no container of its own, so the calling layout decides how they
 * stack and space.
 */
@Composable
private fun WidgetSizePreview(
    size: SizeClass,
    title: String,
    iconRole: IconColorRole,
    iconSize: Int,
    showBadge: Boolean,
) {
    SuperBadge(
        text = size.name,
        roled = NumericRole.Badge.copy(iconColorRole = iconRole, iconSize = iconSize, showBadge = showBadge),
        widthMode = SuperBadgeWidth.Fit,
        surfaceStyle = SuperBadgeSurface.Container,
    )
    // The tint derives from the same iconRole as both icons.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(widgetToneContainer(iconRole))
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SuperIcon(
            name = IconNames.Widgets,
            roled = NumericRole.Icon.copy(iconColorRole = iconRole, iconSize = iconSize),
        )
        // Only showBadge is overridden here; colour role and icon size keep the NumericRole.Badge
        // defaults.
        SuperBadge(text = title, roled = NumericRole.Badge.copy(showBadge = showBadge))
        SuperIcon(
            name = IconNames.Check,
            roled = NumericRole.Icon.copy(iconColorRole = iconRole, iconSize = iconSize),
        )
    }
}
