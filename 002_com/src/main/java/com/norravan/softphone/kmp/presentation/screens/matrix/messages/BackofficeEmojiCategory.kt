/*
 * Categories that group the picker's emoji, each holding the icon string that represents it.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

enum class BackofficeEmojiCategory(val icon: String) {
    FAVORITES("★"),
    RECENT("🕒"),
    PEOPLE("😀"),
    NATURE("🐕"),
    FOODS("🍎"),
    ACTIVITY("⚽"),
    PLACES("🚗"),
    OBJECTS("💡"),
    SYMBOLS("\u2049\ufe0f"),
    FLAGS("🏁"),
}
