/*
 * Seeds the editor view mode once from a suspend effect, leaving any mode already chosen in place.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState

import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.EditorViewMode

internal suspend fun initialModeEffect(
    initialMode: EditorViewMode,
    modeDelegate: MutableState<EditorViewMode?>,
) {
    // For example, null becomes initialMode, while an existing mode is kept on later runs.
    if (modeDelegate.value == null) modeDelegate.value = initialMode
}
