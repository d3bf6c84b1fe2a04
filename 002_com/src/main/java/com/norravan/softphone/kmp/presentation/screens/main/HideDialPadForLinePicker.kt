package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

/** Before opening the line picker: hide the dial pad sheet and clear its visibility flag. */
private suspend fun hideDialPadForLinePicker(
	dialPadBottomSheetState: SheetState,
	dialPadBottomSheetVisible: MutableState<Boolean>,
) {
	dialPadBottomSheetState.hide()
	// Cleared only once hide() completes; a cancelled hide leaves the flag true.
	dialPadBottomSheetVisible.value = false
}
