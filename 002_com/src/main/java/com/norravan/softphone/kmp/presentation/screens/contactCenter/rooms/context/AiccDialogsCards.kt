/*
 * Renders the channel list, dialog history and per-dialog event lists of a contact-center room
 * from the load states in AiccContextState. Idle and Loading show placeholder ghosts, Failed shows
 * an error note with a retry callback, and Ready shows the content. The history waits for the room
 * to be loaded before it looks at dialogs, because the room supplies the people used to name
 * dialog owners. Each dialog card has its own expand toggle, tracked by interaction id in
 * state.eventsOpen, and its events are read from state.events under the same id. Every user action
 * goes back out through AiccContextActions, so these composables keep no state of their own.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogKind
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogSummary
import com.norravan.softphone.core.model.aicc.rooms.AiccEventTone
import com.norravan.softphone.core.model.aicc.rooms.AiccHandlerKind
import com.norravan.softphone.core.model.aicc.rooms.AiccLetterAvatar
import com.norravan.softphone.core.model.aicc.rooms.AiccPersonAvatar
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomMember
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomSessions
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionEvents
import com.norravan.softphone.kmp.presentation.screens.contactCenter.LocalAiccServerDict
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerName
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccChannelGlyph
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccPersonPhoto
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.aiccChannelLabel
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeVerticalScrollbar
import com.norravan.softphone.kmp.presentation.screens.matrix.rememberMatrixTextCopier
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_copy_value
import torbeto.composeapp.generated.resources.aicc_context_dialog_call
import torbeto.composeapp.generated.resources.aicc_context_dialog_chat
import torbeto.composeapp.generated.resources.aicc_context_events_empty
import torbeto.composeapp.generated.resources.aicc_context_events_failed
import torbeto.composeapp.generated.resources.aicc_context_events_hide
import torbeto.composeapp.generated.resources.aicc_context_events_kept
import torbeto.composeapp.generated.resources.aicc_context_events_show
import torbeto.composeapp.generated.resources.aicc_context_history_empty
import torbeto.composeapp.generated.resources.aicc_context_history_failed
import torbeto.composeapp.generated.resources.aicc_context_no_data

import org.jetbrains.compose.resources.stringResource

/** Каналы комнаты. Пустой адрес канала заменяется ключом участника. */
@Composable
fun AiccChannelsView(
    state: AiccContextState,
    actions: AiccContextActions,
    modifier: Modifier = Modifier,
) {
    // Idle and Loading look the same, as two placeholder bars at 0.5 and 0.7 relative width. Only
    // a room failure offers onRetryRoom here.
    when (val room = state.room) {
        is AiccCtxLoad.Idle, is AiccCtxLoad.Loading ->
            AiccGhosts(listOf(0.5f, 0.7f), modifier.padding(16.dp))

        is AiccCtxLoad.Failed ->
            AiccStateNote(
                aiccFailureLine(aiccFailureText(room.failure)),
                modifier.padding(16.dp),
                error = true,
                onRetry = actions.onRetryRoom,
            )

        is AiccCtxLoad.Ready -> AiccChannelsList(room.value, modifier)
    }
}

/**
 * Draws one inset row per channel, in the order of room.channels, inside one padded column spaced
 * 8 dp apart.
 */
@Composable
private fun AiccChannelsList(room: AiccRoom, modifier: Modifier) {
    // The copier and the button label are read once per composition, and every row's copy button
    // shares them.
    val copy = rememberMatrixTextCopier()
    val copyLabel = stringResource(Res.string.aicc_context_copy_value)
    Column(modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The shown address comes from channelAddressLabel formatted to text. When that text comes
        // out empty, participantKey is shown instead, so a row is never left blank.
        room.channels.forEach { channel ->
            val address = aiccAddressLabelText(AiccRelatedContacts.channelAddressLabel(channel))
                .ifEmpty { channel.participantKey }
            // The tooltip always shows participantKey, even when a formatted address is displayed.
            BackofficeTooltip(channel.participantKey) {
                // Inset-панель: глиф канала, значение и копирование.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(SuperAppTheme.colors.textFieldContainer)
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    AiccChannelGlyph(
                        channel = channel.channel,
                        size = 20.dp,
                        contentDescription = aiccChannelLabel(channel.channel),
                    )
                    // weight(1f) gives the text all the width that is left, which keeps the copy
                    // icon pinned to the end of the row.
                    SelectionContainer(Modifier.weight(1f)) {
                        Text(
                            text = address,
                            style = TypographyTokens.ds14Regular.toTextStyle(),
                            color = SuperAppTheme.colors.textPrimary,
                        )
                    }
                    // Copies exactly the displayed string, including the participantKey fallback.
                    AiccIconAction(Icons.Rounded.ContentCopy, copyLabel, onClick = { copy(address) })
                }
            }
        }
        // The no-data note sits inside the same padded column, under any rows.
        if (room.channels.isEmpty())
            AiccMutedText(stringResource(Res.string.aicc_context_no_data))
    }
}

