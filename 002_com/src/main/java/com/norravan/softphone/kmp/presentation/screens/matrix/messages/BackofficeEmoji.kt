package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Immutable

/** One emoji entry of the picker. */
@Immutable
data class BackofficeEmoji(
    val unicode: String,
    val label: String,
    val tags: List<String>,
    val shortcodes: List<String>,
    val category: BackofficeEmojiCategory,
    /** Skin-tone variants; tone N is at index N - 1. Empty when there are none. */
    val skins: List<String> = emptyList(),
    /** English keywords. */
    val englishWords: List<String> = emptyList(),
) {
    /** The first shortcode wrapped in colons, or empty. */
    val shortcodeLabel: String get() = shortcodes.firstOrNull()?.let { ":$it:" }.orEmpty()

    /** Out of range [tone] returns the base unicode. */
    fun withTone(tone: Int): String = if (tone in 1..skins.size) skins[tone - 1] else unicode
}
