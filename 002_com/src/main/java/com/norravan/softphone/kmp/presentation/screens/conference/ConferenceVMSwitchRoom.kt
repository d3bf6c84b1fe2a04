/*
 * Joins the given room only after any pending leave job finishes.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceRoom
import kotlinx.coroutines.Job

internal suspend fun ConferenceVM.switchRoomAfter(
    pendingLeave: Job?,
    room: ConferenceRoom,
) {
    // With no pending leave, the join starts at once.
    pendingLeave?.join()
    joinRoom(room)
}
