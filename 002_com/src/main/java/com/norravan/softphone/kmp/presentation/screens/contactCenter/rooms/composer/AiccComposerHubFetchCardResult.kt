/*
 * Binds a room id to the hub, so each invocation fetches that room through rooms.room; the
 * returned room may be null.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

internal class AiccComposerHubFetchCardResult(
    private val hub: AiccComposerHub,
    private val roomId: String,
) {
    suspend operator fun invoke(): AiccResult<AiccRoom?> =
        hub.rooms.room(roomId)
}
