/*
 * A click handler that marks its message as the opened one by storing the message id in shared
 * state.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.matrix.MatrixMessage

/** Tap → open the tapped message. */
internal class OpenMessageClick(
    private val message: MatrixMessage,
    private val openedMessageId: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        openedMessageId.value = message.id
    }
}
