/*
 * Groups shortcut entries under a title taken from a string resource.
 */
package com.norravan.softphone.kmp.desktop

import org.jetbrains.compose.resources.StringResource

data class ShortcutGroup(
    val title: StringResource,
    val entries: List<ShortcutEntry>,
)
