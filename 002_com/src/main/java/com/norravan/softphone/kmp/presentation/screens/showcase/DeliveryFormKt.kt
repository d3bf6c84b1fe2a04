package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

private suspend fun hideAddressBottomSheet(
    sheetState: SheetState,
    showAddressBottomSheet: MutableState<Boolean>
) {
    // hide() suspends until the sheet animates out; if cancelled, the flag stays true.
    sheetState.hide()
    showAddressBottomSheet.value = false
}