/** История диалогов комнаты; у каждого диалога раскрываются события. */
@Composable
fun AiccHistoryView(
    state: AiccContextState,
    actions: AiccContextActions,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    // The dialog state is ignored until the room is Ready. While the room is idle, loading or
    // failed, this view shows only ghosts, and a room failure is reported by the channels view,
    // not here.
    val room = state.room.valueOrNull()
    if (room == null) {
        AiccGhosts(listOf(0.8f, 0.8f, 0.8f), modifier.padding(16.dp))
        return
    }
    // A dialogs failure uses the history-specific message and retries through onRetryDialogs,
    // separately from the room.
    when (val dialogs = state.dialogs) {
        is AiccCtxLoad.Idle, is AiccCtxLoad.Loading ->
            AiccGhosts(listOf(0.8f, 0.8f, 0.8f), modifier.padding(16.dp))

        is AiccCtxLoad.Failed ->
            AiccStateNote(
                stringResource(
                    Res.string.aicc_context_history_failed,
                    aiccFailureLine(aiccFailureText(dialogs.failure)),
                ),
                modifier.padding(16.dp),
                error = true,
                onRetry = actions.onRetryDialogs,
            )

        is AiccCtxLoad.Ready -> {
            val items = dialogs.value.items
            // A loaded but empty list shows a muted note instead of the lazy list and scrollbar.
            if (items.isEmpty()) {
                AiccMutedText(stringResource(Res.string.aicc_context_history_empty), modifier.padding(16.dp))
            } else {
                // The Box lets the scrollbar overlay the right edge of the list without taking
                // width from it.
                Box(modifier.fillMaxSize()) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The member list is built once per list content pass and shared by every
                        // dialog item for owner lookup.
                        val members = aiccDialogPeople(room)
                        // Keying by dialog id keeps each item's composition and scroll position
                        // tied to its dialog when the list changes. LazyColumn rejects duplicate
                        // keys, so ids must be unique.
                        items(items, key = { it.id }) { dialog ->
                            AiccDialogItem(dialog, members, state, actions)
                        }
                    }
                    // The scrollbar takes the same listState as the list so that it tracks its
                    // position.
                    BackofficeVerticalScrollbar(listState, Modifier.align(Alignment.CenterEnd).fillMaxHeight())
                }
            }
        }
    }
}

@Composable
private fun AiccDialogItem(
    dialog: AiccDialogSummary,
    members: List<AiccRoomMember>,
    state: AiccContextState,
    actions: AiccContextActions,
) {
    // Any kind other than CALL gets the chat label.
    val kindLabel = stringResource(
        if (dialog.kind == AiccDialogKind.CALL) Res.string.aicc_context_dialog_call
        else Res.string.aicc_context_dialog_chat,
    )
    // A status with no string resource shows a dash rather than an empty label.
    val statusLabel = aiccDialogStatusRes(dialog.status)?.let { stringResource(it) } ?: "—"
    val live = aiccDialogIsLive(dialog.status)
    // Gives "start — end" for a finished dialog and the start moment alone while endedAt is null.
    val fallTime = aiccDialogMoment(dialog.startedAt) +
        (dialog.endedAt?.let { " — ${aiccDialogMoment(it)}" } ?: "")

    // The card stacks, in order, a kind and status line, the time range, an optional owner row and
    // the events toggle.
    AiccCard {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
            Text(
                "$kindLabel ·",
                style = TypographyTokens.ds14Medium.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
            )
            // A live status is drawn in the brand color and any other status in the secondary text
            // color.
            Text(
                statusLabel,
                style = TypographyTokens.ds14Medium.toTextStyle(),
                color = if (live) SuperAppTheme.elementBrand
                else SuperAppTheme.colors.textSecondary,
            )
        }
        AiccMutedText(fallTime)
        // A dialog without an owner gets no owner row.
        dialog.owner?.let { owner ->
            AiccDialogOwnerRow(owner.kind, owner.ref, members)
        }
        AiccDialogDetails(dialog.id, state, actions)
    }
}

