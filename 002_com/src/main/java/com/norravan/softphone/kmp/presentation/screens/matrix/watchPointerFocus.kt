/*
 * Runs the desktop focus watcher inside one pointer event scope and stays suspended until the
 * enclosing pointer input coroutine is cancelled.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.watchPointerFocus(
    focusWithin: MutableState<Boolean>,
    rootFocus: FocusRequester,
) {
    awaitPointerEventScope {
        watchDesktopFocus(focusWithin, rootFocus)
    }
}
