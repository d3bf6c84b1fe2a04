/*
 * Fetches the list of room bots from the controller's rooms service in a single suspend call.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot

internal class BotsCall(
    private val controller: AiccContextController,
) {
    suspend operator fun invoke(): AiccResult<List<AiccRoomBot>> =
        controller.rooms.bots()
}
