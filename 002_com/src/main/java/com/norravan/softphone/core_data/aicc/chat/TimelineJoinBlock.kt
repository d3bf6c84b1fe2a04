/*
 * Runs the join action for one room, keyed by its missing flag from the session snapshot and, when
 * observed, its observe state; each key goes through timelineJoinKey and repeats are skipped.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import com.norravan.softphone.core.repository.AiccObserveState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf

// Combines the room's missing state with its observe state and reacts to the latest combination.
internal class TimelineJoinBlock(
    private val repository: AiccChatRepositoryImpl,
    private val observed: Boolean,
    private val roomId: String,
    private val enterError: MutableStateFlow<AiccChatFailure?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val missing = TimelineMissingFlow(repository.session.snapshot, roomId).distinctUntilChanged()
        // When not observed, flowOf emits a single null and completes, and combine reuses that
        // null with every later missing value.
        val observing =
            if (observed) ObserveStateRoomFlow(repository.observeStates, roomId).distinctUntilChanged() else flowOf<AiccObserveState?>(null)
        val state = combine(missing, observing, ::timelineJoinKey).distinctUntilChanged()
        // collectLatest cancels an action still running when a new key arrives, so only the newest
        // key's action runs to the end.
        state.collectLatest(timelineJoinAction(enterError, observed, repository, roomId))
    }
}
