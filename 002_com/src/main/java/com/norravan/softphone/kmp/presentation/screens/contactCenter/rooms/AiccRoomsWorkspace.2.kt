package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.model.aicc.rooms.AiccContragentGroups
import com.norravan.softphone.core.repository.AiccRoomsRepository
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.koinInject

// Keeps the stories ask store pointed at the selected room and its analysis room.
@Composable
private fun AiccStoriesRoomSource(
    selection: AiccRoomSelection?,
    openRoom: StateFlow<AiccOpenRoom?>,
) {
    val asks = koinInject<AiccStoriesAskStore>()
    val rooms = koinInject<AiccRoomsRepository>()
    val open by openRoom.collectAsState()
    val roomId = selection?.roomId
    // An open room left over from an earlier selection is ignored until its roomId matches the
    // current selection.
    val room = open?.takeIf { it.roomId == roomId }?.room
    val clientKey = room?.let {
        AiccContragentGroups.viewClientKey(
            it,
            activeContragentId = selection?.contragentId,
            activeThreadRootId = selection?.threadRootId,
            activeSessionId = selection?.sessionId,
        )
    }
    // A contragent id is passed only for grouped rooms.
    val contragentId = if (room?.group != null && clientKey != null) {
        AiccChannels.counterpartyOf(clientKey)
    } else {
        null
    }
    val counterpartyKey = clientKey?.takeIf { AiccChannels.counterpartyOf(it) != null }
    val clientName = room?.clientName
    // Keyed on roomId, so switching rooms starts from null.
    val analysisRoomId = remember(roomId) { mutableStateOf<String?>(null) }

    LaunchedEffect(rooms, roomId, counterpartyKey, contragentId) {
        // Cleared before the suspending lookup, so the store never pairs the new room with the
        // previous room's analysis room.
        analysisRoomId.value = null
        if (roomId != null && counterpartyKey != null) {
            analysisRoomId.value = aiccStoriesAnalysisRoom(
                rooms,
                roomId,
                counterpartyKey,
                contragentId,
            )
        }
    }

    // Runs again once the lookup resolves: first with a null analysis room, then with the found
    // one.
    LaunchedEffect(asks, roomId, analysisRoomId.value, clientName) {
        asks.setStoriesRoom(
            roomId = roomId,
            analysisRoomId = analysisRoomId.value,
            clientName = clientName,
        )
    }

    // Leaving composition clears the store.
    DisposableEffect(asks) { onDispose { asks.setStoriesRoom(null, null, null) } }
}
