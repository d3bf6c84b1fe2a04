/*
 * Adds a pointer watcher that, on desktop, requests root focus when a press arrives while
 * focusWithin is false; it reads the flag fresh on every event.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import com.norravan.softphone.kmp.platform.isDesktop

@Composable
internal fun Modifier.pointerFocusHandler(
    focusWithin: MutableState<Boolean>,
    rootFocus: FocusRequester,
): Modifier =
    pointerInput(Unit) {
        awaitPointerEventScope {
            while (true) {
                // The Initial pass sees the press before children do, and since nothing is
                // consumed they still receive it.
                val event = awaitPointerEvent(PointerEventPass.Initial)
                // On desktop, a press outside any focused child pulls focus back to the root
                if (
                    isDesktop() &&
                    event.type == PointerEventType.Press &&
                    !focusWithin.value
                ) {
                    // requestFocus can throw if the requester is not attached, and runCatching
                    // keeps the loop alive when it does.
                    runCatching { rootFocus.requestFocus() }
                }
            }
        }
    }
