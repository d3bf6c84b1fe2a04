package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

/** Hide the Add-Line dial pad sheet and clear its visibility flag. */
private suspend fun hideDialPadSheet(
	dialPadBottomSheetState: SheetState,
	dialPadBottomSheetVisible: MutableState<Boolean>,
) {
	dialPadBottomSheetState.hide()
	// Set only after hide() returns; if the hide is cancelled, the flag stays true.
	dialPadBottomSheetVisible.value = false
}
