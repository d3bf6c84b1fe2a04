package com.norravan.softphone.kmp.desktop

/** A logical shortcut key that resolves to a platform glyph or name. */
sealed interface ShortcutKey {
    data class Label(val text: String) : ShortcutKey
    /**
     * Space carries no text, so its display name is resolved per platform.
     */
    data object Space : ShortcutKey
}
