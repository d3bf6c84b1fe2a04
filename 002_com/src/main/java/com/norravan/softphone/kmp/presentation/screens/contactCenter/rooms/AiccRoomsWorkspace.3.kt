package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.norravan.softphone.core.model.aicc.AiccServerNames
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
private fun rememberAiccStoriesAskId(roomId: String): Int? {
    val asks: AiccStoriesAskStore = koinInject()
    val ids = remember(asks, roomId) {
        // Only id changes pass through, so updates to other fields of the same pending ask don't
        // recompose.
        asks.pendingAsk(roomId).map { ask -> ask?.id }.distinctUntilChanged()
    }
    // Null until the store's first emission.
    val id by ids.collectAsState(null)
    return id
}

/** Retries requesting focus up to 12 times, one frame apart, until it succeeds. */
private fun CoroutineScope.focusWhenReady(
    requester: FocusRequester,
) {
    launch {
        repeat(12) {
            // requestFocus throws while the requester isn't yet attached, so failures count as not
            // ready.
            if (runCatching { requester.requestFocus() }.isSuccess) return@launch
            // 16 ms is about one 60 Hz frame; 12 tries give up after roughly 192 ms.
            delay(16)
        }
    }
}

/** While searching, only queue room names that parse as AICC server names are shown, mapped to their display names. */
@Composable
private fun aiccShownRoomNames(state: AiccRoomsState): Map<String, String> {
    val searching: Boolean = state.query.isNotBlank()
    val loaded = state.loaded
    val extraCards = state.extraCards
    // Keys leave out the query text, so typing recomputes the list only when the query flips
    // between blank and non-blank, or when loaded or extraCards change.
    val rawNames: List<String> = remember<List<String>>(
        loaded,
        extraCards,
        searching,
    ) {
        if (!searching) return@remember emptyList<String>()
        aiccQueueRooms(state).map { room -> room.clientName }.distinct().filter { name ->
            AiccServerNames.parse(name) != null
        }
    }
    return rawNames.associateWith { name -> name.aiccServerName() }
}
