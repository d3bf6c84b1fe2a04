/*
 * Hides the context overlay by setting its flag to false.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState

internal suspend fun clearContextOverlay(contextOverlay: MutableState<Boolean>) {
    contextOverlay.value = false
}
