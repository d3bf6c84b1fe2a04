/*
 * Computes the window position of the message actions popup. For the chosen anchor kind,
 * calculatePosition derives a preferred point and a fallback Y. It then passes them, with the
 * popup and window sizes, to placeBackofficeMenu for the final offset.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Позиция popup'а меню: предпочтительная точка у якоря и запасная Y над ним
 * передаются в [placeBackofficeMenu] вместе с размерами popup'а и окна.
 */
internal class BackofficeMenuPositionProvider(
    private val anchor: BackofficeMenuAnchor,
    private val gapPx: Int,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val w = popupContentSize.width
        val (preferredX, preferredY, fallbackY) = when (anchor) {
            // The popup's right edge lines up with the card's right edge: with right = 500 and w =
            // 200, x = 300.
            BackofficeMenuAnchor.TopEnd -> Triple(anchorBounds.right - w, anchorBounds.top + gapPx, anchorBounds.top)
            // The preferred spot is gapPx under the card; the fallback Y is gapPx above its top.
            BackofficeMenuAnchor.BelowEnd -> Triple(
                anchorBounds.right - w,
                anchorBounds.bottom + gapPx,
                anchorBounds.top - gapPx,
            )
            is BackofficeMenuAnchor.AtPoint -> {
                // The offset is relative to the anchor's top-left corner, so it is shifted into
                // window coordinates. Preferred and fallback Y are the same.
                val y = anchorBounds.top + anchor.offset.y
                Triple(anchorBounds.left + anchor.offset.x, y, y)
            }
        }
        val (x, y) = placeBackofficeMenu(
            preferredX,
            preferredY,
            fallbackY,
            w,
            popupContentSize.height,
            windowSize.width,
            windowSize.height,
        )
        return IntOffset(x, y)
    }
}
