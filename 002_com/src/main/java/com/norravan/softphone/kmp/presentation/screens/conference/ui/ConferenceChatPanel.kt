package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceUiState
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceVMEvent
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_composer_send
import torbeto.composeapp.generated.resources.sa_cf_close
import torbeto.composeapp.generated.resources.sa_cf_more_chat
import torbeto.composeapp.generated.resources.sa_cf_you

import org.jetbrains.compose.resources.stringResource

private const val BUBBLE_MAX_WIDTH_DP = 280

/**
 * The room chat: a header with the caller's leading icon (close or back), the messages with
 * system lines centred and consecutive messages of one sender grouped under one name, and the
 * draft field. Enter sends, Shift+Enter breaks the line; a blank draft is not sent.
 */
@Composable
internal fun ConferenceChatPanel(
    roomName: String,
    state: ConferenceUiState,
    media: ConferenceMediaSnapshot,
    onEvent: (ConferenceVMEvent) -> Unit,
    onClose: () -> Unit,
    onInputFocusChanged: (Boolean) -> Unit,
    leadingIcon: ImageVector,
    modifier: Modifier = Modifier,
) {
    // Local system lines (joins, leaves) are merged with the room's messages in time order.
    val messages = remember(state.chatMessages, state.localSystemMessages) {
        (state.chatMessages + state.localSystemMessages).sortedBy { it.timestamp }
    }
    val listState = rememberLazyListState()
    // Follows the newest message.
    LaunchedEffect(messages.size) {
        if (messages.isNotEmpty()) listState.animateScrollToItem(messages.lastIndex)
    }
    val send = {
        if (state.chatDraft.isNotBlank()) onEvent(ConferenceVMEvent.SendChatMessage())
    }
    Column(modifier = modifier.background(SuperAppTheme.colors.background)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onClose) {
                Icon(leadingIcon, contentDescription = stringResource(Res.string.sa_cf_close), tint = SuperAppTheme.colors.textPrimary)
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(Res.string.sa_cf_more_chat),
                    style = TypographyTokens.ds14Medium.toTextStyle(),
                    color = SuperAppTheme.colors.textPrimary,
                )
                if (roomName.isNotBlank()) {
                    Text(
                        text = roomName,
                        style = TypographyTokens.ds14Regular.toTextStyle(),
                        color = SuperAppTheme.colors.textSecondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Ids of local system lines may repeat, so the index is part of the key.
            itemsIndexed(messages, key = { index, message -> "${message.id}:$index" }) { index, message ->
                if (message.isSystem) {
                    Text(
                        text = message.text,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                        style = TypographyTokens.ds14Regular.toTextStyle(),
                        color = SuperAppTheme.colors.textSecondary,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    val previous = messages.getOrNull(index - 1)
                    // A message opens a group when the neighbour above is missing, a system line or
                    // from another sender.
                    val opensGroup = previous == null || previous.isSystem || previous.senderIdentity != message.senderIdentity
                    ChatMessageRow(message, if (opensGroup) chatSenderName(message, media.participants) else null)
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OutlinedTextField(
                value = state.chatDraft,
                onValueChange = { onEvent(ConferenceVMEvent.UpdateChatDraft(it)) },
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged { onInputFocusChanged(it.isFocused) }
                    .onPreviewKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown && event.key == Key.Enter && !event.isShiftPressed) {
                            send()
                            true
                        } else {
                            false
                        }
                    },
                maxLines = 4,
            )
            IconButton(onClick = send, enabled = state.chatDraft.isNotBlank()) {
                Icon(
                    Icons.AutoMirrored.Rounded.Send,
                    contentDescription = stringResource(Res.string.aicc_composer_send),
                    tint = SuperAppTheme.colors.textPrimary,
                )
            }
        }
    }
}

/** One message; own messages sit at the end. [senderName] is shown only when it opens a group. */
@Composable
private fun ChatMessageRow(message: ConferenceChatMessage, senderName: String?) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = if (message.isLocal) Alignment.End else Alignment.Start,
    ) {
        if (senderName != null) {
            Text(
                text = senderName,
                modifier = Modifier.padding(top = 4.dp, bottom = 2.dp),
                style = TypographyTokens.ds14Medium.toTextStyle(),
                color = SuperAppTheme.colors.textSecondary,
            )
        }
        Text(
            text = message.text,
            modifier = Modifier
                .widthIn(max = BUBBLE_MAX_WIDTH_DP.dp)
                .background(SuperAppTheme.cardSurface, RoundedCornerShape(12.dp))
                .padding(horizontal = 10.dp, vertical = 6.dp),
            style = TypographyTokens.ds14Regular.toTextStyle(),
            color = SuperAppTheme.colors.textPrimary,
        )
    }
}

/** "You" for own messages, else the participant's label, else the name the message carries. */
@Composable
private fun chatSenderName(message: ConferenceChatMessage, participants: List<ConferenceParticipant>): String =
    if (message.isLocal) {
        stringResource(Res.string.sa_cf_you)
    } else {
        participants.firstOrNull { it.identity == message.senderIdentity }?.let { conferenceParticipantLabel(it) }
            ?: message.senderName.ifBlank { message.senderIdentity.substringBefore('@') }
    }
