package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aicc.email.AiccEmailAddress
import com.norravan.softphone.kmp.presentation.screens.contactCenter.email.AiccNewEmailDialog

// Contacts view of the room context: shows the failure note, the ghost
// placeholders or the contacts body, and the new-email dialog for the
// address currently being written to.
@Composable
fun AiccContactsView(
    state: AiccContextState,
    actions: AiccContextActions,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    // Keyed on clientKey so onShown runs again whenever the client changes, and never while it is
    // still null.
    LaunchedEffect(state.clientKey) {
        if (state.clientKey != null) actions.contacts.onShown()
    }
    var writing by remember { mutableStateOf<AiccWriting?>(null) }

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        val noteModifier = Modifier.padding(SPINNER_DP.dp)
        val room = state.room
        when {
            // Failure is checked first, so a failed room shows the retry note even when clientKey
            // is null.
            room is AiccCtxLoad.Failed ->
                AiccStateNote(
                    aiccFailureLine(aiccFailureText(room.failure)),
                    noteModifier,
                    isError = true,
                    onRetry = actions.onRetryRoom,
                )
            state.clientKey == null -> AiccContactGhosts(noteModifier)
            else -> {
                // Keyed on state so the captured roomId and contragentId always match the state
                // currently drawn.
                val onWrite = remember(state) {
                    { address: String ->
                        writing = AiccWriting(
                            roomId = state.roomId,
                            address = address,
                            contragentId = state.contragentId,
                        )
                    }
                }
                AiccContactsBody(state, actions.contacts, listState, onWrite)
            }
        }
    }

    // The dialog uses the room and contragent captured when the address was picked, so later state
    // changes do not retarget an open draft.
    writing?.let { current ->
        val close = remember { { writing = null } }
        val send = remember { { _: String, _: String -> } }
        AiccNewEmailDialog(
            onDismiss = close,
            onSend = send,
            roomId = current.roomId,
            destination = AiccEmailAddress(current.address),
            contragentId = current.contragentId,
        )
    }
}

private const val GHOST_HEIGHT_DP = 96
private const val ACTION_DP = 32
private const val SPINNER_DP = 16
private const val CLOSED_ALPHA = 0.55f
private const val SEGMENT_HEIGHT_DP = 32
