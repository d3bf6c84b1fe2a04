/*
 * Bundles six no-argument callbacks, one per conference action, into one holder whose properties
 * are read-only.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

class ConferenceFloatingActions(
		val onToggleMicrophone: () -> Unit,
		val onToggleCamera: () -> Unit,
		val onToggleScreenShare: () -> Unit,
		val onToggleHand: () -> Unit,
		val onReturn: () -> Unit,
		val onLeave: () -> Unit,
)
