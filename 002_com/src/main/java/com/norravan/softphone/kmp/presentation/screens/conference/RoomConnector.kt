/*
 * Connects to a joined room: clears mediaClosing, connects the RTC controller with the response's
 * URL, token and participant name, then starts the foreground controller under the room's display
 * name.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceJoinResponse
import com.norravan.softphone.core.model.conference.effectiveDisplayName

internal class RoomConnector(
    private val vm: ConferenceVM,
    private val response: ConferenceJoinResponse
) {
    suspend fun run() {
        vm.mediaClosing = false
        vm.rtcController.connect(response.connection.url, response.connection.token, response.participant.name)
        // This runs only after connect returns, so if connect throws, the foreground controller is
        // never started.
        vm.conferenceForegroundController.start(response.room.effectiveDisplayName)
    }
}
