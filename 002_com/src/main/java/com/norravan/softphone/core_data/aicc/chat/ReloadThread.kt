/*
 * Reloads a room thread into shared state, but only while the room is joined.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun AiccChatRepositoryImpl.reloadThread(
    joined: Boolean,
    thread: MutableStateFlow<ThreadState>,
    roomId: String,
    threadRoot: String,
) {
    if (!joined) return
    // Resetting first means observers see loaded=false while the load is still running.
    thread.value = ThreadState() // 적재 전 — loaded=false, error 없음
    val result = session.loadThread(roomId, threadRoot)
    // Any result that is not a Failure counts as loaded with no error.
    thread.value = if (result is AiccChatResult.Failure) {
        ThreadState(true, result.failure)
    } else {
        ThreadState(true, null)
    }
}
