/*
 * Holds one key combination as a list of ShortcutKey values.
 */
package com.norravan.softphone.kmp.desktop

data class ShortcutCombo(val keys: List<ShortcutKey>)
