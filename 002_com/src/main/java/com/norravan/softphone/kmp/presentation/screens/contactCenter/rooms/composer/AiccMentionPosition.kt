/*
 * Places a popup above or below its anchor at a fixed left offset, then clamps both coordinates so
 * the popup stays inside the window.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Positions the mention popup above or below its anchor and clamps it to the window.
 */
private class AiccMentionPosition(
    private val above: Boolean,
    private val leftPx: Int,
    private val gapPx: Int,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val preferredY =
                if (above) anchorBounds.top - gapPx - popupContentSize.height
                else anchorBounds.bottom + gapPx
        // coerceAtLeast(0) keeps the range valid when the popup is larger than the window; e.g. a
        // 900px popup in an 800px window gives maxY 0, so y becomes 0.
        val maxY = (windowSize.height - popupContentSize.height).coerceAtLeast(0)
        val maxX = (windowSize.width - popupContentSize.width).coerceAtLeast(0)
        return IntOffset(
                x = leftPx.coerceIn(0, maxX),
                y = preferredY.coerceIn(0, maxY),
        )
    }
}
