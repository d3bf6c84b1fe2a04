/*
 * Picks once, from isMac, a symbol glyph on macOS or a spelled-out word elsewhere for each
 * modifier and special key.
 */
package com.norravan.softphone.kmp.desktop

/** Resolved modifier and special-key names for one operating system. */
internal class ShortcutKeyNames(isMac: Boolean) {
    val primary: String = if (isMac) "\u2318" else "Ctrl"
    val shift: String = if (isMac) "\u21E7" else "Shift"
    val alt: String = if (isMac) "\u2325" else "Alt"
    val enter: String = if (isMac) "\u21A9" else "Enter"
    val backspace: String = if (isMac) "\u232B" else "Backspace"
    val delete: String = if (isMac) "\u2326" else "Delete"
    /**
     * The only name that is identical on every platform.
     */
    val escape: String = "Esc"
    val tab: String = if (isMac) "\u21E5" else "Tab"
}
