/*
 * Suspending action that hides the given sheet state, returning once the hide finishes.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.material3.SheetState

internal class DtmfKeyboardSheetHideCoroutine(
    private val sheetState: SheetState,
) {
    suspend operator fun invoke() {
                                    sheetState.hide()
    }
}
