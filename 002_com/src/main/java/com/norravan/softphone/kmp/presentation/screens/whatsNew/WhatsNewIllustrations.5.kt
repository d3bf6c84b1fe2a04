package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bottom_nav_bar_phone
import org.jetbrains.compose.resources.stringResource

// Preview of a fake sheet page: a header followed by a stack of placeholder bars.
@Composable
private fun WhatsNewSheetPreviewFakePage(
    isDarkTheme: Boolean,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes before the background, so any padding it adds stays outside the
    // filled area.
    Column(
        modifier = modifier.background(Theme.colors.primaryBackgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WhatsNewPreviewHeader(title = stringResource(Res.string.bottom_nav_bar_phone), isDarkTheme = isDarkTheme)
        // spacedBy puts the x2 gap only between bars, not before the first or after the last.
        Column(
            modifier = Modifier.fillMaxWidth().padding(
                horizontal = Theme.spacers.x4, vertical = Theme.spacers.x3
            ),
            verticalArrangement = Arrangement.spacedBy(Theme.spacers.x2),
            horizontalAlignment = Alignment.Start,
        ) {
            repeat(3) {
                // clip must come before background, or the fill is drawn square and the rounded
                // corners never show. The 0.12 alpha tint of the secondary text colour keeps the
                // bars faint on either theme.
                Box(
                    modifier = Modifier.fillMaxWidth().height(Theme.spacers.x3)
                        .clip(RoundedCornerShape(Theme.spacers.x1))
                        .background(Theme.colors.secondaryTextColor.copy(alpha = 0.12f)),
                )
            }
        }
    }
}
