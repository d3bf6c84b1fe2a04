/*
 * Checks zoomCommandFor on KeyEvents built in the test. With the primary modifier, Equals (with or
 * without shift) and NumPadAdd zoom in, Minus zooms out and Zero resets. Any other combination
 * gives null. The opt-in is needed for the KeyEvent constructor that takes the key and modifier
 * flags directly.
 */
@file:OptIn(InternalComposeUiApi::class)

package com.norravan.softphone.kmp.desktop

import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class ZoomCommandTest {
    /**
     * Builds a key-down with ctrl on by default, so each case only states the modifiers that
     * differ.
     */
    private fun press(key: Key, ctrl: Boolean = true, shift: Boolean = false, alt: Boolean = false) =
        KeyEvent(key = key, type = KeyEventType.KeyDown, isCtrlPressed = ctrl, isShiftPressed = shift, isAltPressed = alt)

    @Test
    fun `main window maps primary-modifier zoom chords and ignores the rest`() {
        assertEquals(ZoomCommand.IN, zoomCommandFor(press(Key.Equals)))
        assertEquals(ZoomCommand.IN, zoomCommandFor(press(Key.Equals, shift = true)))
        assertEquals(ZoomCommand.IN, zoomCommandFor(press(Key.NumPadAdd)))
        assertEquals(ZoomCommand.OUT, zoomCommandFor(press(Key.Minus)))
        assertEquals(ZoomCommand.RESET, zoomCommandFor(press(Key.Zero)))
        // Without the primary modifier, or with alt, a key is plain typing.
        assertNull(zoomCommandFor(press(Key.Equals, ctrl = false)))
        assertNull(zoomCommandFor(press(Key.Zero, alt = true)))
        // Shift+0 is not reset, and a key-up is no second step.
        assertNull(zoomCommandFor(press(Key.Zero, shift = true)))
        // A KeyUp with ctrl held must also give null, so one press changes the zoom only once.
        assertNull(zoomCommandFor(KeyEvent(key = Key.Equals, type = KeyEventType.KeyUp, isCtrlPressed = true)))
    }
}
