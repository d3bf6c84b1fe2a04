package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import com.norravan.softphone.core.model.sipAccount.SipAccount

import kotlin.Pair

/**
 * Hide the current sheet, clear the tracked type and the pending-callback snapshot.
 */
private suspend fun hideSheetAndClearCallback(
	bottomSheetState: SheetState,
	bottomSheetType: MutableState<BottomSheetTypes?>,
	pendingCallback: MutableState<Pair<String, SipAccount>?>,
) {
	bottomSheetType.value = null
	// Both states are cleared before hide() suspends, so a cancelled hide still leaves no stale
	// pending callback.
	pendingCallback.value = null
	bottomSheetState.hide()
}
