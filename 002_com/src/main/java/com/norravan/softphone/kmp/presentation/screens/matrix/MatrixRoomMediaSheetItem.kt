/*
 * Renders one row of the room media sheet's lazy list by passing the message at the given index to
 * MediaRow. The row's open callback writes that message's id into the shared openedMessageId
 * state.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.norravan.softphone.core.model.matrix.MatrixMessage

internal class MatrixRoomMediaSheetItem(
    private val items: List<MatrixMessage>,
    private val viewModel: MatrixVM,
    private val openedMessageId: MutableState<String?>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or the list lookup throws.
        val message = items[index]

        // Marks this message as the one opened in the media sheet
        val onOpen = remember(
            openedMessageId,
            message
        ) {
            {
                openedMessageId.value = message.id
            }
        }

        MediaRow(
            message = message,
            viewModel = viewModel,
            onOpen = onOpen
        )
    }
}
