package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.authorLabel
import com.norravan.superapp.designsystem.SuperAppTheme

@Composable
internal fun AiccMaximizedSession(
    root: AiccChatMessage,
    info: AiccSessionInfo,
    host: AiccSessionHost,
    modifier: Modifier = Modifier
) {
    val thread = info.thread
    // The retry counter is keyed by room and root message, so switching to another session starts
    // it again at zero.
    val retry = remember(host.roomId, root.id) { mutableIntStateOf(0) }
    // Bumping the retry counter re-requests the timeline stream.
    val timelineFlow = remember(host.roomId, root.id, retry.intValue) {
        host.timelineOf(root.id)
    }
    // Stays null until the stream first emits, and the feed shows placeholders until then.
    val timeline by timelineFlow.collectAsState(initial = null)
    val authors = rememberAiccAuthorNames()
    val work = aiccSessionWork(thread, host.state.operatorId, host.state.workPending)
    // Untitled sessions fall back to the root sender's author label.
    val name = aiccTitledSessionName(host.room, thread).ifEmpty {
        // Before the timeline loads there is no names map, so the raw sender is shown until it
        // arrives.
        timeline?.let { authors.of(authorLabel(root.sender, it.names, it.selfId)) } ?: root.sender
    }
    val listState = rememberLazyListState()
    Column(
        modifier = modifier.aiccCoverPointer().background(SuperAppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp)
                .background(AiccChatColors.maximizedHead)
                .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            AiccSessionGlyph(thread, info.channel, 24.dp)
            AiccSessionTurnDot(thread, work?.view)
            // With fill = false the name takes only the width it needs, and the status text after
            // it gets the rest of the row.
            Text(
                text = name,
                modifier = Modifier.weight(1f, fill = false),
                color = SuperAppTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            )
            AiccSessionGeo(thread)
            AiccSessionConnectorCaption(thread, host.state.connectors)
            work?.let { AiccSessionWorkStatus(it.view) }
            val status = aiccStatusText(thread, host.state.nowMs)
            Text(
                text = status,
                modifier = Modifier.weight(1f),
                color = AICC_CHAT_MUTED,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(fontSize = 13.sp)
            )
            AiccDuplicatesBadge(thread, host)
            SessionHeadActions(thread, info, host, true)
            // Remembered per host so recompositions pass the same lambda instance.
            MaximizeButton(true, remember(host) { { host.onMaximize(null) } })
        }
        // Only a bot-mode failure recorded for this thread's interaction id shows the band.
        host.state.botModeErrors[thread.interactionId]?.let { failure ->
            AiccChatBand(aiccFailureText(failure), true)
        }
        // Copied into a local because a delegated property cannot be smart-cast to non-null.
        val tl = timeline
        when {
            tl == null -> AiccMessageGhosts()
            else -> AiccSessionFeedList(
                this, host, root.id, thread, info, tl,
                aiccSessionClientId(root.sender, info.call, thread.participantKey, host.state.accountId),
                listState,
                !info.writable,
                remember(retry) { { retry.intValue += 1 } },
                true,
                true
            )
        }
    }
}
