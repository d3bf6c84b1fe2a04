package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

// Places the bar above the selection, separated by gapPx, horizontally centred on the selection
// and clamped so that it keeps edgePx from the sides of the anchor.
internal class AiccFormatBarPosition(
    private val selection: Rect,
    private val edgePx: Int,
    private val gapPx: Int,
) : PopupPositionProvider {
    /**
     * Selection coordinates are relative to the anchor; anchorBounds.left and top turn them into
     * window coordinates.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val half = popupContentSize.width / 2
        val minCx = half + edgePx
        val maxCx = anchorBounds.width - half - edgePx
        // The centre is clamped to [minCx, maxCx]. With anchor width 400, popup 120 and edgePx 8,
        // that is [68, 332], so a centre of 20 gives x = left + 8. If the popup is too wide, min
        // wins and maxCx is used.
        val cx = min(max(selection.center.x.roundToInt(), minCx), maxCx)
        // A selection scrolled above the anchor counts as top 0, so the bar stays at anchor top
        // minus gap minus height.
        val selTop = max(selection.top, 0f).roundToInt()
        val x = anchorBounds.left + cx - half
        val y = anchorBounds.top + selTop - gapPx - popupContentSize.height
        return IntOffset(x, y)
    }
}
