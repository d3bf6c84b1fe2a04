package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.ui.focus.FocusRequester

// Demande le focus pour le viewer d'image ; un échec est ignoré.
private fun requestImageViewerFocus(focus: FocusRequester) {
    // requestFocus throws when the requester is not attached yet. The viewer then opens without
    // focus.
    try {
        focus.requestFocus()
    } catch (_: Throwable) {
        // Échec ignoré.
    }
}
