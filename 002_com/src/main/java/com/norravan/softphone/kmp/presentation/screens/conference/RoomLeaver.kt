/*
 * Leaves a room by passing its id to the view model's leave use case.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

internal class RoomLeaver(
    private val vm: ConferenceVM,
    private val roomId: String
) {
    suspend fun run() {
        vm.leaveConferenceUseCase(roomId)
    }
}
