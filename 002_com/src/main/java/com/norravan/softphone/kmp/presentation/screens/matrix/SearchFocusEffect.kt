/*
 * Focuses the search field from a coroutine launched in the given scope, so it need not be called
 * during composition.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private fun SearchFocusEffect(
    scope: CoroutineScope,
    searchFocus: FocusRequester,
) {
    scope.launch {
        // Let the search field attach before focusing it.
        delay(16)
        runCatching { searchFocus.requestFocus() }
    }
}