/** Владелец диалога: у оператора — фото и имя, у остальных — текстовая подпись. */
@Composable
private fun AiccDialogOwnerRow(kind: AiccHandlerKind, ref: String, members: List<AiccRoomMember>) {
    // Non-operator owners get a text caption only, with no member lookup and no photo.
    if (kind != AiccHandlerKind.OPERATOR) {
        AiccMutedText(aiccDialogOwnerText(kind, ref, null))
        return
    }
    // For an operator, the name is looked up among the room members and passed through
    // aiccServerName. When the lookup finds nothing, the same caption used for non-operators is
    // shown.
    val name = aiccDialogOwnerName(ref, members)?.let { aiccServerName(it) }
        ?: aiccDialogOwnerText(kind, ref, null)
    // The avatar's color is seeded with ref plus name, so one operator keeps the same color only
    // while the resolved name stays the same.
    val person = AiccPersonAvatar(
        ref,
        AiccChannels.platformUserId(ref),
        name,
        AiccLetterAvatar.initials(name),
        AiccLetterAvatar.color(ref + name),
    )
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        AiccPersonPhoto(person, PHOTO_SIZE)
        AiccMutedText(name)
    }
}

/** Раскрытие событий диалога. */
@Composable
private fun AiccDialogDetails(interactionId: String, state: AiccContextState, actions: AiccContextActions) {
    // Open state is only read here; the set is changed by the caller when onToggleEvents fires.
    val open = interactionId in state.eventsOpen
    Row(
        modifier = Modifier.clickable { actions.onToggleEvents(interactionId) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The arrow turns 90 degrees while open, so it points down, and has no content description
        // because the text next to it labels it.
        Icon(
            Icons.AutoMirrored.Rounded.KeyboardArrowRight,
            null,
            Modifier.size(18.dp).rotate(if (open) 90f else 0f),
            tint = SuperAppTheme.elementBrand,
        )
        Text(
            stringResource(
                if (open) Res.string.aicc_context_events_hide else Res.string.aicc_context_events_show,
            ),
            style = TypographyTokens.ds14Regular.toTextStyle(),
            color = SuperAppTheme.elementBrand,
        )
    }
    // While closed, state.events is not read at all, so nothing below runs.
    if (!open) return
    // A missing entry, meaning the events were never requested, is shown the same as loading: one
    // placeholder bar at 0.9 width.
    when (val events = state.events[interactionId]) {
        null, is AiccCtxLoad.Idle, is AiccCtxLoad.Loading ->
            AiccGhosts(listOf(0.9f))

        is AiccCtxLoad.Failed ->
            AiccStateNote(
                stringResource(
                    Res.string.aicc_context_events_failed,
                    aiccFailureLine(aiccFailureText(events.failure)),
                ),
                error = true,
                onRetry = { actions.onRetryEvents(interactionId) },
            )

        is AiccCtxLoad.Ready -> AiccEventsList(events.value)
    }
}

/**
 * Lists the loaded events of one dialog, each in its own tinted block.
 */
@Composable
private fun AiccEventsList(view: AiccSessionEvents) {
    // The server dictionary is read from composition and fed into the remembered event text below.
    val dict = LocalAiccServerDict.current
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // When the log is incomplete, a note with the kept-hours window comes first, above
        // whatever events exist.
        if (!view.complete)
            AiccMutedText(stringResource(Res.string.aicc_context_events_kept, aiccHoursText(view.keptHours)))
        // The empty note appears only for a complete log. An incomplete log with no events shows
        // just the kept-hours note.
        if (view.events.isEmpty() && view.complete)
            AiccMutedText(stringResource(Res.string.aicc_context_events_empty))
        view.events.forEach { event ->
            val tint = when (event.tone) {
                AiccEventTone.BAD -> SuperAppTheme.colors.danger
                AiccEventTone.WARN -> SuperAppTheme.colors.warning
                AiccEventTone.INFO, AiccEventTone.GOOD -> null
            }
            // With no tint, the background color is drawn at alpha 0, which is fully transparent.
            // A tinted event gets its tint at 14% alpha, for example danger at 0.14.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .background(
                        (tint ?: SuperAppTheme.colors.background).copy(alpha = if (tint == null) 0f else 0.14f),
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            ) {
                // When eventTime returns null, the line starts straight with the separator before
                // the actor label.
                AiccMutedText("${AiccRoomSessions.eventTime(event.at) ?: ""} · ${stringResource(aiccActorRes(event.actor))}")
                // Текст события можно выделить и скопировать.
                SelectionContainer {
                    // The event text is recomputed only when the event or the dictionary changes,
                    // not on every recomposition.
                    Text(
                        text = remember(event, dict) { aiccEventText(event, dict) },
                        style = TypographyTokens.ds14Regular.toTextStyle(),
                        color = if (event.tone == AiccEventTone.BAD) SuperAppTheme.colors.danger
                        else SuperAppTheme.colors.textPrimary,
                    )
                }
            }
        }
    }
}

/**
 * Size of the operator photo in the dialog owner row.
 */
private val PHOTO_SIZE = 20.dp
