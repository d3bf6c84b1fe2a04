package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Draft flags carried in one small stable holder rather than loose parameters. */
@Stable
internal class KnowledgeDraftHandle {
    /**
     * Each flag is Compose state, so changes recompose readers; all three start false.
     */
    var restored by mutableStateOf(false)
    var checked by mutableStateOf(false)
    var suppress by mutableStateOf(false)
}
