/*
 * Defines a closed set of immutable event values, each carrying only the data its action needs,
 * for a single receiver to dispatch on.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.softphone.core.model.conference.ConferenceRoom

/**
 * Because the interface is sealed, a `when` over it can be exhaustive without an else branch, and
 * any new subtype must be handled there.
 */
sealed interface ConferenceVMEvent {
    /**
     * Events without a payload are data objects: there is one instance of each, with value
     * equality.
     */
    data object LoadRooms : ConferenceVMEvent
    data object RefreshRooms : ConferenceVMEvent
    data class SetScreenVisible(val visible: Boolean) : ConferenceVMEvent

    data class JoinRoom(val room: ConferenceRoom) : ConferenceVMEvent
    /**
     * Only the name is required, and id defaults to null when callers leave it out.
     */
    data class JoinRoomByName(val name: String, val id: String? = null) : ConferenceVMEvent
    data object LeaveRoom : ConferenceVMEvent
    data class SwitchRoom(val room: ConferenceRoom) : ConferenceVMEvent

    data object ToggleMicrophone : ConferenceVMEvent
    data object ToggleCamera : ConferenceVMEvent
    data object ToggleScreenShare : ConferenceVMEvent
    data object ToggleHand : ConferenceVMEvent
    /**
     * Nothing here limits the range of volumePercent.
     */
    data class SetParticipantVolume(val identity: String, val volumePercent: Int) : ConferenceVMEvent
    data class StartCamera(val deviceId: String?) : ConferenceVMEvent
    data class StartScreenShare(val sourceId: String?) : ConferenceVMEvent
    data object RefreshDevices : ConferenceVMEvent
    data class SelectCamera(val deviceId: String) : ConferenceVMEvent
    data class SelectMicrophone(val deviceId: String) : ConferenceVMEvent
    data class SelectSpeaker(val deviceId: String) : ConferenceVMEvent
    data class SelectScreenShareSource(val deviceId: String) : ConferenceVMEvent

    data class UpdateChatDraft(val value: String) : ConferenceVMEvent
    /**
     * Carries no text itself, only an optional message being replied to, which defaults to null.
     */
    data class SendChatMessage(val replyTo: ConferenceChatMessage? = null) : ConferenceVMEvent

    data object ClearMessage : ConferenceVMEvent
}
