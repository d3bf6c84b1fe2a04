package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Appelle `poke` à chaque évènement pointeur, observé en passe initiale sans
 * le consommer.
 */
internal suspend fun AwaitPointerEventScope.pokeOnPointerEvent(poke: () -> Unit) {
	// This loop never returns and stops only when the coroutine is cancelled.
	while (true) {
		// The Initial pass sees the event before other handlers. Nothing is consumed, so gestures
		// still work.
		awaitPointerEvent(PointerEventPass.Initial)
		poke()
	}
}
