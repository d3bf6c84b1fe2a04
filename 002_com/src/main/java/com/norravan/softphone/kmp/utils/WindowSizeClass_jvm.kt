package com.norravan.softphone.kmp.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo

/**
 * Reads composition locals, so this can only be called during composition.
 */
@Composable
fun getWindowSize(): WindowSize {
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current

    // Container size is in pixels; convert to Dp with the current density.
    val width = with(density) { windowInfo.containerSize.width.toDp() }
    val height = with(density) { windowInfo.containerSize.height.toDp() }

    return WindowSize(width, height)
}
