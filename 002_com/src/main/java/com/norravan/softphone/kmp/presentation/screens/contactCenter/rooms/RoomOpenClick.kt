/*
 * Binds one room to an open-room callback, so that calling it with no arguments passes that room's
 * id.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

internal class RoomOpenClick(
    private val onOpenRoom: (String) -> Unit,
    private val room: AiccRoom,
) : () -> Unit {
    override fun invoke() {
        onOpenRoom(room.roomId)
    }
}
