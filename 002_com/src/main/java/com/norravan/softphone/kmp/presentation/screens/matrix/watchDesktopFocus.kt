/*
 * Loops forever over pointer events in the Initial pass, so it sees presses before child handlers
 * do, and on desktop moves focus to the root when a press lands while nothing inside holds focus.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType

import com.norravan.softphone.kmp.platform.isDesktop

internal suspend fun AwaitPointerEventScope.watchDesktopFocus(
    focusWithin: MutableState<Boolean>,
    rootFocus: FocusRequester,
) {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (isDesktop() && event.type == PointerEventType.Press && !focusWithin.value) {
            // Catching here keeps the loop alive for later presses.
            try {
                rootFocus.requestFocus()
            } catch (_: Throwable) {
                // Focus request failures are ignored.
            }
        }
    }
}
