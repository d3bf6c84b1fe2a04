/*
 * Suspends for 500 ms, then hides the sheet, and only after hide() returns clears the open flag.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun delayThenHideBottomSheet(
    bottomSheetState: SheetState,
    openBottomSheet: MutableState<Boolean>,
) {
    delay(500)
    bottomSheetState.hide()
    openBottomSheet.value = false
}
