/*
 * Builds each row of a lazy list of conference rooms. For every row it derives the live flag,
 * participant count, active highlight and enabled state from the shared ConferenceUiState, then
 * passes them to ConferenceRoomRow.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.effectiveDisplayName
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceUiState

/**
 * Implements the composable item-content function type directly, so an instance can be passed to a
 * lazy list. The index must be within items.
 */
class ConferenceRoomItemContent(
    private val items: List<ConferenceRoom>,
    private val state: ConferenceUiState,
    private val activeRoomKey: String?,
    private val onJoin: (ConferenceRoom) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val room = items[index]
        val key = conferenceRoomKey(room)
        val displayName = room.effectiveDisplayName
        val isLive = isConferenceRoomLive(room, state.roomStates)
        val participantCount = conferenceRoomParticipantCount(room, state.roomStates)
        val isActive = key == activeRoomKey
        // Any join in progress disables every row, not only the room being joined.
        val isEnabled = state.isJoiningRoomId == null
        // Keyed on onJoin and room, so the same click object survives recomposition and is rebuilt
        // only when either one changes.
        val onClick = remember(onJoin, room) { ConferenceRoomJoinAction(onJoin, room) }
        ConferenceRoomRow(
            displayName,
            isLive,
            participantCount,
            isActive,
            isEnabled,
            onClick
        )
    }
}
