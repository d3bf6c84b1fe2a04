/*
 * Builds a LayoutConfiguration from the window's pixel size, screen density and whether the
 * platform reports itself as desktop, then shares it with the composition tree.
 * rememberLayoutConfiguration computes and caches the value, and LayoutConfigurationProvider
 * publishes it through LocalLayoutConfiguration, so readers of that local must sit inside the
 * provider.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import com.norravan.softphone.core.utils.PlatformInfo
import org.koin.compose.koinInject

/**
 * Reading this outside a provider throws, because the default factory raises an error instead of
 * giving a fallback.
 */
val LocalLayoutConfiguration = compositionLocalOf<LayoutConfiguration> {
    error("No LayoutConfiguration provided")
}

@Composable
fun rememberLayoutConfiguration(
    platformInfo: PlatformInfo = koinInject(),
    desktopPrefersSideBySide: Boolean = true,
    minWidthForSideBySide: Int = 800
): LayoutConfiguration {
    // Use Compose Multiplatform's LocalWindowInfo for window size
    val windowInfo = LocalWindowInfo.current
    val isDesktop = remember(platformInfo) {
        // The comparison ignores case, and it reruns only when a different platformInfo is passed.
        platformInfo.platform.lowercase() == "desktop"
    }

    // Recalculate configuration when window size or density changes
    val containerSize = windowInfo.containerSize
    val density = LocalDensity.current.density

    // Every input is a key, so a resize, density change or new threshold rebuilds the
    // configuration, and otherwise the cached one is returned.
    return remember(containerSize.width, containerSize.height, density, isDesktop, desktopPrefersSideBySide, minWidthForSideBySide) {
        LayoutConfiguration.calculateForWindow(
            widthPixels = containerSize.width,
            heightPixels = containerSize.height,
            density = density,
            isDesktop = isDesktop,
            desktopPrefersSideBySide = desktopPrefersSideBySide,
            minWidthForSideBySide = minWidthForSideBySide
        )
    }
}

@Composable
fun LayoutConfigurationProvider(
    desktopPrefersSideBySide: Boolean = true,
    minWidthForSideBySide: Int = 800,
    content: @Composable () -> Unit
) {
    // platformInfo is left to its koinInject default, so Koin must be able to supply a
    // PlatformInfo here.
    val layoutConfig = rememberLayoutConfiguration(
        desktopPrefersSideBySide = desktopPrefersSideBySide,
        minWidthForSideBySide = minWidthForSideBySide
    )

    CompositionLocalProvider(LocalLayoutConfiguration provides layoutConfig) {
        content()
    }
}
