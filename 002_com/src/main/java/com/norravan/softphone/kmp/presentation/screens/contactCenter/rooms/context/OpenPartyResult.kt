/*
 * Opens a room for a party: the party id is passed to rooms.roomByContragent as the contragent
 * argument.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

suspend fun AiccContextController.openPartyResult(
    partyId: String
): AiccResult<AiccRoom> = rooms.roomByContragent(partyId)
