package com.norravan.softphone.kmp

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.platform.isDesktop

/**
 * En escritorio, al pulsar Escape se cierra la pantalla de Contact Center.
 * Devuelve true cuando el evento fue consumido.
 */
class CloseContactCenterOnEscape(
    private val navigationManager: NavigationManager,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown matches, so closing fires once per press and KeyUp is not consumed;
        // non-desktop never consumes.
        val handled = isDesktop() && event.type == KeyEventType.KeyDown && event.key == Key.Escape
        if (handled) {
            navigationManager.closeContactCenter()
        }
        // Returning false leaves every other key for other handlers.
        return handled
    }
}
