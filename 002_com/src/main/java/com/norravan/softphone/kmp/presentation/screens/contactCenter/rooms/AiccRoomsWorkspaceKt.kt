package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Launches a coroutine that keeps retrying a focus request, pausing between
// attempts, until the request succeeds or the attempts run out.
internal fun CoroutineScope.focusWhenReady(requester: FocusRequester) {
    launch {
        // Gives up silently after 12 tries 16 ms apart, roughly 192 ms.
        repeat(12) {
            // requestFocus throws until the requester is attached, so a throw means retry.
            if (runCatching { requester.requestFocus() }.isSuccess) return@launch
            delay(16)
        }
    }
}
