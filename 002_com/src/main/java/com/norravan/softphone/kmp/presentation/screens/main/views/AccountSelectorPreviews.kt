/*
 * Draws a horizontal divider in the theme's primary border color; the LazyItemScope receiver
 * limits calls to lazy list item content.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import com.norravan.softphone.core_ui.theme.Theme

@Composable
private fun LazyItemScope.accountSelectorDivider() {
    HorizontalDivider(
        color = Theme.colors.borderColorPrimary
    )
}
