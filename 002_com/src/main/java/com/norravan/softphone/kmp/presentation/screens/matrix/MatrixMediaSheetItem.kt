/*
 * Renders one entry of a lazy message list as a media row looked up by index; tapping the row
 * stores that message's id in the shared opened-message state.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.norravan.softphone.core.model.matrix.MatrixMessage

class MatrixMediaSheetItem(
    private val items: List<MatrixMessage>,
    private val viewModel: MatrixVM,
    private val openedMessageIdState: MutableState<String?>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val message = items[index]
        // Keyed on the state holder and the message, so the same click lambda is reused across
        // recompositions until either changes.
        val onOpenMessage = remember(openedMessageIdState, message) {
            { openedMessageIdState.value = message.id }
        }
        MediaRow(message, viewModel, onOpenMessage)
    }
}
