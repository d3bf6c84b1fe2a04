/*
 * Groups fifteen TextStyle values for the theme, each defaulting to an empty TextStyle(), so a
 * caller can set only the styles it needs and leave the rest plain.
 */
package com.norravan.softphone.core_ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

/**
 * Marks every property as unchanging after construction, so Compose can skip recomposing readers
 * when an equal instance is passed again.
 */
@Immutable
data class CustomTypography(
    val regular24: TextStyle = TextStyle(),
    val regular20: TextStyle = TextStyle(),
    val regular18: TextStyle = TextStyle(),
    val regular16: TextStyle = TextStyle(),
    val regular14: TextStyle = TextStyle(),
    val regular12: TextStyle = TextStyle(),
    val regular10: TextStyle = TextStyle(),

    val medium24: TextStyle = TextStyle(),
    val medium20: TextStyle = TextStyle(),
    val medium18: TextStyle = TextStyle(),
    val medium16: TextStyle = TextStyle(),
    val medium14: TextStyle = TextStyle(),
    val medium12: TextStyle = TextStyle(),
    val medium10: TextStyle = TextStyle(),

    val bold16: TextStyle = TextStyle(),
)
