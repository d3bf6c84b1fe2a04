/*
 * Immutable snapshot of the conference screen state: the room catalog, the current room with its
 * participants, devices, media and video tracks, chat, and loading, error and info flags. Every
 * field has a default, so ConferenceUiState() with no arguments is the empty starting state.
 * Because it is a data class, a changed state can be built with copy.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.core.model.conference.ConferenceDevices
import com.norravan.softphone.core.model.conference.ConferenceGroup
import com.norravan.softphone.core.model.conference.ConferenceMediaState
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.ConferenceRoomSessionState
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle

/**
 * isJoiningRoomId is a nullable String rather than a Boolean and defaults to null. connectionState
 * starts at IDLE. localSystemMessages is kept in its own list, apart from chatMessages.
 */
data class ConferenceUiState(
    val rooms: List<ConferenceRoom> = emptyList(),
    val groups: List<ConferenceGroup> = emptyList(),
    val roomStates: Map<String, ConferenceRoomSessionState> = emptyMap(),
    val room: ConferenceRoom? = null,
    val participants: List<ConferenceParticipant> = emptyList(),
    val devices: ConferenceDevices = ConferenceDevices(),
    val connectionState: ConferenceConnectionState = ConferenceConnectionState.IDLE,
    val mediaState: ConferenceMediaState = ConferenceMediaState(),
    val videoTracks: List<ConferenceVideoTrackHandle> = emptyList(),
    val chatMessages: List<ConferenceChatMessage> = emptyList(),
    val localSystemMessages: List<ConferenceChatMessage> = emptyList(),
    val chatDraft: String = "",
    val isCatalogLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isJoiningRoomId: String? = null,
    val isClosingSession: Boolean = false,
    val accessDenied: Boolean = false,
    val catalogLoadFailed: Boolean = false,
    val errorMessage: String? = null,
    val infoMessage: String? = null,
    val connectionLost: Boolean = false,
)
