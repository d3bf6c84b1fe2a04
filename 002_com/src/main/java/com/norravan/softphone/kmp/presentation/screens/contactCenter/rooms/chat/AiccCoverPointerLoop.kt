/*
 * Suspends on pointer events forever and ends only when its calling coroutine is cancelled.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/** Awaits pointer events without end. */
internal suspend fun AwaitPointerEventScope.aiccCoverPointerLoop() {
    while (true) awaitPointerEvent()
}
