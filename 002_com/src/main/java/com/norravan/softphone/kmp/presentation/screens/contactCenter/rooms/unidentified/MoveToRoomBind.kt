package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccBindOutcome
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedContact
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedSystemRoom

/**
 * Bind this contact's address ([AiccUnidentifiedContact.participantKey]) to the
 * chosen room, using the system room's client key.
 */
internal suspend fun moveToRoomBind(
    controller: AiccUnidentifiedController,
    roomId: String,
    contact: AiccUnidentifiedContact,
    room: AiccUnidentifiedSystemRoom,
): AiccResult<AiccBindOutcome> = controller.rooms.bindAddress(roomId, contact.participantKey, room.clientKey)
