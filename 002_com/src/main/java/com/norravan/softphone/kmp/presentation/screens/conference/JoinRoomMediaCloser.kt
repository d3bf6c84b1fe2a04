/*
 * Closes the view model's local media and suspends until closeLocalMedia returns.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

internal class JoinRoomMediaCloser(
    private val vm: ConferenceVM
) {
    suspend fun run() {
        vm.closeLocalMedia()
    }
}
