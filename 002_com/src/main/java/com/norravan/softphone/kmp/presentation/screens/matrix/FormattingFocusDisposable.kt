/*
 * Disposable-effect cleanup that, when disposed, reports a composer focus change, but only if
 * formatting was open and focus is still set.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeComposerFocus

private class FormattingFocusDisposable(
    private val formattingOpen: Boolean,
    private val focused: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        // formattingOpen is fixed when the result is created, while focused is read at the moment
        // of disposal.
        if (formattingOpen && focused.value) {
            BackofficeComposerFocus.changed(true, false)
        }
    }
}
