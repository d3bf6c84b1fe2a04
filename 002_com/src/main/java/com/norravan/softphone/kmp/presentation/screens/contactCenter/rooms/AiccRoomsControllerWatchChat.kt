/*
 * Feeds the chat's invited-rooms stream into the controller by calling applyInvited for each
 * emission, until the stream ends or the coroutine is cancelled.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import kotlinx.coroutines.CoroutineScope

internal class AiccRoomsControllerWatchChat(
    private val controller: AiccRoomsController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.chat.invitedRooms().collect { invited -> controller.applyInvited(invited) }
    }
}
