package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Notice with a message and a success flag. Each [show] overwrites
 * the current notice and bumps [serial].
 */
@Stable
class MatrixCopyNotice {
    var serial by mutableStateOf(0)
        private set
    var text by mutableStateOf<String?>(null)
        private set
    var success by mutableStateOf(true)
        private set

    fun show(message: String? = null, isSuccess: Boolean = true) {
        text = message
        success = isSuccess
        // Bumped even when the message and flag repeat, so anything keyed on serial still sees
        // each call as a new notice.
        serial++
    }
}
