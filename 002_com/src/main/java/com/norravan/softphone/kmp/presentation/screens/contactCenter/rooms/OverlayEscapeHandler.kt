/*
 * Builds a key handler that passes Escape presses to dismissTopmost, remembered per pair of
 * overlay states.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

@Composable
internal fun OverlayEscapeHandler(
    listOverlay: MutableState<Boolean>,
    contextOverlay: MutableState<Boolean>,
): (KeyEvent) -> Boolean =
    remember(listOverlay, contextOverlay) {
        // Short-circuiting means dismissTopmost runs only on an Escape key-down, and the event is
        // consumed only when it returns true.
        fun(event: KeyEvent): Boolean =
            event.type == KeyEventType.KeyDown &&
                event.key == Key.Escape &&
                dismissTopmost(listOverlay, contextOverlay)
    }
