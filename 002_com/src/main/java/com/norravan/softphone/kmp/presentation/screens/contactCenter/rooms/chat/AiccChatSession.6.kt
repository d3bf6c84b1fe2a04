package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyle
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionAction
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccSessionComposer
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_email_take_to_reply

import org.jetbrains.compose.resources.stringResource

// Reply area of a session: the composer, or a muted hint when the operator
// cannot reply to the e-mail thread yet.
@Composable
fun AiccSessionReply(host: AiccSessionHost, root: String, thread: AiccRoomThread?, modifier: Modifier = Modifier) {
    if (!aiccEmailReplyable(thread, host.state.operatorId)) {
        val style = TextStyle(fontSize = 13.sp)
        val aiccChatMuted = AICC_CHAT_MUTED
        Text(
            text = stringResource(Res.string.aicc_chat_email_take_to_reply),
            modifier = modifier.padding(horizontal = 24.dp, vertical = 8.dp),
            color = aiccChatMuted,
            style = style
        )
        // The hint replaces the composer entirely, so no reply can be typed until the thread is
        // replyable.
        return
    }
    AiccSessionComposer(host.roomId, root, modifier)
}

// Action buttons in the session head; work and no-reply buttons are hidden
// when their action is missing for this operator.
@Composable
fun SessionHeadActions(thread: AiccRoomThread, info: AiccSessionInfo?, host: AiccSessionHost, expanded: Boolean) {
    val me = host.state.operatorId
    val missing = host.state.missingActions
    val work = aiccSessionWork(thread, me, host.state.workPending)
        ?.takeIf { !missing.contains(AiccSessionAction.WORK) }
    val noReply = aiccSessionNoReply(thread, me, host.state.noReplyPending)
        ?.takeIf { !missing.contains(AiccSessionAction.NO_REPLY) }
    // When collapsed, a no-reply action alone is not enough to draw the row; it shows only
    // alongside the work button.
    if (!expanded && work == null) {
        return
    }
    Row(modifier = Modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (expanded) {
            AiccSessionBindButton(thread, host)
            AiccSessionCreateButton(thread, host)
            // Without session info the finish button is told there is no call.
            AiccSessionFinishButton(thread, info?.call ?: false, host)
            SessionActions(thread, info, host)
        }
        work?.let {
            // The click lambda is remembered per host and thread, so it is rebuilt only when
            // either changes.
            AiccSessionWorkButton(it, remember(host, thread) { { host.onWork(thread) } })
        }
        noReply?.let {
            AiccSessionNoReplyButton(it, remember(host, thread) { { host.onNoReply(thread) } })
        }
    }
}

// Feed environment for a session thread; interactive only while the timeline
// is connected and the view is not read-only.
fun aiccSessionEnv(
    host: AiccSessionHost,
    root: String,
    thread: AiccRoomThread?,
    info: AiccSessionInfo?,
    timeline: AiccRoomTimeline,
    readOnly: Boolean,
    clientMxid: String?,
    view: AiccSessionStyle = AiccSessionStyle.FEED
): AiccFeedEnv {
    // A null info leaves the channel null, which is still passed on to the capability lookup.
    val channel = info?.channel
    // A null thread counts as not an e-mail thread.
    val email = thread?.email != null
    return AiccFeedEnv(
        host.roomId,
        timeline,
        root,
        timeline.connected() && !readOnly,
        email,
        clientMxid,
        channel,
        aiccSessionCapabilities(channel, host.state.channels),
        thread,
        bubbles = aiccBubblesIn(view, root, clientMxid, email, false)
    )
}

// Per-message bubble tone, only when the feed shows bubbles.
fun aiccRowTones(env: AiccFeedEnv): ((AiccChatMessage) -> AiccBubbleTone)? =
    if (!env.bubbles) {
        // Null means no per-message tone is computed when bubbles are off.
        null
    } else {
        { m -> aiccBubbleTone(env, m) }
    }
