package com.norravan.superapp.designsystem.tokens

import androidx.compose.runtime.Immutable

enum class FontWeightToken(val weight: Int) {
    REGULAR(400),
    MEDIUM(500),
    SEMIBOLD(600),
    BOLD(700),
}

/**
 * A text style as plain numbers: size and line height in sp, letter spacing in em. Without a line
 * height the line is the size plus 4sp.
 */
@Immutable
data class TextStyleToken(
    val fontSize: Int,
    val fontWeight: FontWeightToken,
    val lineHeight: Int = fontSize + 4,
    val letterSpacing: Float = 0f,
)
