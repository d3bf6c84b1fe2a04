/*
 * Keeps a thread reloaded as the room's joined state changes.
 */
package com.norravan.softphone.core_data.aicc.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun AiccChatRepositoryImpl.watchThread(
    roomId: String,
    thread: MutableStateFlow<ThreadState>,
    threadRoot: String,
) {
    // 입장할 때마다 thread 를 다시 적재한다. 최신 joined 값만 처리.
    val joined = JoinedFlow(session.snapshot, roomId).distinctUntilChanged()
    // collectLatest cancels an unfinished reload when joined flips, so only the newest state
    // writes to the thread.
    joined.collectLatest { isJoined ->
        reloadThread(isJoined, thread, roomId, threadRoot)
    }
}
