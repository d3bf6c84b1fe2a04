/*
 * Gets the join response for a room from the view model's join use case, passing the room id and
 * null as the second argument.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceJoinResponse

internal class JoinResponseFetcher(
    private val vm: ConferenceVM,
    private val roomId: String
) {
    suspend fun run(): ConferenceJoinResponse {
        return vm.joinConferenceUseCase(roomId, null)
    }
}
