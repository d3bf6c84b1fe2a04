/*
 * Converts a typography token into a Compose TextStyle; the top-level function just calls the
 * extension, so both give the same style.
 */
package com.norravan.superapp.designsystem

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.tokens.TextStyleToken

/**
 * Size and line height become sp; letter spacing becomes em, relative to font size, e.g. 0.01 at
 * 14sp is about 0.14sp.
 */
fun TextStyleToken.toTextStyle(): TextStyle =
    TextStyle(
        fontSize = fontSize.sp,
        fontWeight = FontWeight(fontWeight.weight),
        lineHeight = lineHeight.sp,
        letterSpacing = letterSpacing.em,
    )

/** The same style, for callers that pass the token as an argument. */
@JvmName("toTextStyleOf")
fun toTextStyle(token: TextStyleToken): TextStyle = token.toTextStyle()
