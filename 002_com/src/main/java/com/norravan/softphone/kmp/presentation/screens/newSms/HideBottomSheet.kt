/*
 * Hides the sheet with no pause, then clears the open flag once hide() returns.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

internal suspend fun hideBottomSheet(
    bottomSheetState: SheetState,
    openBottomSheet: MutableState<Boolean>,
) {
    bottomSheetState.hide()
    openBottomSheet.value = false
}
