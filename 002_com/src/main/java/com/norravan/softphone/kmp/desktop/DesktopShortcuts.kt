package com.norravan.softphone.kmp.desktop

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyShortcut

import com.norravan.softphone.kmp.platform.desktop.DesktopOs

/**
 * Keys run from One to Five in list order, so index 0 holds Key.One and index 4 holds Key.Five.
 */
val sectionShortcutKeys: List<Key> = listOf(
    Key.One,
    Key.Two,
    Key.Three,
    Key.Four,
    Key.Five,
)

/**
 * Modificador nativo del SO para comandos: Cmd en macOS, Ctrl en el resto.
 *
 * @param key tecla principal del atajo.
 * @return [KeyShortcut] con el modificador correcto.
 */
fun desktopShortcut(key: Key): KeyShortcut = if (DesktopOs.isMac()) {
    // In Compose, meta maps to the Command key on macOS.
    KeyShortcut(key, meta = true)
} else {
    KeyShortcut(key, ctrl = true)
}

/**
 * Each of these getters builds a new KeyShortcut on every read, so the modifier always follows
 * DesktopOs.isMac().
 */
val SettingsShortcut: KeyShortcut get() = desktopShortcut(Key.Comma)
val ToggleRailShortcut: KeyShortcut get() = desktopShortcut(Key.Backslash)
val ZoomInShortcut: KeyShortcut get() = desktopShortcut(Key.Equals)
val ZoomOutShortcut: KeyShortcut get() = desktopShortcut(Key.Minus)
val ZoomResetShortcut: KeyShortcut get() = desktopShortcut(Key.Zero)
val ShortcutsHelpShortcut: KeyShortcut get() = desktopShortcut(Key.Slash)

/** Cerrar ventana nativo de macOS (Cmd+W); null fuera de macOS. */
val MacCloseWindowShortcut: KeyShortcut? get() = if (DesktopOs.isMac()) desktopShortcut(Key.W) else null

/** Minimizar ventana nativo de macOS (Cmd+M); null fuera de macOS. */
val MacMinimizeShortcut: KeyShortcut? get() = if (DesktopOs.isMac()) desktopShortcut(Key.M) else null
