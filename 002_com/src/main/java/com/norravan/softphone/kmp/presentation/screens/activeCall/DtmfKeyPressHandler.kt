/*
 * Key event callback that routes key presses to the shared dial pad key handling, on desktop only,
 * and returns whether the event was consumed.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.ui.input.key.KeyEvent
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.main.superapp.DialPadKeyboardActions
import com.norravan.softphone.kmp.presentation.screens.main.superapp.handleDialPadKey

internal class DtmfKeyPressHandler(
    private val dtmfKeyboard: DialPadKeyboardActions,
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
                // On other platforms, returning false leaves the event unconsumed so other
                // handlers still receive it.
                if (!isDesktop()) return false
                return handleDialPadKey(keyEvent, dtmfKeyboard)
    }
}
