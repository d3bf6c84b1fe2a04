/*
 * Spacing and size constants for the showcase catalog page and its cards, plus the card shadow
 * taken from the design system.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import com.norravan.superapp.designsystem.components.DashboardCardShadow

internal object ShowcaseCatalogMetrics {
    const val PAGE_INSET = 20
    const val PAGE_TOP = 20
    const val PAGE_BOTTOM = 24
    const val CARD_GAP = 16
    const val CARD_RADIUS = 16
    const val CARD_PADDING_TOP = 8
    const val CARD_PADDING_H = 16
    const val CARD_PADDING_BOTTOM = 16
    /**
     * This is plain val rather than const because a const val must be a primitive or String
     * literal.
     */
    val CARD_SHADOW = DashboardCardShadow.Elevation
    const val HEAD_HEIGHT = 48
    const val ICON_BOX = 48
    const val ICON_GLYPH = 24
    const val ICON_TITLE_GAP = 8
    const val CHEVRON_BOX = 24
    const val DESCRIPTION_LINE_HEIGHT_EM = 1.4f
}
