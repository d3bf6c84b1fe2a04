package com.norravan.softphone.kmp.desktop

/**
 * One shortcut, made of the keys in list order.
 */
internal data class ShortcutCombo(val keys: List<ShortcutKey>)
