package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

/**
 * Hide the current sheet, clear its tracked type, then reopen the dial pad sheet via
 * [reopenDialPadSheet].
 */
private suspend fun hideSheetThenReopenDialPad(
	bottomSheetState: SheetState,
	reopenDialPadSheet: () -> Unit,
	bottomSheetType: MutableState<BottomSheetTypes?>,
) {
	bottomSheetType.value = null
	bottomSheetState.hide()
	// Runs only after hide() returns; a cancelled hide throws and skips the reopen.
	reopenDialPadSheet()
}
