package com.norravan.softphone.kmp.presentation.screens.main.superapp

/**
 * Keyboard callbacks for the dialpad input.
 *
 * [onEscape] is optional and null when Escape has no action.
 */
class DialPadKeyboardActions(
    val onSymbol: (Char) -> Unit,
    val onBackspace: () -> Unit,
    val onClear: () -> Unit,
    val onEnter: () -> Unit,
    val onCopy: () -> Unit,
    val onPaste: () -> Unit,
    val onEscape: (() -> Unit)? = null,
)
