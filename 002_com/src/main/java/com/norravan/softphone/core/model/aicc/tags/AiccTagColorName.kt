/*
 * Fixed set of ten color names that AiccTagColor uses to label a color value.
 */
package com.norravan.softphone.core.model.aicc.tags

enum class AiccTagColorName {
    ORANGE, YELLOW, GREEN, TURQUOISE, VIOLET, BLUE, RED, LILAC, LILAC2, WHITE,
}
