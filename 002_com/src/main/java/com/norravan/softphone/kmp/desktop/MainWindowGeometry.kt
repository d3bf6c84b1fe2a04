package com.norravan.softphone.kmp.desktop

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import java.awt.Dimension

/**
 * The main window's size, placement, position, and minimum size.
 */
data class MainWindowGeometry(
    val size: DpSize,
    val position: WindowPosition,
    val placement: WindowPlacement,
    val minimumSize: Dimension,
)
