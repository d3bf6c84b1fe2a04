package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.composition.UpdatedDesignLayoutInfo
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.BottomNavigationItems

/** Height of the preview body below the header. */
private val WhatsNewDesignPreviewBodyHeight = 120.dp

/**
 * Miniature navigation preview for the What's New illustration.
 *
 * The updated vs old layout is chosen by passing [isUpdatedDesignEnabled] to [ThemeProvider]
 * for this subtree only.
 */
@Composable
fun WhatsNewDesignPreview(
    isDarkTheme: Boolean,
    isUpdatedDesignEnabled: Boolean,
) {
    // Selection lives only in this preview and starts on the first tab; it survives recomposition
    // but is not shared with the app's real navigation.
    val selectedNavTabIndex = remember { mutableIntStateOf(0) }
    // Only entries with a route appear as preview tabs; the entry set is fixed, so the filter runs
    // once.
    val previewNavTabs = remember {
        BottomNavigationItems.entries.filter { it.route != null }
    }
    val previewGap = Theme.spacers.x2
    val previewScrimExtra = if (isUpdatedDesignEnabled) Theme.spacers.x5 else 0.dp
    // Keyed on all three inputs so clearance is rebuilt when the design flag or spacing changes.
    val uLayout = remember(isUpdatedDesignEnabled, previewGap, previewScrimExtra) {
        // Space kept free above the bottom edge for the floating nav bar
        val clearance = if (isUpdatedDesignEnabled) {
            Defaults.floatingBottomNavBarHeight + previewGap
        } else {
            // The old design has no floating bar, so nothing is reserved.
            0.dp
        }
        // The last value is the sum: a 64.dp bar, 8.dp gap and 20.dp extra give 72.dp + 20.dp =
        // 92.dp.
        UpdatedDesignLayoutInfo(
            isUpdatedDesignEnabled,
            clearance,
            previewScrimExtra,
            clearance + previewScrimExtra,
        )
    }

    ThemeProvider(
        isDarkTheme = isDarkTheme,
        isUpdatedDesignEnabled = isUpdatedDesignEnabled,
    ) {
        PreviewSurface(
            isDarkTheme = isDarkTheme,
            previewLayoutInfo = uLayout,
            previewItems = previewNavTabs,
            selectedNavTabIndex = selectedNavTabIndex,
            isDarkThemeParam = isDarkTheme,
            isUpdatedDesignParam = isUpdatedDesignEnabled
        )
    }
}

/** Swallows taps over the preview's header and body, without a ripple. */
@Composable
private fun BoxScope.WhatsNewPreviewClickBlockerForNav() {
    // Covers only the header plus body height; taps below it still reach what lies underneath.
    Box(
        Modifier
            .align(Alignment.TopCenter)
            .fillMaxWidth()
            .height(Defaults.headerHeight + WhatsNewDesignPreviewBodyHeight)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = {},
            )
    )
}
