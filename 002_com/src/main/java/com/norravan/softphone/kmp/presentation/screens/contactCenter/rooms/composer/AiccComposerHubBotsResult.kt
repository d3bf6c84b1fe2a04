/*
 * Wraps hub.rooms.bots() as an invokable object; each invocation makes the call again and returns
 * its AiccResult unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot

internal class AiccComposerHubBotsResult(
    private val hub: AiccComposerHub,
) {
    suspend operator fun invoke(): AiccResult<List<AiccRoomBot>> =
        hub.rooms.bots()
}
