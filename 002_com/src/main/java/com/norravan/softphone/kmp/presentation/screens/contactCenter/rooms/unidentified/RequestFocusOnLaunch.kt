/*
 * Asks the given FocusRequester for focus, swallowing any exception it throws so the caller
 * continues.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.requestFocusOnLaunch(focus: FocusRequester) {
    runCatching { focus.requestFocus() }
}
