package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.headerForegroundColor
import com.norravan.softphone.core_ui.theme.headerRowBackground
import com.norravan.softphone.core_ui.theme.headerScaffoldBackground
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.BottomNavigationItems

@Composable
fun WhatsNewPreviewHeader(title: String, isDarkTheme: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .headerScaffoldBackground(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(Defaults.headerHeight)
                .headerRowBackground()
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Matches the spacer after the title, so the centred title sits in the middle of the
            // row; changing only one shifts it sideways.
            DefaultSpacer(isVertical = false, size = Theme.spacers.x12)
            // weight(1f) gives the title only the width the spacers leave, and with maxLines = 1 a
            // long title is cut with an ellipsis instead of overflowing the fixed-height header.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = headerForegroundColor(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.medium18,
            )
            DefaultSpacer(isVertical = false, size = Theme.spacers.x12)
        }
        // The divider separates the header from the content only in the dark theme
        if (isDarkTheme) {
            HorizontalDivider(color = Theme.colors.borderColorPrimary)
        }
    }
}

/**
 * Holds no state: the caller owns selectedIndex and must update it from onSelect for the selection
 * to change.
 */
@Composable
private fun WhatsNewClassicNavPreview(
    isDarkTheme: Boolean,
    items: List<BottomNavigationItems>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) {
    // Paints the background behind the bar, which the bar does not draw itself here.
    Surface(color = Theme.colors.secondaryBackgroundColor) {
        ClassicBottomNavigationBar(
            items = items,
            selectedIndex = selectedIndex,
            isDarkTheme = isDarkTheme,
            onSelect = onSelect,
        )
    }
}
