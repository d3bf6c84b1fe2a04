package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * Hooks for a background load run on idle: [paused] tells whether to hold
 * off, [started] fires when the load begins, and [settled] reports whether
 * it finished cleanly.
 */
private class AiccIdleGate(
    val paused: () -> Boolean,
    val started: () -> Unit,
    val settled: (clean: Boolean) -> Unit,
)
