package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Opens below the trigger's inline-end edge, flipping above it only when there is no room
 * below, then clamping to the window so the panel never renders off-screen.
 */
internal class AiccBelowEndPosition(private val gapPx: Int) : PopupPositionProvider {
  override fun calculatePosition(
    anchorBounds: IntRect,
    windowSize: IntSize,
    layoutDirection: LayoutDirection,
    popupContentSize: IntSize,
  ): IntOffset {
    // In LTR the panel's right edge lines up with the anchor's right edge. In RTL its left edge
    // lines up with the anchor's left edge.
    val x =
      if (layoutDirection == LayoutDirection.Ltr) anchorBounds.right - popupContentSize.width
      else anchorBounds.left
    val below = anchorBounds.bottom + gapPx
    val y =
      if (below + popupContentSize.height <= windowSize.height) below
      else anchorBounds.top - gapPx - popupContentSize.height
    // maxOf keeps each bound at least 0, so coerceIn never throws when the popup exceeds the
    // window. A 300-wide popup in a 200-wide window pins to x = 0.
    val maxX = maxOf(0, windowSize.width - popupContentSize.width)
    val maxY = maxOf(0, windowSize.height - popupContentSize.height)
    return IntOffset(x.coerceIn(0, maxX), y.coerceIn(0, maxY))
  }
}
