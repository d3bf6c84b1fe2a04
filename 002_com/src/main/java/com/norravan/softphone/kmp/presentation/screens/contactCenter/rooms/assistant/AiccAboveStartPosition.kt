package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.max

/** Размести [popupContentSize] НАД якорем ([anchorBounds]) с зазором [gapPx];
 *  если над ним не влезло — встань ПОД якорем. Горизонтально выровнено по
 *  начальному краю якоря (с учётом направления письма); в обеих осях зажато
 *  в пределах окна. */
internal class AiccAboveStartPosition(private val gapPx: Int) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val rawStart = if (layoutDirection == LayoutDirection.Ltr) {
            anchorBounds.left
        } else {
            // In RTL the popup's right edge lines up with the anchor's right edge.
            anchorBounds.right - popupContentSize.width
        }
        val rawTop = anchorBounds.top - gapPx - popupContentSize.height
        val y = if (rawTop >= 0) rawTop else anchorBounds.bottom + gapPx
        // max(0, …) keeps the range valid when the popup is larger than the window, since coerceIn
        // throws otherwise; e.g. height 900 in a 600 window pins y to 0.
        val maxY = max(0, windowSize.height - popupContentSize.height)
        val maxX = max(0, windowSize.width - popupContentSize.width)
        return IntOffset(
            rawStart.coerceIn(0, maxX),
            y.coerceIn(0, maxY),
        )
    }
}
