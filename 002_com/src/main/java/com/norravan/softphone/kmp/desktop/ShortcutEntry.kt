/*
 * Pairs a description string resource with its list of key combinations.
 */
package com.norravan.softphone.kmp.desktop

import org.jetbrains.compose.resources.StringResource

data class ShortcutEntry(
    val description: StringResource,
    val combos: List<ShortcutCombo>,
)
