/*
 * Keeps one pending deep link in a state flow; open stores non-blank URIs, replacing any earlier
 * one.
 */
package com.norravan.softphone.kmp.viewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AppDeepLinkRouter {

    private val _pendingDeepLink = MutableStateFlow<String?>(null)
    val pendingDeepLink: StateFlow<String?> = _pendingDeepLink.asStateFlow()

    fun open(uri: String) {
        if (uri.isNotBlank()) {
            _pendingDeepLink.value = uri
        }
    }

    fun consume(uri: String?) {
        if (uri == null) return
        // Clears only on a match, so consuming a stale URI keeps a newer pending link.
        if (_pendingDeepLink.value == uri) {
            _pendingDeepLink.value = null
        }
    }
}
