package com.norravan.softphone.kmp.presentation.screens.matrix.management

import androidx.compose.ui.focus.FocusRequester

/**
 * Requests focus for the overlay, ignoring any failure to do so.
 */
internal fun requestInitialFocus(focus: FocusRequester) {
    // requestFocus throws when the requester isn't attached yet. The overlay opens regardless.
    runCatching { focus.requestFocus() }
}
