package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.chat.showDevices

/** Embedded feed -- the error band, the message rows, the loading ghosts, the typing
 *  line and, when the session is writable, the reply box. It takes the session style
 *  from [LocalAiccSessionStyle]. */
@Composable
private fun AiccEmbeddedFeed(
    host: AiccSessionHost,
    root: AiccChatMessage,
    info: AiccSessionInfo,
    timeline: AiccRoomTimeline,
    onRetry: () -> Unit,
) {
    val account = host.roomId
    val selfClient = aiccSessionClientId(root.sender, info.call, info.thread.participantKey, host.state.accountId)
    val view = LocalAiccSessionStyle.current
    // A session that is not writable gets a frozen env.
    val env = aiccSessionEnv(host, root.id, info.thread, info, timeline, frozen = !info.writable, selfClient = selfClient, view)
    val messages = timeline.messages
    val visible = remember(messages) { messages.aiccVisibleMessages() }
    val transcript = remember(visible, info, env.bubbles) {
        // A transcript is built only for call sessions with bubbles off; otherwise rows come from
        // the messages alone.
        if (info.call && !env.bubbles) info.thread.aiccCallTranscript(visible) else null
    }
    // names and selfId are keys too, so rows rebuild when either changes even though neither is
    // passed in directly.
    val rows = remember(visible, transcript, env.bubbles, selfClient, timeline.names, timeline.selfId) {
        aiccFeedRows(visible, visible.firstOrNull(), transcript = transcript, tones = aiccRowTones(env))
    }
    val devices = remember(visible) { visible.showDevices() }
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        val shown = timeline.error.aiccShownError(AiccFeedPlace.EMBEDDED)
        if (shown != null) AiccChatBand(shown.aiccTimelineErrorText(), true, onRetry = onRetry)
        rows.forEachIndexed { i, row ->
            // Keyed by row so each row keeps its state when rows are inserted or removed.
            key(row.key) {
            // Only the final row is flagged as last.
            AiccSessionEndBox(root.id, reduceMotion = false, last = i == rows.lastIndex) {
                aiccEmbeddedFeedRow(row, env, devices)
            }
            }
        }
        // Ghost rows show only while the thread loads and at most one message is visible, so they
        // never sit below loaded replies.
        if (timeline.threadLoading && visible.size <= 1) AiccMessageGhosts(2)
        val typingBoard = LocalAiccTypingBoard.current
        AiccTypingLine(typingBoard, root.id, timeline.typingIds, timeline.typingFrom, timeline.names, timeline.selfId, reduceMotion = false, composing = info.writable)
        if (info.writable) {
            AiccSessionReply(host, root.id, info.thread, Modifier.fillMaxWidth())
        }
    }
}
