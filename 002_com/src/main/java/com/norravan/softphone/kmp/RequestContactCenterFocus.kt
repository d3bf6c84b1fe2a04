package com.norravan.softphone.kmp

import androidx.compose.ui.focus.FocusRequester

// Le pide el foco al buscador del contact center; si el FocusRequester aún no está
// vinculado a un nodo, el error se ignora.
class RequestContactCenterFocus(
    private val contactCenterFocus: FocusRequester,
) {
    operator fun invoke() {
        // Failures are discarded, so callers get no signal when focus is not granted.
        runCatching { contactCenterFocus.requestFocus() }
    }
}
