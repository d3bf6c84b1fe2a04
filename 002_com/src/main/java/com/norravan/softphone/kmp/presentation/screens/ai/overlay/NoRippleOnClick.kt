package com.norravan.softphone.kmp.presentation.screens.ai.overlay

// Forwards a no-ripple click on a bottom bar item to its click handler.
private class NoRippleOnClick(
    private val onClick: () -> Unit
) : Function0<Unit> {
    /**
     * The handler runs on every call. Nothing is returned besides Unit.
     */
    override fun invoke() {
        onClick.invoke()
    }
}
