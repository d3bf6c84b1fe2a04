/*
 * Builds one room timeline from a snapshot plus that room's local loading state.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import com.norravan.softphone.core.model.aicc.chat.AiccRoomLocalState
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.chat.roomTimelineOf

/**
 * 스냅샷과 방의 로컬 상태(입장 실패, 이전 메시지 적재, thread 적재)를 묶어
 * 방 타임라인을 만든다.
 */
internal fun timelineFor(
    snapshot: AiccChatSnapshot,
    enterFailure: AiccChatFailure?,
    threadState: ThreadState,
    earlierStates: Map<String, EarlierState>,
    roomId: String,
    threadRoot: String?,
    loadThread: Boolean,
): AiccRoomTimeline {
    val joined = snapshot.sync.joined.containsKey(roomId)
    // A room with no entry in earlierStates reads as not loading, with no error.
    val earlier = earlierStates[roomId]
    // The thread-loading flag is true only when threadRoot is set, loadThread is requested, the
    // room is joined and the thread is not yet loaded. For example, joined with loaded=false gives
    // true, and leaving the room turns it false.
    return roomTimelineOf(
        snapshot, roomId, threadRoot,
        AiccRoomLocalState(
            enterFailure,
            earlier?.loading ?: false,
            earlier?.error,
            threadRoot != null && loadThread && joined && !threadState.loaded,
            threadState.error,
        ),
    )
}
