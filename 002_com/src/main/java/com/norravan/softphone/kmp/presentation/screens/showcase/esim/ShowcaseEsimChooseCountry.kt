package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import com.norravan.softphone.core_ui.theme.Theme

/**
 * Extension on LazyItemScope, so it can only be called inside a lazy list item.
 */
@Composable
fun LazyItemScope.CountryListDivider() {
    HorizontalDivider(
        color = Theme.colors.borderColorPrimary
    )
}
