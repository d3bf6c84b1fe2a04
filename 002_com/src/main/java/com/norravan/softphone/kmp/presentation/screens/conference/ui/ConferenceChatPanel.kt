/*
 * Renders a conference's chat panel and its message rows in Compose. ConferenceChatPanel merges
 * the room's messages with local system lines and sorts them by timestamp. It shows them in a lazy
 * list that scrolls to the newest and drives the composer. The draft text lives in
 * ConferenceUiState, and every edit or send leaves as a ConferenceVMEvent through onEvent. Only
 * the message being answered is kept locally: a row's reply action sets it, and the next send
 * carries it. ChatMessageRow splits a reply's quote from its body, ChatReplyQuote draws that
 * quote, and senderNameOf picks the name shown above a message.
 */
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
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceUiState
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceVMEvent
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.icons.TextFieldIcons
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_composer_send
import torbeto.composeapp.generated.resources.matrix_action_reply
import torbeto.composeapp.generated.resources.sa_cf_close
import torbeto.composeapp.generated.resources.sa_cf_more_chat
import torbeto.composeapp.generated.resources.sa_cf_you

import org.jetbrains.compose.resources.stringResource

/**
 * Caps each bubble's width, so a long message wraps instead of spanning the panel; the row around
 * the bubble stays full width and only aligns it to one side.
 */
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
    // The scroll effect below and the LazyColumn share this state, which is how the effect moves
    // the visible list.
    val listState = rememberLazyListState()
    // Follows the newest message.
    LaunchedEffect(messages.size) {
        // The effect is keyed on the count, so the list scrolls only when messages are added or
        // removed, not when one changes in place; with three messages it animates to index 2. The
        // empty check is needed because lastIndex of an empty list is -1.
        if (messages.isNotEmpty()) listState.animateScrollToItem(messages.lastIndex)
    }
    // The message being answered; it goes out with the next message and is then cleared.
    var replyTo by remember { mutableStateOf<ConferenceChatMessage?>(null) }
    // Does nothing for a blank or whitespace-only draft. The event carries only the answered
    // message, not the text, and the draft itself is not cleared here.
    val send = {
        if (state.chatDraft.isNotBlank()) {
            onEvent(ConferenceVMEvent.SendChatMessage(replyTo))
            // Cleared right after the event, so the answered message goes out with one send only
            // and the reply banner disappears.
            replyTo = null
        }
    }
    // Rebuilt only when the merged list or the participants change; its callback stores the
    // message a row asks to answer, which opens the reply banner below.
    val row = remember(messages, media.participants) {
        ChatMessageListItem(messages, messages, media.participants) { replyTo = it }
    }
    Column(modifier = modifier.background(SuperAppTheme.colors.background)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The caller picks the icon, but the button always calls onClose and always uses the
            // close description.
            IconButton(onClick = onClose) {
                Icon(leadingIcon, contentDescription = stringResource(Res.string.sa_cf_close), tint = SuperAppTheme.colors.textPrimary)
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(Res.string.sa_cf_more_chat),
                    style = TypographyTokens.ds14Medium.toTextStyle(),
                    color = SuperAppTheme.colors.textPrimary,
                )
                // A blank room name is left out, leaving only the title line.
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
        // Weight 1 lets the list take all the height that the header, reply banner and composer
        // leave, so the composer stays at the bottom.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Ids of local system lines may repeat, so the index is part of the key.
            items(
                messages.size,
                key = ChatMessageListKey({ index, message -> "${(message as ConferenceChatMessage).id}:$index" }, messages),
                contentType = ChatMessageListContentType(messages),
            ) { index -> row(this, index) }
        }
        // Shown only while a message is being answered; the quote names the sender the same way
        // the rows do.
        replyTo?.let { answered ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ChatReplyQuote(senderNameOf(answered, media.participants), conferenceReplyExcerpt(answered.text), Modifier.weight(1f))
                // Drops the reply without sending anything; the draft is kept.
                IconButton(onClick = { replyTo = null }) {
                    Icon(TextFieldIcons.close, contentDescription = stringResource(Res.string.sa_cf_close), tint = SuperAppTheme.colors.textSecondary)
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The field shows state.chatDraft and reports edits as UpdateChatDraft events, so its
            // text changes only when the state comes back with the new draft.
            OutlinedTextField(
                value = state.chatDraft,
                onValueChange = { onEvent(ConferenceVMEvent.UpdateChatDraft(it)) },
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged { onInputFocusChanged(it.isFocused) }
                    .onPreviewKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown && event.key == Key.Enter && !event.isShiftPressed) {
                            // The preview handler sees the key before the field does, so returning
                            // true keeps plain Enter from inserting a newline. This holds for a
                            // blank draft too, where nothing is sent. Shift+Enter and key releases
                            // return false and reach the field.
                            send()
                            true
                        } else {
                            false
                        }
                    },
                maxLines = 4,
            )
            // Disabled under the same blank check that send uses, so the button and the Enter key
            // agree.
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

