package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccRoomChatStatus
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.chat.authorLabel
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_history_failed
import torbeto.composeapp.generated.resources.aicc_chat_thread_answers
import org.jetbrains.compose.resources.stringResource

/**
 * One row summarising a session thread: reply count, avatar, author and preview of the last
 * message, or a skeleton until the timeline resolves.
 */
@Composable
private fun SessionSummaryLine(
    root: AiccChatMessage,
    info: AiccSessionInfo,
    timeline: AiccRoomTimeline?,
    modifier: Modifier,
) {
    val messages = timeline?.messages ?: emptyList()
    // Recomputed only when the message list or root changes. A null timeline yields an empty list,
    // so the summary is still built.
    val summary = remember(messages, root) { aiccSessionSummary(messages, root) }
    // Loading covers both the initial thread fetch and the CONNECTING window.
    val loading = timeline == null ||
        (summary.count == 0 && (timeline.threadLoading || timeline.status == AiccRoomChatStatus.CONNECTING))
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The null check repeats what loading already rules out, but the compiler needs it to
        // smart-cast timeline to non-null.
        if (!loading && timeline != null) {
            SummaryContent(root, info, timeline, summary)
        } else {
            // Skeleton placeholder while the session/history resolves.
            AiccGhost(width = 180.dp, height = 12.dp)
        }
    }
}

/**
 * Declared on RowScope so the texts can use Modifier.weight. Reached only after loading, where
 * summary.last is read unconditionally.
 */
@Composable
private fun RowScope.SummaryContent(
    root: AiccChatMessage,
    info: AiccSessionInfo,
    current: AiccRoomTimeline,
    summary: AiccSessionSummary,
) {
    val authors = rememberAiccAuthorNames()
    val callAuthor = aiccCallNoticeAuthor()
    val last = summary.last
    // Call notices take the call-notice author when one exists and otherwise fall back to the
    // sender's label, like ordinary messages.
    val lastName = if (last.callNotice != null) callAuthor ?: authors.of(last.sender.authorLabel(current.names, current.selfId))
        else authors.of(last.sender.authorLabel(current.names, current.selfId))
    val shown = rememberAiccShownBody()
    val lastText = aiccMessagePreview(last, shown(last))
    // An empty preview shows the history failure text when the timeline reports an error.
    val lastPreview = lastText.ifEmpty {
        if (current.error != null) stringResource(Res.string.aicc_chat_history_failed) else ""
    }
    // Reply count of the room thread, brand-colored.
    Text(
        stringResource(Res.string.aicc_chat_thread_answers, summary.count),
        color = SuperAppTheme.elementBrand,
        maxLines = 1,
        style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold),
    )
    // The last author counts as the client when it is the session's root sender, the thread
    // has no e-mail and the channel is not the widget.
    val lastIsCustomer = last.sender == root.sender && info.thread.email == null &&
        info.channel != "widget"
    AiccAuthorAvatar(last.sender, lastName, info.channel, 20, lastIsCustomer)
    // Author and truncated body form one line.
    Text(
        lastName,
        // Prefer a readable body while still capping a long author.
        Modifier.weight(0.4f, fill = false),
        SuperAppTheme.colors.textPrimary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold),
    )
    // Weight 1f with fill takes all width left after the count, avatar and author.
    Text(
        lastPreview,
        Modifier.weight(1f),
        Color(0xFF667085),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = TextStyle(fontSize = 13.sp),
    )
}
