/*
 * Positions a popup at a fixed offset from its anchor's top-left corner, clamped so the popup
 * stays inside the window.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.roundToInt

/**
 * Places the popup at [position], taken relative to the anchor's top-left, and keeps it
 * inside the window.
 */
internal class CursorPopupPosition(private val position: Offset) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // Example: anchor left 100 and offset x 40.6 give 141; with window width 500 and popup
        // width 400 the limit is 100, so x becomes 100; a popup wider than the window pins x to 0.
        val x = (anchorBounds.left + position.x.roundToInt())
            .coerceIn(0, (windowSize.width - popupContentSize.width).coerceAtLeast(0))
        // Same clamp vertically; layoutDirection is ignored, so right-to-left layouts are placed
        // the same way.
        val y = (anchorBounds.top + position.y.roundToInt())
            .coerceIn(0, (windowSize.height - popupContentSize.height).coerceAtLeast(0))
        return IntOffset(x, y)
    }
}
