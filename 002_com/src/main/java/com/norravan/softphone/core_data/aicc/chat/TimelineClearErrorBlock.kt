/*
 * Runs as a suspend block that takes a scope but does not use it, turning the session snapshot
 * into one room's Boolean flag for the error-clearing collector.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

// Clears the enter error whenever the room shows up as joined.
internal class TimelineClearErrorBlock(
    private val repository: AiccChatRepositoryImpl,
    private val roomId: String,
    private val enterError: MutableStateFlow<AiccChatFailure?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Repeated flags are dropped here, so an error set while the flag stays true is not
        // cleared until it turns false and back to true.
        val flow = JoinedRoomFlow(repository.session.snapshot, roomId).distinctUntilChanged()
        flow.collect(JoinedClearErrorCollector(enterError))
    }
}
