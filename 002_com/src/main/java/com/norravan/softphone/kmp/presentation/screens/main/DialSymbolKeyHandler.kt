package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.ui.input.key.KeyEvent

import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.main.superapp.dialSymbolOf

/**
 * Key handler that, on desktop and when there is dialable content, forwards the dial-pad
 * symbol of a key event to [onDialSymbol]. Returns whether the event was consumed.
 */
private class DialSymbolKeyHandler(
	private val hasDialableContent: Boolean,
	private val onDialSymbol: (Char) -> Unit,
) : (KeyEvent) -> Boolean {
	override fun invoke(event: KeyEvent): Boolean {
		// Off desktop or without dialable content this yields null, so the event is not consumed.
		val symbol = event
			.takeIf { isDesktop() && hasDialableContent }
			?.let(::dialSymbolOf)
		symbol?.let(onDialSymbol)
		// Consumed only when a symbol was forwarded; otherwise the event passes on.
		return symbol != null
	}
}
