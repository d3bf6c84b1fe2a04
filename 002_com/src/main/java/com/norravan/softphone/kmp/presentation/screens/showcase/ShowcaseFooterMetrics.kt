/*
 * Spacing, size and alpha constants for the showcase footer, including a side panel width.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

internal object ShowcaseFooterMetrics {
    const val PADDING_H = 20
    const val PADDING_V = 16
    const val GAP = 12
    const val SHADOW_Y = 4
    const val PRICE_ROW_GAP = 8
    const val CHECKBOX_TEXT_GAP = 8
    const val BUSY_CONTENT_ALPHA = 0.2f
    const val BUSY_SPINNER = 48
    const val SIDE_PANEL_WIDTH = 360
}
