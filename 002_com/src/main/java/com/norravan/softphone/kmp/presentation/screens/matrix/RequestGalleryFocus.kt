/*
 * Requests focus for the gallery, swallowing any exception the request throws.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.ui.focus.FocusRequester

private suspend fun requestGalleryFocus(galleryFocus: FocusRequester) {
    runCatching { galleryFocus.requestFocus() }
}
