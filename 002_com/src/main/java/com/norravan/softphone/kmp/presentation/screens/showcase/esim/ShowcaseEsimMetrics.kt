/*
 * Holds the size, spacing and line-limit numbers for the eSIM country rows and flags and for the
 * product cards. The numbers are plain integers, and the object also holds the soft shadow style
 * used by the cards.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import com.norravan.superapp.designsystem.components.DashboardCardShadow

object ShowcaseEsimMetrics {
    const val ROW_HEIGHT = 56
    const val ROW_PADDING_H = 20
    const val ROW_GAP = 12
    const val ROW_TEXT_MAX_LINES = 2
    const val ROW_CHECK = 16
    const val FLAG_WIDTH = 20
    const val FLAG_HEIGHT = 15
    const val CARD_RADIUS = 16
    const val CARD_PADDING_H = 20
    const val CARD_PADDING_V = 16
    const val CARD_GAP = 8
    const val CARD_HEAD_GAP = 12
    const val PRODUCT_MAX_LINES = 2
    val CARD_SHADOW: DashboardCardShadow = DashboardCardShadow.Soft
}
