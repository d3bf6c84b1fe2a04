package com.norravan.softphone.kmp.desktop

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition

/**
 * Immutable capture of a window's placement, minimized flag, size and position.
 * [position] is kept as the raw [WindowPosition] rather than converted to dp.
 */
internal data class WindowSnapshot(
    val placement: WindowPlacement,
    val isMinimized: Boolean,
    val size: DpSize,
    val position: WindowPosition,
)
