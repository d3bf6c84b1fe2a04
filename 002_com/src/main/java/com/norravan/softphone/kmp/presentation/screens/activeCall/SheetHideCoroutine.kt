/*
 * Suspends while the given sheet state hides, so it can be launched from a coroutine.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.material3.SheetState

internal class SheetHideCoroutine(
    private val sheetState: SheetState,
) {
    suspend operator fun invoke() {
                sheetState.hide()
    }
}
