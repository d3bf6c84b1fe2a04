package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.aicc.chat.authorLabel
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads
import com.norravan.softphone.core.model.aicc.rooms.AiccThreadOrigin
import com.norravan.superapp.designsystem.SuperAppTheme

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_kc1_readonly
import torbeto.composeapp.generated.resources.aicc_chat_thread_replies
import torbeto.composeapp.generated.resources.aicc_chat_thread_title
import torbeto.composeapp.generated.resources.aicc_chat_thread_to_room
import org.jetbrains.compose.resources.stringResource

@Composable
private fun AiccThreadOverlay(
    vm: AiccChatVM,
    root: String,
    host: AiccSessionHost,
    view: AiccChatView,
    onBack: () -> Unit,
    modifier: Modifier,
) {
    // Keyed on the root, so opening another thread resets the retry counter to zero.
    val retry = remember(root) { mutableIntStateOf(0) }
    // Bumping the retry counter re-creates the timeline flow for the thread root.
    val merge = retry.intValue
    val state = remember(root, merge) { vm.sessionTimeline(root) }
    // Stays null until the flow first emits, which is what shows the ghost placeholders below.
    val live = state.collectAsState(initial = null)
    val session = view.sessions[root]
    // Without a session entry, the thread is looked up among the room's threads. It can still be
    // null, and then only the reply count is shown.
    val thread = session?.thread ?: AiccRoomThreads.of(view.room).firstOrNull { it.rootEventId == root }
    val provisional = thread?.origin == AiccThreadOrigin.KC1  // KC-1 imported threads are read-only.
    val inbound = session?.call == true
    val live2 = live.value
    // Null until the root event appears in the loaded messages, so the title and client id fall
    // back until then.
    val rootMessage = live2?.messages?.firstOrNull { it.id == root }
    val authorNames = rememberAiccAuthorNames()
    // Title: the thread's session name, else the root message's author, else a generic thread title.
    val title = thread?.let { aiccTitledSessionName(view.room, it) }?.takeIf { it.isNotEmpty() }
        ?: rootMessage?.let { message -> live2?.let { line -> authorNames.of(authorLabel(message.sender, line.names, line.selfId)) } }
        ?: stringResource(Res.string.aicc_chat_thread_title)
    val status = when {
        // Uses 0 when the timeline has not loaded or has no count for this root.
        thread == null -> stringResource(Res.string.aicc_chat_thread_replies, live2?.threadReplies?.get(root) ?: 0)
        provisional -> stringResource(Res.string.aicc_chat_kc1_readonly)
        else -> aiccStatusText(thread, host.state.nowMs)
    }
    val feed = rememberLazyListState()
    // Work state only applies to threads that are not read-only imports.
    val work = thread?.takeIf { !provisional }?.let { aiccSessionWork(it, host.state.operatorId, host.state.workPending) }

    Column(modifier
        .aiccCoverPointer()
        .background(SuperAppTheme.colors.background)
    ) {
        // Header row: back button, session glyph and turn dot, title and status, head actions.
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The same text serves as the icon's description and its click label.
            val back = stringResource(Res.string.aicc_chat_thread_to_room)
            Icon(
                Icons.AutoMirrored.Rounded.ArrowBack,
                back,
                Modifier.size(32.dp).clip(CircleShape)
                    .clickable(onClickLabel = back, role = Role.Button, onClick = onBack)
                    .padding(6.dp),
                tint = SuperAppTheme.colors.textSecondary,
            )
            if (thread != null) {
                val channelName = session?.channel ?: AiccRoomThreads.threadChannel(view.room, thread)
                AiccSessionGlyph(thread, channelName, 32.dp)
                // For KC-1 threads, work is null, so the dot gets no work view.
                AiccSessionTurnDot(thread, work?.view)
            }
            Column(Modifier.weight(1f)) {
                Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis, style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold), color = SuperAppTheme.colors.textPrimary)
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(status, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f, fill = false), style = TextStyle(fontSize = 13.sp), color = AICC_CHAT_MUTED)
                    work?.let { AiccSessionWorkStatus(it.view) }
                }
            }
            // Head actions are hidden for KC-1 imports, matching their read-only status.
            if (thread != null && !provisional) SessionHeadActions(thread, session, host, true)
        }
        // Bot-mode failure for this thread's interaction, if any.
        if (thread != null) host.state.botModeErrors[thread.interactionId]?.let {
            AiccChatBand(aiccFailureText(it), true)
        }
        // Placeholder ghosts until the timeline has loaded.
        if (live2 == null) AiccMessageGhosts()
        else {
            // Null when there is no thread or the root message is not loaded yet.
            val clientId = thread?.let { rootMessage?.sender?.let { sender -> aiccSessionClientId(sender, inbound, thread.participantKey, host.state.accountId) } }
            val retryLoad = remember(retry) { { retry.intValue += 1 } }
            // This flag is true both for call sessions and for KC-1 imports.
            AiccSessionFeedList(host, root, thread, session, live2, clientId, feed, inbound || provisional, retryLoad)
        }
    }
}
