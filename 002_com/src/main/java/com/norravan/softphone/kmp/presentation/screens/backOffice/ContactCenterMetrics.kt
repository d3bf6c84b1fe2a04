/*
 * Holds the fixed sizes and text styles for the contact-center chip row, conversation rows,
 * message thread and composer, grouped in that order. The integer values carry no unit in this
 * object. The text styles are TextStyleToken values created once with the object. Several values
 * are derived from one another, so changing one may mean changing its partners too.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import com.norravan.superapp.designsystem.tokens.FontWeightToken
import com.norravan.superapp.designsystem.tokens.TextStyleToken

/**
 * Constantes de shape/medida compartidas por la lista, el hilo y los estados.
 */
internal object ContactCenterMetrics {
    const val CHIP_ROW_INSET: Int = 16
    const val CHIP_ROW_TOP: Int = 8
    const val CHIP_BADGE_ROOM: Int = 8
    const val CHIP_ROW_BOTTOM: Int = 8
    const val CHIP_HEIGHT: Int = 32
    const val CHIP_PADDING_H: Int = 12
    const val CHIP_GAP: Int = 7
    const val BADGE_MIN_WIDTH: Int = 22
    const val BADGE_HEIGHT: Int = 16
    /**
     * This is minus half of BADGE_HEIGHT (16 / 2 = 8), and it has the same size as
     * CHIP_BADGE_ROOM's 8.
     */
    const val BADGE_OFFSET_Y: Int = -8
    const val BADGE_PADDING_H: Int = 4
    val BADGE_TEXT = TextStyleToken(fontSize = 11, fontWeight = FontWeightToken.MEDIUM, lineHeight = 16, letterSpacing = 0.005f)

    const val LIST_INSET: Int = 16
    const val ROW_PADDING_V: Int = 8
    const val AVATAR_SIZE: Int = 40
    const val AVATAR_TEXT_GAP: Int = 8
    // line-height del nombre en em.
    const val NAME_LINE_HEIGHT_EM: Float = 1.4f
    const val NAME_TIME_GAP: Int = 4
    /**
     * This uses the same 1.4 em ratio as NAME_LINE_HEIGHT_EM.
     */
    const val PREVIEW_LINE_HEIGHT_EM: Float = 1.4f
    const val PREVIEW_MAX_LINES: Int = 1
    const val PREVIEW_LEAD_GAP: Int = 4
    val CHANNEL_CHIP_TEXT = TextStyleToken(fontSize = 11, fontWeight = FontWeightToken.MEDIUM)
    const val CHANNEL_CHIP_PADDING_H: Int = 4
    const val CHANNEL_CHIP_PADDING_V: Int = 2
    val WAITING_BADGE_TEXT = TextStyleToken(fontSize = 11, fontWeight = FontWeightToken.SEMIBOLD)
    const val WAITING_BADGE_RADIUS: Int = 10
    val SENDER_LABEL_TEXT = TextStyleToken(fontSize = 12, fontWeight = FontWeightToken.MEDIUM)

    const val THREAD_INSET: Int = 16
    const val THREAD_PADDING_V: Int = 8
    const val BUBBLE_GAP: Int = 8
    const val BUBBLE_RADIUS: Int = 16
    const val BUBBLE_TAIL_RADIUS: Int = 4
    const val BUBBLE_PADDING_H: Int = 12
    const val BUBBLE_PADDING_V: Int = 8
    const val BUBBLE_TEXT_TIME_GAP: Int = 2
    const val OUTGOING_MAX_WIDTH: Int = 240
    const val DAY_PILL_PADDING_H: Int = 8
    const val DAY_PILL_PADDING_V: Int = 6

    const val COMPOSER_PADDING: Int = 16
    /**
     * This equals the COMPOSER_TEXT lineHeight of 20 plus twice COMPOSER_TEXT_PADDING_V: 20 + 2 ×
     * 14 = 48.
     */
    const val COMPOSER_FIELD_HEIGHT: Int = 48
    /**
     * This is half of COMPOSER_FIELD_HEIGHT (48 / 2 = 24), so the field's ends are fully rounded.
     */
    const val COMPOSER_FIELD_RADIUS: Int = 24
    const val COMPOSER_BORDER: Int = 1
    const val COMPOSER_TEXT_PADDING_START: Int = 12
    val COMPOSER_TEXT = TextStyleToken(fontSize = 18, fontWeight = FontWeightToken.REGULAR, lineHeight = 20)
    const val COMPOSER_TEXT_PADDING_V: Int = 14
    const val COMPOSER_MAX_LINES: Int = 3
    /**
     * With SEND_BUTTON_INSET on both sides this gives 40 + 2 × 4 = 48, the same as
     * COMPOSER_FIELD_HEIGHT and SEND_TOUCH_TARGET.
     */
    const val SEND_BUTTON_SIZE: Int = 40
    const val SEND_BUTTON_INSET: Int = 4
    const val SEND_TOUCH_TARGET: Int = 48
    /**
     * This is half of SEND_BUTTON_SIZE (40 / 2 = 20).
     */
    const val SEND_RIPPLE_RADIUS: Int = 20
    const val SEND_GLYPH_SIZE: Int = 24

    // Margen entre el texto y el botón de enviar.
    const val COMPOSER_TEXT_TO_BUTTON_GAP: Int = 8
    const val THREAD_MAX_WIDTH: Int = 760
}
