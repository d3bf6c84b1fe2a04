package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.max

/**
 * Popup above or below an anchor, its end edge aligned with the anchor's end edge and
 * kept inside the window; prefers the side given by [above] and flips when it doesn't fit.
 */
internal class AiccEndAlignedPosition(private val gapPx: Int, private val above: Boolean) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // The right edges line up, clamped into the window, and layout direction is not used. For
        // example, anchor right 100 and width 300 give -200, clamped to 0. max keeps the range
        // valid when the popup is wider than the window.
        val x = (anchorBounds.right - popupContentSize.width)
            .coerceIn(0, max(0, windowSize.width - popupContentSize.width))
        val top = anchorBounds.top - gapPx - popupContentSize.height
        val bottom = anchorBounds.bottom + gapPx
        val fitsAbove = top >= 0
        val fitsBelow = bottom + popupContentSize.height <= windowSize.height
        val y = when {
            above && fitsAbove -> top
            !above && fitsBelow -> bottom
            // When the preferred side doesn't fit, preferring above falls back to below.
            // Preferring below tries above, else stays below.
            above -> bottom
            fitsAbove -> top
            else -> bottom
        }
        return IntOffset(x, y)
    }
}
