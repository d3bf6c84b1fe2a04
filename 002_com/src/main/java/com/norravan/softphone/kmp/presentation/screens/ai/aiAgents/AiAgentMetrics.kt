/*
 * Gathers the spacing, size and shape numbers used to lay out the AI agent screens in one place.
 * Pages, cards, forms, the prompt area, the mode rows and the bottom bar each get their own names,
 * even where values match, so each can be changed alone.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

/**
 * Internal, so these numbers can be used only inside this module.
 */
internal object AiAgentMetrics {
    const val PAGE_INSET = 20
    const val PAGE_TOP = 20
    const val ITEM_GAP = 20
    const val PAGE_BOTTOM = 20

    const val CARD_PADDING_H = 20
    const val CARD_PADDING_V = 16
    const val CARD_CONTENT_GAP = 8

    const val VOICE_RADIO_GAP = 8

    const val FORM_INSET = 20
    const val FORM_TOP = 20
    const val FIELD_GAP = 16
    const val FORM_BOTTOM = 20
    const val FIELD_LABEL_GAP = 8
    /**
     * This is the only Float here, and it is a fraction rather than a distance, unlike the whole
     * numbers around it.
     */
    const val DISABLED_SELECTOR_ALPHA = 0.6f

    const val PROMPT_AREA_HEIGHT = 200
    const val PROMPT_AREA_RADIUS = 8
    const val PROMPT_AREA_BORDER = 1
    const val PROMPT_AREA_INSET = 12

    const val BOTTOM_PADDING_H = 20
    const val BOTTOM_PADDING_V = 16
    const val BOTTOM_GAP = 12

    const val MODES_TITLE_INSET = 20

    const val MODE_ROW_HEIGHT = 56
    const val MODE_ROW_PADDING_H = 20
    const val MODE_ROW_TRAILING = 12
    const val MODE_ROW_PADDING_V = 18
    const val MODE_LEADING_GAP = 8
    const val MODE_TRAILING_GAP = 4
    const val MODE_ITEM_GAP = 16

    const val PROMPT_SCREEN_INSET = 20
    const val PROMPT_SCREEN_BOTTOM = 20

    /**
     * This is far larger than the other values because it caps the width of the whole editor, not
     * a gap.
     */
    const val EDITOR_MAX_WIDTH = 760
}
