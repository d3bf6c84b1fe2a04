package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import androidx.compose.runtime.Composable
import com.norravan.softphone.core.model.showcase.TariffShowcase

@Composable
fun SubscriptionTariffItem(
    tariff: TariffShowcase,
    onClick: () -> Unit,
    isDarkTheme: Boolean,
) {
    // Dark theme turns on the theme-following background image; light theme leaves it off.
    EsimTariffItem(
        isBackgroundImageFollowThemeEnabled = isDarkTheme,
        tariff = tariff,
        onClick = onClick,
    )
}
