package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.UpdatedDesignBottomNavOverlay
import com.norravan.softphone.kmp.presentation.screens.whatsNew.preview.WhatsNewPreviewCallLogList
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.BottomNavigationItems
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bottom_nav_bar_phone
import org.jetbrains.compose.resources.stringResource

private val WhatsNewDesignPreviewBodyHeight = 500.dp

@Composable
private fun WhatsNewDesignPreviewContent(
    previewItems: List<BottomNavigationItems>,
    selectedIndex: MutableIntState,
    isDarkTheme: Boolean,
    isUpdatedDesignEnabled: Boolean
) {
    // Clip comes before background so the fill takes the rounded corners. The cleared semantics
    // hide the whole preview from accessibility services.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Theme.spacers.x6)
            .clip(RoundedCornerShape(Theme.spacers.x4))
            .background(Theme.colors.primaryBackgroundColor)
            .clearAndSetSemantics { }
    ) {
        // getOrNull keeps an out-of-range index, such as one past the end or an empty list, from
        // throwing, and falls back to the phone label.
        val previewTitle = stringResource(
            previewItems.getOrNull(selectedIndex.intValue)?.label
                ?: Res.string.bottom_nav_bar_phone
        )

        Column(modifier = Modifier.fillMaxWidth()) {
            WhatsNewPreviewHeader(
                title = previewTitle,
                isDarkTheme = isDarkTheme
            )

            // Fixed height plus clipToBounds keeps the body a constant size and cuts off any list
            // content that overflows it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(WhatsNewDesignPreviewBodyHeight)
                    .clipToBounds()
            ) {
                // Only index 0 has body content. Any other selection leaves the fixed-height body
                // empty.
                when (selectedIndex.intValue) {
                    0 -> WhatsNewPreviewCallLogList(
                        isDarkTheme = isDarkTheme,
                        isUpdatedDesignEnabled = isUpdatedDesignEnabled
                    )
                }
            }

            if (isUpdatedDesignEnabled) {
                UpdatedDesignBottomNavOverlay(
                    isEnabled = true,
                    isDarkTheme = isDarkTheme
                ) {
                    WhatsNewDesignPreviewOverlay(
                        isDarkTheme = isDarkTheme,
                        previewItems = previewItems,
                        selectedIndex = selectedIndex
                    )
                }
            } else {
                // Writing the tapped index back to the shared state also updates the title and
                // body above.
                WhatsNewClassicNavPreview(
                    isDarkTheme = isDarkTheme,
                    items = previewItems,
                    selectedIndex = selectedIndex.intValue,
                    onSelect = { index -> selectedIndex.intValue = index }
                )
            }
        }

        // Placed after the Column so that, inside the Box, it draws above the whole preview.
        WhatsNewPreviewClickBlockerForNav(scope = this)
    }
}
