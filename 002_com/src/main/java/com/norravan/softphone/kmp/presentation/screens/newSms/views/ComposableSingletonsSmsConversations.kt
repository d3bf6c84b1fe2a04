package com.norravan.softphone.kmp.presentation.screens.newSms.views

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

import com.norravan.softphone.core_ui.theme.Theme

// Horizontal divider in the theme's primary border color
internal val smsConversationsDivider: @Composable () -> Unit = {
    HorizontalDivider(
        color = Theme.colors.borderColorPrimary
    )
}
