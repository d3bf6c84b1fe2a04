package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.BottomNavigationItems
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.FloatingBottomNavigationBar
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.NavigationBarItem

// Floating bottom bar of the design preview; selection is kept as an index into previewItems.
@Composable
private fun WhatsNewDesignPreviewFloatingBar(
    isDarkTheme: Boolean,
    previewItems: List<BottomNavigationItems>,
    selectedIndex: MutableIntState
) {
    // Reads selectedIndex at call time, so selection changes show without rebuilding the lambda.
    // An index outside previewItems selects nothing instead of throwing.
    val isSelected = remember(previewItems) {
        { item: BottomNavigationItems ->
            previewItems.getOrNull(selectedIndex.intValue) == item
        }
    }

    val onSelect = remember(previewItems) {
        { item: BottomNavigationItems ->
            val index = previewItems.indexOf(item)
            // Items not in previewItems leave the selection unchanged. With duplicates, indexOf
            // picks the first match.
            if (index >= 0) {
                selectedIndex.intValue = index
            }
        }
    }

    FloatingBottomNavigationBar(
        isDarkTheme = isDarkTheme,
        isSelected = isSelected,
        onSelect = onSelect
    )
}

@Composable
private fun WhatsNewClassicNavPreviewContent(
    items: List<BottomNavigationItems>,
    selectedIndex: Int,
    isDarkTheme: Boolean,
    onSelect: (Int) -> Unit
) {
    // selectableGroup lets accessibility services treat the items as one single-choice group.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(Defaults.bottomNavBarHeight)
            .padding(horizontal = Theme.spacers.x2)
            .selectableGroup(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        items.forEachIndexed { index, item ->
            val isSelected = index == selectedIndex
            // Keyed on onSelect and index, so each item keeps the same click lambda across
            // recompositions until the callback changes.
            val onClick = remember(onSelect, index) { { onSelect(index) } }

            NavigationBarItem(
                currentScreen = item,
                isSelected = isSelected,
                isDarkTheme = isDarkTheme,
                onClick = onClick
            )
        }
    }
}
