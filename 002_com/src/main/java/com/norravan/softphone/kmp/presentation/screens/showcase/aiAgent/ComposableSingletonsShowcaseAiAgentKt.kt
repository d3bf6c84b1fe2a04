/*
 * Supplies a composable lambda that renders one tariff showcase item, forwarding the tariff, an
 * optional click handler and the dark-theme flag to ShowcaseTariffItem.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.aiAgent

import androidx.compose.runtime.Composable

import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseTariffItem

/**
 * The lambda takes tariff, click handler and theme flag in that order, which differs from
 * ShowcaseTariffItem's named-argument order.
 */
internal val showcaseTariffItemContent: @Composable (com.norravan.softphone.core.model.showcase.TariffShowcase, (() -> kotlin.Unit)?, kotlin.Boolean) -> kotlin.Unit = { tariff, onClick, isDark ->
    ShowcaseTariffItem(isDarkTheme = isDark, tariff = tariff, onClick = onClick)
}
