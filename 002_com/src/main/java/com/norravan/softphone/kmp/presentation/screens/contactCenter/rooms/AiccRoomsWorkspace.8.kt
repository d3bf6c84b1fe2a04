package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorBrief
import com.norravan.softphone.core.model.aicc.rooms.AiccMentionNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNoticeKind
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNotices
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerName
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_channel_call
import torbeto.composeapp.generated.resources.aicc_rooms_channel_email
import torbeto.composeapp.generated.resources.aicc_rooms_channel_widget
import torbeto.composeapp.generated.resources.aicc_rooms_notify_call
import torbeto.composeapp.generated.resources.aicc_rooms_notify_client
import torbeto.composeapp.generated.resources.aicc_rooms_notify_colleague
import torbeto.composeapp.generated.resources.aicc_rooms_notify_mention
import torbeto.composeapp.generated.resources.aicc_rooms_notify_mention_room
import torbeto.composeapp.generated.resources.aicc_rooms_notify_text
import org.jetbrains.compose.resources.stringResource

// Lists session notices and mentions as toasts inside a column.
@Composable
private fun SessionNoticeToasts(
    notices: List<AiccSessionNotice>,
    mentions: List<AiccMentionNotice>,
    connectors: List<AiccConnectorBrief>?,
    roomName: (String) -> String?,
    onOpen: (AiccSessionNotice) -> Unit,
    onDismiss: (String) -> Unit,
    onOpenMention: (AiccMentionNotice) -> Unit,
    onDismissMention: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Telegram keeps a fixed label in every locale, while the other channels use string resources.
    val channelLabels = mapOf(
        "widget" to stringResource(Res.string.aicc_rooms_channel_widget),
        "email" to stringResource(Res.string.aicc_rooms_channel_email),
        "call" to stringResource(Res.string.aicc_rooms_channel_call),
        "telegram" to "Telegram",
    )
    val clientLabel = stringResource(Res.string.aicc_rooms_notify_client)
    val colleagueLabel = stringResource(Res.string.aicc_rooms_notify_colleague)
    val anotherRoomLabel = stringResource(Res.string.aicc_rooms_notify_mention_room)
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.End,
    ) {
        // Keying each toast by notice.key keeps its composition state with that notice when others
        // are dismissed or the list reorders.
        notices.forEach { notice ->
            key(notice.key) {
                // With no connector list, or no match for the id, the connector name and channel
                // reach the text builders as null.
                val connector = connectors?.firstOrNull { it.id == notice.connectorId }
                // A channel id with no label in channelLabels is shown as the raw id, and
                // clientLabel stands in when no guest name is available.
                val text = AiccSessionNotices.noticeText(
                    participantKey = notice.participantKey,
                    connectorName = connector?.name,
                    participantLabel = notice.participantLabel?.aiccServerName(),
                    channelLabel = remember(channelLabels) { { channel: String -> channelLabels[channel] ?: channel } },
                    guestFallback = clientLabel,
                )
                // Only CALL notices get the call title; every other kind uses the text title.
                SessionNoticeToast(
                    key = notice.key,
                    title = stringResource(
                        if (notice.kind == AiccSessionNoticeKind.CALL) Res.string.aicc_rooms_notify_call
                        else Res.string.aicc_rooms_notify_text,
                    ),
                    text = text,
                    channel = AiccSessionNotices.noticeChannel(notice, connector?.channel),
                    onOpen = { onOpen(notice) },
                    onDismiss = { onDismiss(notice.key) },
                )
            }
        }
        // A mention toast names who mentioned you and where: the client's room or another room.
        mentions.forEach { mention ->
            key("mention:${mention.key}") {
                // A mention without an author name is attributed to a generic colleague.
                val author = mention.byName?.aiccServerName() ?: colleagueLabel
                // A null or empty room name falls back to the generic "another room" label, so the
                // toast never shows a blank location.
                val where = roomName(mention.roomId)?.takeIf { it.isNotEmpty() }?.aiccServerName() ?: anotherRoomLabel
                // The "mention:" prefix keeps a mention's key apart from a session notice with the
                // same key, both in the composition and in the key handed to the toast.
                SessionNoticeToast(
                    key = "mention:${mention.key}",
                    title = stringResource(Res.string.aicc_rooms_notify_mention, author),
                    text = where,
                    channel = null,
                    onOpen = { onOpenMention(mention) },
                    onDismiss = { onDismissMention(mention.key) },
                )
            }
        }
    }
}
