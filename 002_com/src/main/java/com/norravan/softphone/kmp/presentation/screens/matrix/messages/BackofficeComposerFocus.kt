package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * App-wide "a Backoffice composer has keyboard focus" signal. It counts focused
 * composers, so any number of composers on screen stay consistent.
 */
object BackofficeComposerFocus {
    private var focused = 0

    val isFocused: Boolean get() = focused > 0

    fun changed(wasFocused: Boolean, nowFocused: Boolean) {
        if (wasFocused == nowFocused) return
        // The clamp keeps an unmatched focus loss from making the count negative and masking a
        // later focus.
        focused = (focused + if (nowFocused) 1 else -1).coerceAtLeast(0)
    }
}
