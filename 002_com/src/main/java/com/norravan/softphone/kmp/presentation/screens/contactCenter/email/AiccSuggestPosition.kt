/*
 * Computes where a popup goes next to its anchor. It sits above or below the anchor's edge with a
 * gap, at a fixed left offset, and stays clamped inside the window.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.max

/**
 * Places the autocomplete list above or below the anchor's edge, clamped to the window
 * so it never runs off-screen.
 */
internal class AiccSuggestPosition(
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
        // Above puts the popup's bottom edge gapPx over the anchor's top. Below puts its top edge
        // gapPx under the anchor's bottom.
        val y = if (above) anchorBounds.top - gapPx - popupContentSize.height
        else anchorBounds.bottom + gapPx
        // The max(0, …) keeps each clamp range valid when the popup outgrows the window: a
        // 900-high popup in an 800-high window gives maxY 0, so y pins to 0.
        val maxY = max(0, windowSize.height - popupContentSize.height)
        val maxX = max(0, windowSize.width - popupContentSize.width)
        return IntOffset(leftPx.coerceIn(0, maxX), y.coerceIn(0, maxY))
    }
}