/**
 * One message; own messages sit at the end. [senderName] is shown on the first of a group, and
 * the last one leaves a gap below. A reply shows the quote of the message it answers above its
 * text; pointing at a message offers to answer it.
 */
@Composable
internal fun ChatMessageRow(message: ConferenceChatMessage, senderName: String, isFirst: Boolean, isLast: Boolean, onReply: () -> Unit) {
    // Parsed once per text; a null result means the message is not a reply, and its whole text is
    // shown as the body.
    val reply = remember(message.text) { parseConferenceReply(message.text) }
    val hover = remember { MutableInteractionSource() }
    // Driven by the interaction source attached to the row below, and used only to decide whether
    // the reply action shows on desktop.
    val hovered by hover.collectIsHoveredAsState()
    // Own messages align to the end and others to the start; the column fills the width so this
    // alignment has room to act.
    Column(
        modifier = Modifier.fillMaxWidth().hoverable(hover).padding(bottom = if (isLast) 6.dp else 0.dp),
        horizontalAlignment = if (message.isLocal) Alignment.End else Alignment.Start,
    ) {
        if (isFirst) {
            Text(
                text = senderName,
                modifier = Modifier.padding(top = 4.dp, bottom = 2.dp),
                style = TypographyTokens.ds14Medium.toTextStyle(),
                color = SuperAppTheme.colors.textSecondary,
            )
        }
        Column(
            modifier = Modifier
                .widthIn(max = BUBBLE_MAX_WIDTH_DP.dp)
                .background(SuperAppTheme.cardSurface, RoundedCornerShape(12.dp))
                .padding(horizontal = 10.dp, vertical = 6.dp),
        ) {
            // For a reply, the quote's sender and excerpt come from the parsed text, and only the
            // parsed body is shown under it.
            reply?.let { ChatReplyQuote(it.sender, it.excerpt, Modifier.padding(bottom = 4.dp)) }
            Text(
                text = reply?.body ?: message.text,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
            )
        }
        // On desktop the reply action appears only while the pointer is over the row; on other
        // platforms it is always shown.
        if (hovered || !isDesktop()) {
            Text(
                text = stringResource(Res.string.matrix_action_reply),
                modifier = Modifier.clickable(onClick = onReply).padding(vertical = 2.dp, horizontal = 4.dp),
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = SuperAppTheme.elementBrand,
            )
        }
    }
}

/** The quoted message: its sender over one line of its text, beside a bar. */
@Composable
private fun ChatReplyQuote(sender: String, excerpt: String, modifier: Modifier = Modifier) {
    // IntrinsicSize.Min makes the row as tall as its text column, so the bar's fillMaxHeight
    // matches the two lines instead of taking the largest height allowed.
    Row(modifier = modifier.height(IntrinsicSize.Min)) {
        Box(Modifier.width(3.dp).fillMaxHeight().background(SuperAppTheme.elementBrand))
        Column(Modifier.padding(start = 6.dp)) {
            Text(sender, style = TypographyTokens.ds14Medium.toTextStyle(), color = SuperAppTheme.colors.textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(excerpt, style = TypographyTokens.ds14Regular.toTextStyle(), color = SuperAppTheme.colors.textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** "You" for own messages, else the participant's label, else the name the message carries. */
@Composable
internal fun senderNameOf(message: ConferenceChatMessage, participants: List<ConferenceParticipant>): String =
    if (message.isLocal) {
        stringResource(Res.string.sa_cf_you)
    } else {
        // A participant matched by identity gives its label. Otherwise the message's own
        // senderName is used. If that is blank, the identity up to its first '@' is used, and an
        // identity with no '@' is used whole.
        participants.firstOrNull { it.identity == message.senderIdentity }?.let { conferenceParticipantLabel(it) }
            ?: message.senderName.ifBlank { message.senderIdentity.substringBefore('@') }
    }
