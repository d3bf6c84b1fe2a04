package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

/** Hide the sheet and clear the tracked sheet type. */
private suspend fun hideSheetAndClearType(
	bottomSheetState: SheetState,
	bottomSheetType: MutableState<BottomSheetTypes?>,
) {
	// Cleared before the suspending hide(), so the type stays null even if the hide is cancelled.
	bottomSheetType.value = null
	bottomSheetState.hide()
}
