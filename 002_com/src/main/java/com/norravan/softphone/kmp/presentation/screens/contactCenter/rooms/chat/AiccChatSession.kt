/*
 * Draws contact-center chat sessions as cards inside a room feed and as a full-screen variant,
 * together with the feed rows, message items, reaction chips, the bot-mode picker, the KC1 history
 * expander and the mapping of system events to line models. A card reads shared state from its
 * AiccSessionHost (folds, maximized root, measured heights, pending work and bot-mode saves),
 * subscribes to its thread timeline through host.timelineOf, and shows either a one-line summary
 * or the embedded feed. Each card writes its measured pixel height into host.heights on every size
 * change, so when the same root is maximized the card can hold that height with an empty spacer
 * and the feed does not jump. Bumping a per-card retry counter makes the card call host.timelineOf
 * again and collect the new flow. Folded cards report their typing state to the board from
 * LocalAiccTypingBoard and clear their entry when they expand or leave composition.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.offset
import androidx.compose.material.icons.automirrored.rounded.Reply
import androidx.compose.material.icons.rounded.AddReaction
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.DeleteOutline
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.IntOffset
import com.norravan.softphone.core.model.aicc.chat.AiccReactionChip
import com.norravan.softphone.core.model.aicc.chat.hintReplyText
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccEmojiPicker
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeEmojiPickerPopup
import kotlin.math.roundToInt
import torbeto.composeapp.generated.resources.aicc_assistant_ask
import torbeto.composeapp.generated.resources.aicc_assistant_insert
import torbeto.composeapp.generated.resources.aicc_chat_delete
import torbeto.composeapp.generated.resources.aicc_chat_delivery_read_by
import torbeto.composeapp.generated.resources.aicc_chat_file_download
import torbeto.composeapp.generated.resources.aicc_chat_mark_comment
import torbeto.composeapp.generated.resources.aicc_chat_mark_internal
import torbeto.composeapp.generated.resources.aicc_chat_mark_mentions_me
import torbeto.composeapp.generated.resources.aicc_chat_menu_react
import torbeto.composeapp.generated.resources.aicc_chat_menu_remove_hint
import torbeto.composeapp.generated.resources.aicc_chat_menu_resend
import torbeto.composeapp.generated.resources.aicc_chat_retry
import torbeto.composeapp.generated.resources.matrix_action_copy
import torbeto.composeapp.generated.resources.matrix_action_edit
import torbeto.composeapp.generated.resources.matrix_action_reply
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import com.norravan.softphone.core.model.aicc.chat.AiccRoomChatStatus
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.kmp.presentation.screens.contactCenter.email.AiccEmailFeedCard
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionState
import com.norravan.softphone.core.utils.currentTimeMillis
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.aiccMissedReasonText
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_led_by
import torbeto.composeapp.generated.resources.aicc_chat_session_state_bot
import torbeto.composeapp.generated.resources.aicc_chat_session_state_closed
import torbeto.composeapp.generated.resources.aicc_chat_session_state_closed_at
import torbeto.composeapp.generated.resources.aicc_chat_session_state_current
import torbeto.composeapp.generated.resources.aicc_chat_session_state_missed
import torbeto.composeapp.generated.resources.aicc_chat_session_state_new
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionMarks
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionTurn
import com.norravan.softphone.core.model.aicc.rooms.AiccWorkView
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccChannelGlyph
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccDirectionBadge
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccGeoFlag
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.aiccWorkHint
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import torbeto.composeapp.generated.resources.aicc_chat_session_client_waits
import torbeto.composeapp.generated.resources.aicc_chat_session_we_wait
import torbeto.composeapp.generated.resources.aicc_chat_thread_status_closed
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Link
import androidx.compose.material.icons.rounded.PersonAdd
import com.norravan.softphone.core.model.aicc.email.AiccConnectorCaptions
import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorBrief
import com.norravan.softphone.core.model.aicc.rooms.AiccThreadOrigin
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentified
import torbeto.composeapp.generated.resources.aicc_chat_session_bind
import torbeto.composeapp.generated.resources.aicc_unidentified_create
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.chat.authorLabel
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.rememberReduceMotion
import androidx.compose.runtime.key
import com.norravan.softphone.core.model.aicc.chat.showDevices
import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyle
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionAction
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccSessionComposer
import torbeto.composeapp.generated.resources.aicc_chat_email_take_to_reply
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.ColumnScope
import com.norravan.superapp.designsystem.getElementBrand
import androidx.compose.foundation.layout.width
import torbeto.composeapp.generated.resources.aicc_chat_loading
import androidx.compose.foundation.layout.RowScope
import torbeto.composeapp.generated.resources.aicc_chat_history_failed
import torbeto.composeapp.generated.resources.aicc_chat_thread_answers
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedContacts
import torbeto.composeapp.generated.resources.aicc_chat_session_duplicates
import torbeto.composeapp.generated.resources.aicc_chat_session_maximize
import torbeto.composeapp.generated.resources.aicc_chat_session_restore
import torbeto.composeapp.generated.resources.aicc_chat_thread_collapse
import torbeto.composeapp.generated.resources.aicc_chat_thread_expand
import com.norravan.softphone.core.model.aicc.rooms.AiccBotMode
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomSessions
import torbeto.composeapp.generated.resources.aicc_chat_bot_mode_label
import androidx.compose.ui.draw.alpha
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import torbeto.composeapp.generated.resources.aicc_chat_kc1_history
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.email.AiccConnectorCaption
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import torbeto.composeapp.generated.resources.aicc_chat_bot_mode_active
import torbeto.composeapp.generated.resources.aicc_chat_bot_mode_hint
import torbeto.composeapp.generated.resources.aicc_chat_bot_mode_off
import torbeto.composeapp.generated.resources.aicc_chat_email_reopen
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.text.style.TextAlign
import kotlinx.datetime.Clock
import torbeto.composeapp.generated.resources.aicc_chat_delivery_failed

/**
 * Border colour of a session card that is neither focused nor done, as picked in AiccSessionBlock.
 */
private val OPEN_BORDER = Color(0xFFA9CDE6)

/**
 * Head fill of a folded session whose info is still open, used while the pointer is not over the
 * head.
 */
private val OPEN_FOLDED_FILL = Color(0xFFE3F1FD)

/**
 * Head fill of the same folded open session while the head is hovered.
 */
private val OPEN_FOLDED_HOVER = Color(0xFFE1EDF8)

private const val SESSION_RADIUS_DP = 12

private const val HEAD_MIN_DP = 48

private const val FOLD_MS = 250

private const val SUMMARY_GHOST_DP = 180

private const val FRAME_ICON_DP = 14

private const val KC1_CHEVRON_DP = 10

private const val KC1_LIST_MAX_DP = 200

private const val DUPLICATES_RADIUS_DP = 4

private const val DUPLICATES_FILL_ALPHA = 0.24f

private const val TURN_DOT_DP = 8

private const val CONNECTOR_CAPTION_MAX_DP = 200

/**
 * Extra wait added after the due time in aiccStatusText, so the recomputed clock reading is
 * already past the deadline and aiccNextStateChange moves on to a new due time.
 */
private const val STATE_TICK_SLACK_MS = 50L

/**
 * Turn-dot colours for the client's move, our move and a closed thread; they are used only when no
 * work view is given.
 */
private val TURN_CLIENT = Color(0xFFE5484D)

private val TURN_US = Color(0xFF30A46C)

private val TURN_CLOSED = Color(0xFF4B5563)

/**
 * Work-dot colours for a thread in work and for a free thread; a work view picks one of these in
 * place of the turn colour.
 */
private val WORK_IN = Color(0xFF2E90FA)

private val WORK_FREE = Color(0xFF98A2B3)

/** Whether the room chat is live or reconnecting. */
internal fun AiccRoomTimeline.connected(): Boolean {
    // RECONNECTING counts as connected, so aiccSessionEnv keeps a reconnecting feed interactive;
    // every other status, CONNECTING included, makes the feed non-interactive.
    return status == AiccRoomChatStatus.LIVE || status == AiccRoomChatStatus.RECONNECTING
}

/** Blocks pointer input from reaching content underneath, drawing nothing. */
internal fun Modifier.aiccCoverPointer(): Modifier =
    pointerInput(Unit) {
        // The loop consumes every pointer change, so nothing underneath receives clicks, scrolls
        // or hovers. It ends only when the coroutine is cancelled as the modifier leaves
        // composition, and the Unit key keeps it from restarting.
        awaitPointerEventScope {
            while (true) {
                awaitPointerEvent().changes.forEach { it.consume() }
            }
        }
    }

/**
 * Status text for a thread: the state (or close time), followed by the missed
 * reason and the owner leading the session, joined with " · ".
 */
@Composable
internal fun aiccStatusText(thread: AiccRoomThread, nowMs: Long): String {
    // Recompute once the state is due to change, with a short slack past the deadline.
    val tick = remember(thread.rootEventId) { mutableIntStateOf(0) }
    // The reading is kept per thread, host clock and tick, and is the later of the host's nowMs
    // and the system clock. For example, nowMs 1000 and a system time of 1200 give 1200, and a
    // bump of tick forces a fresh reading.
    val now = remember(thread, nowMs, tick.intValue) {
        maxOf(nowMs, currentTimeMillis())
    }
    // Null when the thread's label will not change by time alone; otherwise the moment it will.
    val due = aiccNextStateChange(thread, now)
    // Keyed on due, so the effect restarts when the deadline moves. If due is 10_000 and the clock
    // reads 9_000, it waits 1_000 + 50 = 1_050 ms and then bumps tick, which changes the key of
    // now and recomputes the label. A past deadline waits only the slack. A null due starts no
    // timer.
    LaunchedEffect(due) {
        if (due != null) {
            val wait = (due - currentTimeMillis()).coerceAtLeast(0L) + STATE_TICK_SLACK_MS
            delay(wait)
            tick.intValue++
        }
    }
    // A close time, when known, replaces the plain state word with the "closed at" text.
    val label = aiccThreadStateLabel(thread, now)
    val statusText = label.closedAt?.let {
        stringResource(Res.string.aicc_chat_session_state_closed_at, it)
    } ?: stringResource(
        when (label.state) {
            AiccSessionState.NEW -> Res.string.aicc_chat_session_state_new
            AiccSessionState.MISSED -> Res.string.aicc_chat_session_state_missed
            AiccSessionState.CURRENT -> Res.string.aicc_chat_session_state_current
            AiccSessionState.CLOSED -> Res.string.aicc_chat_session_state_closed
            AiccSessionState.BOT -> Res.string.aicc_chat_session_state_bot
        }
    )
    // When a missed reason is present it is appended after " · ", e.g. "Missed · <reason>".
    val labeled = label.missedReason?.let { reason ->
        "$statusText · ${aiccMissedReasonText(reason)}"
    } ?: statusText
    // The headline's lead owner is appended last, so a full text reads as state, missed reason and
    // then the "led by" part.
    val head = aiccSessionHeadline(thread, now)
    return head.ledBy?.let { ledBy ->
        labeled + " · " + stringResource(Res.string.aicc_chat_led_by, aiccOwnerText(ledBy))
    } ?: labeled
}

/** Channel glyph with the thread's direction badge in the bottom-end corner. */
@Composable
internal fun AiccSessionGlyph(thread: AiccRoomThread, channel: String?, size: Dp) {
    // The Box stacks the badge over the glyph and aligns it to the bottom-end corner.
    Box {
        AiccChannelGlyph(channel = channel, size = size)
        // shownDirection decides per channel whether a direction is shown; null draws no badge.
        val direction = AiccSessionMarks.shownDirection(channel, thread.direction)
        if (direction != null) {
            AiccDirectionBadge(
                direction = direction,
                modifier = Modifier.align(Alignment.BottomEnd)
            )
        }
    }
}

/**
 * The turn dot: one colour for the client's move, another for ours, grey for a closed
 * thread. With a work view the dot shows the work state instead. A labelled dot gets a
 * tooltip and a content description.
 */
@Composable
internal fun AiccSessionTurnDot(
    thread: AiccRoomThread,
    work: AiccWorkView? = null
) {
    // A work view takes over the dot; the turn is only read without one.
    val turn = if (work != null) null else AiccRoomThreads.sessionTurn(thread)
    // The work hint takes priority; a turn of any other value leaves the dot without a label.
    val label = when {
        work != null -> aiccWorkHint(work)
        turn == AiccSessionTurn.CLIENT -> stringResource(Res.string.aicc_chat_session_client_waits)
        turn == AiccSessionTurn.US -> stringResource(Res.string.aicc_chat_session_we_wait)
        turn == AiccSessionTurn.CLOSED -> stringResource(Res.string.aicc_chat_thread_status_closed)
        else -> null
    }
    // The colour follows the same priority as the label; an unmatched turn gives a transparent
    // dot.
    val color = when {
        work != null -> if (work.inWork) WORK_IN else WORK_FREE
        turn == AiccSessionTurn.CLIENT -> TURN_CLIENT
        turn == AiccSessionTurn.US -> TURN_US
        turn == AiccSessionTurn.CLOSED -> TURN_CLOSED
        else -> Color.Transparent
    }

    // The contentDescription is set only when a label exists, so an unlabelled dot adds nothing
    // for accessibility.
    val dot = Modifier
        .size(8.dp)
        .clip(CircleShape)
        .background(color)
        .then(
            if (label != null) Modifier.semantics { contentDescription = label } else Modifier
        )

    // Only labelled dots are wrapped in a tooltip; an unlabelled dot is a bare box of the same
    // size.
    if (label != null) {
        BackofficeTooltip(text = label) {
            Box(dot)
        }
    } else {
        Box(dot)
    }
}

/** Shows the thread's geo flag; nothing when there is no geo label to show. */
@Composable
internal fun AiccSessionGeo(thread: AiccRoomThread) {
    // The early return leaves the head without a flag when no geo label can be shown.
    val label = AiccSessionMarks.geoLabel(thread.geo) ?: return
    AiccGeoFlag(label, true)
}

/**
 * Shows, inside a tooltip with its title, the caption of the connector whose id matches the
 * thread's e-mail connectorId; threads with no e-mail or no matching connector show nothing.
 */
@Composable
fun AiccSessionConnectorCaption(
    thread: AiccRoomThread,
    connectors: List<AiccConnectorBrief>?,
) {
    // Nothing is shown when the thread's connector has no caption.
    val caption = AiccConnectorCaptions.of(connectors, thread.email?.connectorId) ?: return
    // The tooltip text comes from AiccConnectorCaptions.title, while the visible line shows only
    // the address or the name.
    BackofficeTooltip(AiccConnectorCaptions.title(caption)) {
        AiccConnectorCaptionText(caption)
    }
}

/** Rebind button; hidden for KC1 threads, threads without an interaction and participants that can't be bound. */
@Composable
fun AiccSessionBindButton(thread: AiccRoomThread, host: AiccSessionHost) {
    // Three gates come in order: no host rebind callback, then a KC1 origin or an empty
    // interactionId, then a participant key that AiccUnidentified.canBind rejects. Any one of them
    // hides the button.
    val rebind = host.onRebind ?: return
    if (thread.origin == AiccThreadOrigin.KC1 || thread.interactionId.isEmpty()) return
    if (!AiccUnidentified.canBind(thread.participantKey)) return
    AiccChatIconButton(
        icon = Icons.Rounded.Link,
        label = stringResource(Res.string.aicc_chat_session_bind),
        onClick = { rebind(thread) },
    )
}

/** Create-contragent button; shown only when a contragent can be created for the thread in the host's room. */
@Composable
fun AiccSessionCreateButton(thread: AiccRoomThread, host: AiccSessionHost) {
    // The button is hidden when the host has no create callback or when aiccCanCreateContragent
    // rejects the thread in the host's room.
    val create = host.onCreateContragent ?: return
    if (!aiccCanCreateContragent(thread, host.room)) return
    AiccChatIconButton(
        icon = Icons.Rounded.PersonAdd,
        label = stringResource(Res.string.aicc_unidentified_create),
        onClick = { create(thread) },
    )
}

/**
 * Renders one session card: a clickable head and an animated body holding the embedded feed. When
 * this root is the host's maximized root, it renders only a spacer of its last measured height,
 * and AiccMaximizedSession draws the session instead.
 */
@Composable
fun AiccSessionBlock(
    root: AiccChatMessage,
    info: AiccSessionInfo,
    host: AiccSessionHost,
) {
    // heights holds pixels written by aiccRecordSessionHeight. A root never measured gives 0, so
    // the spacer collapses.
    if (host.state.maximizedRoot == root.id) {
        // Полноэкранный режим: блок держит своё место пустым спейсером.
        Spacer(
            Modifier
                .fillMaxWidth()
                // высота хранится в px
                .height(with(LocalDensity.current) { (host.heights[root.id] ?: 0).toDp() }),
        )
        return
    }
    val thread = info.thread
    // Expansion comes from the session info together with the fold value stored for this root in
    // host.state.folds, which may be missing.
    val expanded = aiccSessionExpanded(info, host.state.folds[root.id])

    // retry пересоздаёт подписку на таймлайн.
    val retry = remember(host.roomId, root.id) { mutableIntStateOf(0) }
    // Keyed on room, root and the retry value, so a bump calls host.timelineOf again and
    // collectAsState switches to the new flow; until a value arrives the state holds null.
    val timelineFlow = remember(host.roomId, root.id, retry.intValue) { host.timelineOf(root.id) }
    val timelineState = timelineFlow.collectAsState(null)
    // The delegated value serves the head, while the State object itself is passed to the body so
    // the body reads it on its own.
    val timeline by timelineState
    val authors = rememberAiccAuthorNames()

    // Фолбэк — имя автора корня; пока первый снимок таймлайна не
    // пришёл, берём сырой ник.
    val title = aiccTitledSessionName(host.room, thread).ifEmpty {
        // authorLabel resolves the sender against the timeline's names and selfId, and authors.of
        // turns that into the display name.
        timeline?.let { authors.of(authorLabel(root.sender, it.names, it.selfId)) }
            ?: root.sender
    }
    // The hover interaction drives only the head colour below.
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    val shape = RoundedCornerShape(12.dp)
    // Priority: an expanded card uses brandSoft; a folded open card uses the open fill, or the
    // hover fill while hovered; any other folded card uses brandSoft only while hovered and
    // otherwise the plain background.
    val headColor = when {
        expanded -> SuperAppTheme.brandSoft
        info.open -> if (hovered) OPEN_FOLDED_HOVER else OPEN_FOLDED_FILL
        hovered -> SuperAppTheme.brandSoft
        else -> SuperAppTheme.colors.background
    }
    // A card counts as focused when the chat marks focus or jump to this root; focus gives a 2dp
    // brand border in place of the 1dp one.
    val focused = LocalAiccChatMarks.current.let { it.focused == root.id || it.jumped == root.id }
    // Null when no work state applies; it then leaves the turn dot in turn mode and hides the work
    // status.
    val work = aiccSessionWork(thread, host.state.operatorId, host.state.workPending)
    // The board may be absent, in which case the folded typing report below does nothing.
    val board = LocalAiccTypingBoard.current

    // Свёрнутая сессия сама отмечается на доске набора.
    val current = timeline
    // The delegated timeline is copied to a local so the null check can narrow it. Only folded
    // cards with a timeline report to the board; once the card expands this branch leaves
    // composition, and the disposal clears the entry.
    if (!expanded && current != null) {
        // Recomputed only when the typing ids or their sources change, not on every recomposition.
        val last = remember(current.typingIds, current.typingFrom) {
            AiccTypingBoards.lastWritten(current.typingIds, current.typingFrom)
        }
        // This runs after every successful recomposition, so the board always holds the latest
        // lastWritten of this folded, unseen place.
        SideEffect {
            board?.put(root.id, AiccTypingSpot(visible = false, last = last))
        }
        // Keyed on board and root id: a different board or root disposes the old effect, and the
        // disposal writes null for this root. With no board an empty onDispose is returned.
        DisposableEffect(board, root.id) {
            if (board != null) aiccTypingBoardDisposal(board, root) else onDispose {}
        }
    }

    // onSizeChanged sits before padding, so the recorded height includes the 8dp outer padding and
    // matches the space the maximized spacer has to fill. Border priority is focused brand, then
    // the default colour for done sessions, then OPEN_BORDER.
    Column(
        Modifier
            .fillMaxWidth()
            // высота читается с самого старта, не с первого открытия
            .onSizeChanged { aiccRecordSessionHeight(host, root, it) }
            .padding(horizontal = 8.dp, vertical = 8.dp)
            .clip(shape)
            .border(if (focused) 2.dp else 1.dp, if (focused) SuperAppTheme.elementBrand else if (info.done) SuperAppTheme.kitBorderDefault else OPEN_BORDER, shape)
            .background(SuperAppTheme.colors.background),
    ) {
        // The whole head toggles the fold through host.onToggle, the same callback the fold button
        // uses.
        Row(
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp)
                .background(headColor)
                .hoverable(interaction)
                .clickable(
                    role = Role.Button,
                    onClick = {
                        host.onToggle(root.id)
                    },
                )
                .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 24dp glyph carries the direction badge when the thread has one.
            AiccSessionGlyph(thread, info.channel, 24.dp)
            AiccSessionTurnDot(thread, work?.view)
            // fill = !expanded lets a folded title take its full share of the row; when expanded,
            // the title takes only what it needs so the status text gets the space.
            Text(
                title,
                Modifier.weight(1f, fill = !expanded),
                color = SuperAppTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
            )
            AiccSessionGeo(thread)
            AiccSessionConnectorCaption(thread, host.state.connectors)
            work?.let { state ->
                AiccSessionWorkStatus(state.view)
            }
            // Expanded heads show the timed status text; folded heads show the last-message
            // summary, weighted 2 against the title's 1.
            if (expanded) {
                Text(
                    aiccStatusText(thread, host.state.nowMs),
                    Modifier.weight(1f),
                    color = AICC_CHAT_MUTED,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                    style = TextStyle(fontSize = 13.sp),
                )
            } else {
                SessionSummaryLine(root, info, timeline, Modifier.weight(2f))
            }
            AiccDuplicatesBadge(thread, host)
            SessionHeadActions(thread, info, host, expanded)
            // The card's maximize button passes this root id; restoring from the maximized view
            // passes null.
            MaximizeButton(false) { host.onMaximize(root.id) }
            FoldButton(expanded) { host.onToggle(root.id) }
        }
        // Both transitions last 250 ms, or 0 ms when reduced motion is on; the body is composed
        // only while visible.
        AnimatedVisibility(
            visible = expanded,
            enter = expandVertically(animationSpec = tween(if (rememberReduceMotion()) 0 else 250)) +
                fadeIn(),
            exit = shrinkVertically(animationSpec = tween(if (rememberReduceMotion()) 0 else 250)) +
                fadeOut(),
        ) {
            // Until the timeline arrives, ghosts stand in for the feed. The retry callback bumps
            // retry to resubscribe.
            AiccSessionBlockBody(host, thread, root, info, retry, timelineState)
        }
    }
}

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
    // The host's roomId is what the embedded feed uses as its account key.
    val account = host.roomId
    // The client id is derived from the root sender, the call flag, the participant key and the
    // account id; it picks client bubbles and tones.
    val selfClient = aiccSessionClientId(root.sender, info.call, info.thread.participantKey, host.state.accountId)
    val view = LocalAiccSessionStyle.current
    // A session that is not writable gets a read-only env, which turns off interaction in the
    // rows.
    val env = aiccSessionEnv(host, root.id, info.thread, info, timeline, readOnly = !info.writable, clientMxid = selfClient, view = view)
    val messages = timeline.messages
    // Filtering runs again only when the timeline's message list changes.
    val visible = remember(messages) { aiccVisibleMessages(messages) }
    // A transcript is built only for call sessions shown without bubbles; otherwise the rows show
    // the messages one by one.
    val transcript = remember(visible, info, env.bubbles) {
        if (info.call && !env.bubbles) aiccCallTranscript(info.thread, visible) else null
    }
    // Rows are rebuilt when the messages, transcript, bubble mode, client id or name map change;
    // tones are supplied only in bubble mode.
    val rows = remember(visible, transcript, env.bubbles, selfClient, timeline.names, timeline.selfId) {
        aiccFeedRows(visible, visible.firstOrNull(), transcript = transcript, toneOf = aiccRowTones(env))
    }
    // Whether to show each message's device is decided once for the whole visible list.
    val devices = remember(visible) { visible.showDevices() }
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        // Errors are filtered for the EMBEDDED place; a shown error becomes a band whose retry
        // bumps the card's counter.
        val shown = aiccShownError(timeline.error, AiccFeedPlace.EMBEDDED)
        if (shown != null) AiccChatBand(aiccTimelineErrorText(shown), true, onRetry = onRetry)
        rows.forEachIndexed { i, row ->
            // Keyed by row so each row keeps its state when rows are inserted or removed.
            key(row.key) {
            // Only the last row is marked active in its end box.
            AiccSessionEndBox(root.id, cover = false, active = i == rows.lastIndex) {
                AiccEmbeddedFeedRow(row, env, devices)
            }
            }
        }
        // Ghosts appear while the thread is loading and no more than one message is visible, e.g.
        // only the root so far.
        if (timeline.threadLoading && visible.size <= 1) AiccMessageGhosts(2)
        val typingBoard = LocalAiccTypingBoard.current
        // reserve follows writability, so a writable session keeps room for the typing line.
        AiccTypingLine(typingBoard, root.id, timeline.typingIds, timeline.typingFrom, timeline.names, timeline.selfId, maximized = false, reserve = info.writable)
        // The reply area is composed only for writable sessions.
        if (info.writable) {
            AiccSessionReply(host, root.id, info.thread, Modifier.fillMaxWidth())
        }
    }
}

// Reply area of a session: the composer, or a muted hint when the operator
// cannot reply to the e-mail thread yet.
@Composable
fun AiccSessionReply(host: AiccSessionHost, root: String, thread: AiccRoomThread?, modifier: Modifier = Modifier) {
    // When the thread cannot be replied to by this operator, a muted hint takes the place of the
    // composer.
    if (!aiccEmailReplyable(thread, host.state.operatorId)) {
        val style = TextStyle(fontSize = 13.sp)
        val aiccChatMuted = AICC_CHAT_MUTED
        Text(
            text = stringResource(Res.string.aicc_chat_email_take_to_reply),
            modifier = modifier.padding(horizontal = 24.dp, vertical = 8.dp),
            color = aiccChatMuted,
            style = style
        )
        return
    }
    // The composer is bound to the host room and this session root.
    AiccSessionComposer(host.roomId, root, modifier)
}

// Action buttons in the session head; work and no-reply buttons are hidden
// when their action is missing for this operator.
@Composable
fun SessionHeadActions(thread: AiccRoomThread, info: AiccSessionInfo?, host: AiccSessionHost, expanded: Boolean) {
    // Both buttons drop out when their action is listed in missingActions for this operator.
    val me = host.state.operatorId
    val missing = host.state.missingActions
    val work = aiccSessionWork(thread, me, host.state.workPending)
        ?.takeIf { !missing.contains(AiccSessionAction.WORK) }
    val noReply = aiccSessionNoReply(thread, me, host.state.noReplyPending)
        ?.takeIf { !missing.contains(AiccSessionAction.NO_REPLY) }
    // A folded head shows nothing here unless there is a work button; a folded head with only a
    // no-reply button therefore shows no actions.
    if (!expanded && work == null) {
        return
    }
    Row(modifier = Modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // Bind, create, finish and the segment actions appear only in expanded heads.
        if (expanded) {
            AiccSessionBindButton(thread, host)
            AiccSessionCreateButton(thread, host)
            AiccSessionFinishButton(thread, info?.call ?: false, host)
            SessionActions(thread, info, host)
        }
        work?.let {
            // The click lambdas are remembered per host and thread, so the buttons get the same
            // instance across recompositions.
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
    // With no info the channel is null, which also reaches the capability lookup.
    val channel = info?.channel
    val email = thread?.email != null
    // The interactive flag is true only while the timeline is connected and the view is not
    // read-only; bubbles are decided from the style, root, client id and e-mail presence.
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
        // A null tone function makes the rows render without per-message tones.
        null
    } else {
        { m -> aiccRowToneFor(env, m) }
    }

/**
 * Full-screen view of one session: a pointer-blocking surface with the same head as the card, a
 * restore button in place of fold and maximize, a bot-mode error band and the session feed list,
 * or ghosts until the timeline arrives.
 */
@Composable
internal fun AiccMaximizedSession(
    root: AiccChatMessage,
    info: AiccSessionInfo,
    host: AiccSessionHost,
    modifier: Modifier = Modifier
) {
    val thread = info.thread
    // The retry counter is kept per room and root, as in the card.
    val retry = remember(host.roomId, root.id) { mutableIntStateOf(0) }
    // Bumping the retry counter re-requests the timeline stream.
    val timelineFlow = remember(host.roomId, root.id, retry.intValue) {
        host.timelineOf(root.id)
    }
    // Starts as null until the first timeline snapshot arrives.
    val timeline by timelineFlow.collectAsState(initial = null)
    val authors = rememberAiccAuthorNames()
    val work = aiccSessionWork(thread, host.state.operatorId, host.state.workPending)
    // Untitled sessions fall back to the root sender's author label.
    val name = aiccTitledSessionName(host.room, thread).ifEmpty {
        timeline?.let { authors.of(authorLabel(root.sender, it.names, it.selfId)) } ?: root.sender
    }
    // The list position is remembered for as long as this view stays composed.
    val listState = rememberLazyListState()
    // aiccCoverPointer comes first, so pointer events stop here and do not reach the feed
    // underneath.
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
            // Status text is always shown here because this head has no folded state.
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
            // Restoring passes null, which leaves no root maximized.
            MaximizeButton(true, remember(host) { { host.onMaximize(null) } })
        }
        // A failed bot-mode change for this interaction shows an error band with no retry.
        host.state.botModeErrors[thread.interactionId]?.let { failure ->
            AiccChatBand(aiccFailureText(failure), true)
        }
        val tl = timeline
        // A missing timeline shows the default five ghosts; otherwise the list gets the client id,
        // read-only for non-writable sessions, a retry that bumps the counter and maximized =
        // true.
        when {
            tl == null -> AiccMessageGhosts()
            else -> AiccSessionFeedList(
                host, root.id, thread, info, tl,
                aiccSessionClientId(root.sender, info.call, thread.participantKey, host.state.accountId),
                listState,
                !info.writable,
                remember(retry) { { retry.intValue += 1 } },
                true
            )
        }
    }
}

/**
 * Лента одной сессии в колонке: строки её таймлайна, ошибка с повтором и, пока сессия не только
 * для чтения, поле ответа. [maximized] отдаёт набор текста доске набора развёрнутой сессии.
 */
@Composable
fun ColumnScope.AiccSessionFeedList(
    host: AiccSessionHost,
    root: String,
    thread: AiccRoomThread?,
    info: AiccSessionInfo?,
    timeline: AiccRoomTimeline,
    clientMxid: String?,
    listState: LazyListState,
    readOnly: Boolean,
    onRetry: () -> Unit,
    maximized: Boolean = false,
) {
    // The session style comes from LocalAiccSessionStyle, as in the embedded feed.
    val env = aiccSessionEnv(host, root, thread, info, timeline, readOnly, clientMxid, LocalAiccSessionStyle.current)
    val messages = remember(timeline.messages) { aiccVisibleMessages(timeline.messages) }
    // The transcript needs a thread, a call session and a feed without bubbles.
    val transcript = remember(messages, info, env.bubbles) {
        if (thread != null && info?.call == true && !env.bubbles) aiccCallTranscript(thread, messages) else null
    }
    // Rows are rebuilt when the messages, transcript, bubble mode or name data change.
    val rows = remember(messages, transcript, env.bubbles, timeline.names, timeline.selfId) {
        aiccFeedRows(messages, transcript = transcript, toneOf = aiccRowTones(env))
    }
    // The ColumnScope is passed on so the body can place its children in this column.
    aiccSessionFeedListBody(
        env, rows, listState, timeline, messages, onRetry, this, root, maximized,
        LocalAiccTypingBoard.current, readOnly, host, thread,
    )
}

// Renders one feed row; session rows are delegated to the caller's content.
@Composable
internal fun AiccFeedRowContent(
    row: AiccFeedRow,
    env: AiccFeedEnv,
    showDevice: Boolean,
    sessionContent: @Composable (AiccFeedRow.Session) -> Unit,
) {
    // The when covers every row type; Session rows are delegated to the caller.
    when (row) {
        is AiccFeedRow.Day -> AiccDaySeparator(row.label)
        is AiccFeedRow.System -> AiccSystemLine(row.message)
        is AiccFeedRow.Message -> AiccMessageItem(row, env, showDevice)
        is AiccFeedRow.Session -> sessionContent(row)
        is AiccFeedRow.Transcript -> AiccTranscriptCard(row.transcript, env)
        is AiccFeedRow.Band -> AiccGroupBand(row)
    }
}

/** Section header for a group band: brand colour if latest, muted otherwise. */
@Composable
private fun AiccGroupBand(row: AiccFeedRow.Band) {
    // The band's name goes through the shared author-name lookup.
    val authorText = rememberAiccAuthorNames().name(row.name)
    Text(
        text = authorText,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
        style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold),
        color = if (row.latest) SuperAppTheme.getElementBrand() else AICC_CHAT_MUTED,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * [count] loading placeholders for chat messages: each row has a round avatar ghost, a name
 * ghost and a text line whose width cycles through a small fixed list, so the rows don't all
 * look the same.
 */
@Composable
fun AiccMessageGhosts(count: Int = 5) {
    // Row widths cycle through this list; for example row index 6 uses widths[6 % 5] = 0.46.
    val widths = listOf(0.72f, 0.46f, 0.58f, 0.8f, 0.52f)
    val label = stringResource(Res.string.aicc_chat_loading)
    // The whole placeholder column carries a single loading description instead of one per row.
    Column(modifier = Modifier.fillMaxWidth().semantics { contentDescription = label }) {
        repeat(count) { index ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 8.dp, end = 8.dp, top = 6.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The 36dp slot matches the avatar slot of message rows, so the ghosts line up
                // with real messages.
                Box(Modifier.width(36.dp), contentAlignment = Alignment.TopCenter) {
                    AiccGhost(width = 24.dp, height = 24.dp, round = true)
                }
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    AiccGhost(width = 120.dp, height = 14.dp)
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(widths[index % widths.size])
                            .height(12.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(SuperAppTheme.colors.chipContainer),
                    )
                }
            }
        }
    }
}

@Composable
private fun SessionSummaryLine(
    root: AiccChatMessage,
    info: AiccSessionInfo,
    timeline: AiccRoomTimeline?,
    modifier: Modifier,
) {
    // With no timeline an empty list is summarized.
    val messages = timeline?.messages ?: emptyList()
    // The summary is recomputed only when the messages or the root change.
    val summary = remember(messages, root) { aiccSessionSummary(messages, root) }
    // Loading covers both the initial thread fetch and the CONNECTING window.
    val loading = timeline == null ||
        (summary.count == 0 && (timeline.threadLoading || timeline.status == AiccRoomChatStatus.CONNECTING))
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The null check is repeated so the compiler can narrow timeline. A LIVE timeline with
        // zero replies that is not loading still shows the content, with a count of 0.
        if (!loading && timeline != null) {
            SummaryContent(root, info, timeline, summary)
        } else {
            // Skeleton placeholder while the session/history resolves.
            AiccGhost(width = 180.dp, height = 12.dp)
        }
    }
}

@Composable
private fun RowScope.SummaryContent(
    root: AiccChatMessage,
    info: AiccSessionInfo,
    current: AiccRoomTimeline,
    summary: AiccSessionSummary,
) {
    val authors = rememberAiccAuthorNames()
    // May be null, in which case call notices fall back to the sender's normal label.
    val callAuthor = aiccCallNoticeAuthor()
    val last = summary.last
    // Call notices prefer the call author; every other message uses the resolved sender label.
    val lastName = if (last.callNotice != null) callAuthor ?: authors.of(authorLabel(last.sender, current.names, current.selfId))
        else authors.of(authorLabel(last.sender, current.names, current.selfId))
    val shown = rememberAiccShownBody()
    // The preview is built from the shown body of the last message.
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
    // The avatar is 20dp and is drawn in client style when the last author counts as the client.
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
    // The preview takes the remaining width after the count, avatar and author.
    Text(
        lastPreview,
        Modifier.weight(1f),
        Color(0xFF667085),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = TextStyle(fontSize = 13.sp),
    )
}

/**
 * Diameter of the circular fold button and its click area.
 */
private const val FOLD_BUTTON_SIZE_DP = 32

/**
 * Horizontal padding inside the duplicates badge.
 */
private const val DUPLICATES_BADGE_HORIZONTAL_PADDING_DP = 6

/**
 * Corner radius of the duplicates badge.
 */
private const val DUPLICATES_BADGE_SHAPE_RADIUS_DP = 4

@Composable
private fun FoldButton(
    expanded: Boolean,
    onToggle: () -> Unit,
) {
    // The same label serves as the click label and the icon description.
    val label =
        stringResource(if (expanded) Res.string.aicc_chat_thread_collapse else Res.string.aicc_chat_thread_expand)
    // Collapsed threads point the chevron to the side.
    val angle by animateFloatAsState(targetValue = if (expanded) 0f else -90f)
    // A clipped circle keeps the click ripple round.
    Box(
        modifier = Modifier
            .size(FOLD_BUTTON_SIZE_DP.dp)
            .clip(CircleShape)
            .clickable(
                role = Role.Button,
                onClickLabel = label,
                onClick = onToggle,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Rounded.KeyboardArrowDown,
            contentDescription = label,
            modifier = Modifier.rotate(angle),
            tint = SuperAppTheme.colors.textSecondary,
        )
    }
}

@Composable
private fun AiccDuplicatesBadge(
    thread: AiccRoomThread,
    host: AiccSessionHost,
) {
    // No duplicate count means no badge; the count is put into the label text.
    val count = AiccRelatedContacts.duplicates(thread) ?: return
    val label = stringResource(Res.string.aicc_chat_session_duplicates, count)
    val badgeStyle = TextStyle(
        fontSize = 12.sp,
        lineHeight = 18.sp,
    )
    // Opens the related contacts for this interaction through the host; the lambda is remembered
    // per host and thread.
    val open = remember(host, thread) { { host.onRelated(thread.interactionId) } }
    // The warning colour at 0.24 alpha is the badge fill; the label doubles as the click label.
    Text(
        text = label,
        style = badgeStyle,
        modifier = Modifier
            .clip(RoundedCornerShape(DUPLICATES_BADGE_SHAPE_RADIUS_DP.dp))
            .background(SuperAppTheme.colors.warning.copy(alpha = 0.24f))
            .clickable(onClickLabel = label, role = Role.Button, onClick = open)
            .padding(horizontal = DUPLICATES_BADGE_HORIZONTAL_PADDING_DP.dp),
        color = SuperAppTheme.colors.textPrimary,
        maxLines = 1,
    )
}

@Composable
private fun MaximizeButton(
    maximized: Boolean,
    onClick: () -> Unit,
) {
    // The label, and so the tooltip, reads restore when maximized and maximize otherwise.
    val label = stringResource(
        if (maximized) Res.string.aicc_chat_session_restore else Res.string.aicc_chat_session_maximize,
    )
    val source = remember { MutableInteractionSource() }
    val hovered by source.collectIsHoveredAsState()
    BackofficeTooltip(label) {
        val glyphColor = SuperAppTheme.colors.textSecondary
        // indication = null removes the ripple; hover feedback is only the background, at 0.12
        // alpha while hovered and transparent otherwise.
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .background(glyphColor.copy(alpha = if (hovered) 0.12f else 0f))
                .clickable(
                    interactionSource = source,
                    indication = null,
                    role = Role.Button,
                    onClickLabel = label,
                    onClick = onClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // On a 14dp canvas the side edges run from the top down to h / 2 only, so the bottom
            // edge drawn when maximized at h is not joined to them.
            Canvas(Modifier.size(14.dp)) {
                val w = size.width
                val h = size.height
                val stroke = 1.5.dp.toPx()
                // Left, top and right edges; the bottom edge is drawn only when maximized.
                drawLine(glyphColor, Offset(0f, h / 2), Offset(0f, 0f), stroke)
                drawLine(glyphColor, Offset(0f, 0f), Offset(w, 0f), stroke)
                drawLine(glyphColor, Offset(w, 0f), Offset(w, h / 2), stroke)
                if (maximized) drawLine(glyphColor, Offset(w, h), Offset(0f, h), stroke)
            }
        }
    }
}

@Composable
fun SessionActions(thread: AiccRoomThread, info: AiccSessionInfo?, host: AiccSessionHost) {
    // Holds the reopen segment, when shown, and then the bot-mode control.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // External segment: shown once the session info is done and the thread's email
        // has notifications enabled.
        if (info?.done == true && thread.email?.notification == true) {
            // The group holds only the reopen segment, which the host builds for this thread.
            SegmentGroup { host.reopenSegment(thread) }
        }

        // Bot control
        BotModeControl(thread, host)
    }
}

/**
 * The bot-mode control as the active [LocalAiccBotModeControl] provides it: the default
 * control when nothing is installed, or the provided replacement. The provided control
 * decides whether to render by itself (returning without composing = no control).
 */
@Composable
private fun BotModeControl(thread: AiccRoomThread, host: AiccSessionHost) {
    // Dialogs are looked up by the thread's clientKey and the pending save by interactionId;
    // setMode is remembered per host and thread.
    val slot = AiccBotModeSlot(
        roomId = host.roomId,
        room = host.room,
        thread = thread,
        dialogs = host.state.dialogs[thread.clientKey],
        saving = host.state.botModeSaving[thread.interactionId],
        setMode = remember(host, thread) { { mode: AiccBotMode -> host.botModeSelected(thread, mode) } },
    )
    val provided = LocalAiccBotModeControl.current
    // A provided control fully replaces the default one and receives the same slot.
    if (provided != null) provided(slot) else AiccDefaultBotModeControl(slot)
}

/**
 * The default bot-mode control. Composes nothing — not even the tooltip — for rows where
 * the control is hidden: email rows, rows without a known bot mode, and rows where the
 * bot mode may not be set.
 */
@Composable
fun AiccDefaultBotModeControl(slot: AiccBotModeSlot) {
    val thread = slot.thread
    // E-mail threads return before the tooltip is composed.
    if (thread.email != null) return
    // No known bot mode for this interaction in the dialogs means no control.
    val mode = AiccRoomSessions.botModeOf(slot.dialogs, thread.interactionId) ?: return
    // The thread's session view has to allow setting a bot mode.
    if (!AiccRoomSessions.canSetBotMode(AiccRoomSessions.sessionView(thread))) return
    // A pending save is shown as the selected mode; for example, current OFF with HINT saving
    // shows HINT selected.
    val shown = slot.saving ?: mode
    val label = stringResource(Res.string.aicc_chat_bot_mode_label)

    BackofficeTooltip(label) {
        DefaultBotModeControlGroup(shown = shown, pending = slot.saving, slot = slot)
    }
}

// Bordered rounded container that lays out its segments in a row.
@Composable
private fun SegmentGroup(content: @Composable () -> Unit) {
    // A 32dp high row with a 2dp brand border around every segment.
    val shape = RoundedCornerShape(8.dp)
    Row(
        modifier = Modifier
            .height(32.dp)
            .clip(shape)
            .border(2.dp, SuperAppTheme.elementBrand, shape)
            .background(SuperAppTheme.colors.background),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) { content() }
}

@Composable
private fun Segment(
    label: String,
    selected: Boolean,
    enabled: Boolean,
    first: Boolean,
    onClick: () -> Unit,
) {
    // The brand colour is used for the dividers, the selected fill and the unselected text.
    val brand = SuperAppTheme.elementBrand

    // Divider line before every segment except the first one.
    if (!first) {
        // A 1dp divider sits before every segment except the first one.
        Box(
            modifier = Modifier
                .width(1.dp)
                .height(32.dp)
                .background(brand)
        )
    }

    // The selected segment is filled with brand and its text uses the background colour, so the
    // text stays readable.
    val bg = if (selected) brand else Color.Transparent
    // A disabled segment is drawn at half alpha and its click is switched off.
    Box(
        modifier = Modifier
            .height(32.dp)
            .background(bg)
            .alpha(if (enabled) 1f else 0.5f)
            .clickable(
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            )
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        val textStyle = TextStyle(fontSize = 13.sp)
        Text(
            text = label,
            style = textStyle,
            color = if (selected) SuperAppTheme.colors.background else brand,
            maxLines = 1,
        )
    }
}

/** Collapsible expander defaulting CLOSED. Its own state per node. */
@Composable
fun AiccKc1History(
    rows: List<AiccKc1Row>,
    room: AiccRoom?,
    onOpen: (roomId: String) -> Unit,
) {
    // An empty list composes nothing, not even the header.
    if (rows.isEmpty()) return
    // The open flag is not keyed, so it resets to closed when the expander leaves composition.
    val open = remember { mutableStateOf(false) }
    val reduced = rememberReduceMotion()
    // The chevron points sideways at -90 while closed, and the turn takes 0 ms under reduced
    // motion.
    val angle by animateFloatAsState(
        targetValue = if (open.value) 0f else -90f,
        animationSpec = tween(if (reduced) 0 else 250),
    )
    // The label shows how many rows the history holds.
    val labelText = stringResource(Res.string.aicc_chat_kc1_history, rows.size)
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 4.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .clickable(role = Role.Button, onClickLabel = labelText) {
                    // Each click on the header flips the expander.
                    open.value = !open.value
                }
                .padding(vertical = 2.dp),
        ) {
            Icon(
                Icons.Rounded.KeyboardArrowDown, contentDescription = null,
                tint = SuperAppTheme.elementBrand,
                modifier = Modifier.size(10.dp).rotate(angle),
            )
            Text(
                labelText,
                style = TextStyle(fontSize = 13.sp),
                color = SuperAppTheme.elementBrand,
            )
        }
        // All four transitions last 250 ms, or 0 under reduced motion.
        AnimatedVisibility(
            visible = open.value,
            enter = expandVertically(tween(if (reduced) 0 else 250)) +
                fadeIn(tween(if (reduced) 0 else 250)),
            exit = shrinkVertically(tween(if (reduced) 0 else 250)) +
                fadeOut(tween(if (reduced) 0 else 250)),
        ) {
            // The rows are composed only while the section is visible.
            kc1HistoryItems(rows, room, onOpen)
        }
    }
}

// ===========================================================================
// System lines
// ===========================================================================

data class AiccSystemLineModel(
    val sender: AiccSystemLineSender,
    val bodyKey: String?,
    val loginHistoryKind: AiccLoginHistoryKind? = null,
    /** Human-readable `m.room.name` for the system-room line. */
    val systemRoomName: String? = null,
)

/**
 * Maps an event id to a system-line model, or null when the event should not show one. It needs an
 * identity for content, body and sender lookups; originate bodies come from a State map, which
 * defaults to the identity's own map.
 */
class AiccSystemLineViewModel(
    private val identity: AiccIdentity,
    /**
     * Per-tile outbound body keyed by eventId ("Login" / "Logout" / "Hang Up"). The `.value`
     * read in-body registers the observation. Null → no body recorded for that eventId.
     */
    internal val originateBodyByEventId: State<Map<String, String?>> = identity.originateBodyByEventId,
) {
    /**
     * Returns null when the identity has no content for the id.
     */
    fun modelFor(eventId: String?): AiccSystemLineModel? {
        val content = identity.eventContent(eventId) ?: return null
        // The event must carry aiccRoom set to true; a missing key, a JSON null or a false value
        // gives no line.
        if (content["aiccRoom"]?.jsonPrimitive?.booleanOrNull != true) return null
        val body = identity.body(eventId)
        // The sender kind picks the model; a null sender gives no line.
        return when (identity.systemSender(eventId)) {
            // The login prompt always maps to one fixed body key.
            AiccSystemLineSender.LOGIN_PROMPT ->
                AiccSystemLineModel(AiccSystemLineSender.LOGIN_PROMPT, bodyKey = "aicc.chat.login_prompt")
            // The return null inside the when exits modelFor itself; for example a recorded body
            // "Logout" maps to "aicc.chat.originate.logout", while any other body or none gives no
            // line.
            AiccSystemLineSender.ORIGINATE -> {
                // An originateResult marks an echoed control; its body is looked up by this
                // event's own id, and no recorded body means nothing to show.
                if (content["originateResult"] == null) return null
                // Reads the map's value here, so the lookup follows the current state of the map.
                val origBody = originateBodyByEventId.value[eventId]
                AiccSystemLineModel(
                    AiccSystemLineSender.ORIGINATE,
                    bodyKey = when (origBody) {
                        "Login" -> "aicc.chat.originate.login"
                        "Logout" -> "aicc.chat.originate.logout"
                        "Hang Up" -> "aicc.chat.originate.hangup"
                        else -> return null   // no known body
                    },
                )
            }
            // System-room lines carry no body key, only the room name.
            AiccSystemLineSender.SYSTEM_ROOM ->
                AiccSystemLineModel(
                    AiccSystemLineSender.SYSTEM_ROOM, bodyKey = null,
                    // Null when the content carries no room name.
                    systemRoomName = content["m.room.name"]?.jsonPrimitive?.contentOrNull,
                )
            // An available key is checked before a history array; when neither matches, a model is
            // still returned with a null kind rather than no model.
            AiccSystemLineSender.LOGIN_HISTORY ->
                AiccSystemLineModel(
                    AiccSystemLineSender.LOGIN_HISTORY, bodyKey = null,
                    loginHistoryKind = when {
                        content["available"] != null -> AiccLoginHistoryKind.STATUS
                        content["history"] is JsonArray -> AiccLoginHistoryKind.HISTORY
                        else -> null   // unrecognized content
                    },
                )
            // An event with no known system sender gives no line.
            null -> null
        }
    }
}

/**
 * The inbound tile legend. Content comes from [AiccChatState]'s identity maps via the read-only
 * accessors [AiccChatState.serviceLabelByRoomId] / [AiccChatState.surveyQuestionByRoomId]
 * / [AiccChatState.surveyThanksByRoomId] / [AiccChatState.agentProfileByUserId].
 */
data class AiccLegendContent(
    val serviceLabelByRoomId: Map<String, String> = emptyMap(),
    val surveyQuestionByRoomId: Map<String, String> = emptyMap(),
    val surveyThanksByRoomId: Map<String, String> = emptyMap(),
    val agentProfileByUserId: Map<String, AiccAgentProfile> = emptyMap(),
)

// Single-line caption for a connector: its address, or its name when no address is known.
@Composable
private fun AiccConnectorCaptionText(caption: AiccConnectorCaption) {
    /**
     * Falls back to the name when there is no address; the line is capped at 200dp, does not wrap
     * and ends with an ellipsis.
     */
    Text(
        text = caption.address ?: caption.name,
        color = AICC_CHAT_MUTED,
        style = TextStyle(fontSize = 12.sp),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        modifier = Modifier.widthIn(max = 200.dp),
    )
}

// Disposal of the session block's typing board effect.
private fun DisposableEffectScope.aiccTypingBoardDisposal(
  board: AiccTypingBoard,
  root: AiccChatMessage,
): DisposableEffectResult = onDispose {
  // Drops this root's spot from the board as soon as the block leaves composition.
  board.put(root.id, null)
}

// Stores the measured height of the session block under its root message id.
private fun aiccRecordSessionHeight(host: AiccSessionHost, root: AiccChatMessage, size: IntSize) {
  // Stored in pixels on every size change; AiccSessionBlock reads it while this root is maximized
  // to size its spacer.
  host.heights[root.id] = size.height
}

// Expanded session content: bot mode error band, then placeholders until the timeline loads.
@Composable
private fun AnimatedVisibilityScope.AiccSessionBlockBody(
  host: AiccSessionHost,
  thread: AiccRoomThread,
  root: AiccChatMessage,
  info: AiccSessionInfo,
  retry: MutableIntState,
  timeline: State<AiccRoomTimeline?>,
) {
  // The column puts the error band above the feed or the ghosts.
  Column(Modifier.fillMaxWidth()) {
    // A failed bot-mode change for this interaction shows a band with no retry.
    val failure: AiccFailure? = host.state.botModeErrors[thread.interactionId]
    failure?.let { AiccChatBand(aiccFailureText(it), true) }
    val shown = timeline.value
    // Two ghosts stand in while the timeline has not produced a value.
    if (shown == null) {
      AiccMessageGhosts(2)
    } else {
      // The retry lambda is remembered per counter state object and bumps it, which makes the card
      // resubscribe.
      AiccEmbeddedFeed(host, root, info, shown, remember(retry) { { retry.intValue = retry.intValue + 1 } })
    }
  }
}

@Composable
private fun AiccEmbeddedFeedRow(row: AiccFeedRow, env: AiccFeedEnv, devices: Boolean) {
  // Session rows get empty content, so nested session rows draw nothing in an embedded feed.
  AiccFeedRowContent(row, env, devices) {}
}

/**
 * The tone is taken from the sender against the client id, the AI flag and the session-hint flag
 * from the env.
 */
private fun aiccRowToneFor(env: AiccFeedEnv, m: AiccChatMessage): AiccBubbleTone =
  aiccBubbleTone(m, env.clientMxid, env.ai(m), env.sessionHint(m))

/**
 * Reopen segment for a session thread; disabled while a reopen of the same
 * interaction is already in progress.
 */
@Composable
private fun AiccSessionHost.reopenSegment(thread: AiccRoomThread) {
    // The segment is disabled while this interaction is listed in state.reopening; first = true
    // draws no leading divider.
    val busy = thread.interactionId in state.reopening
    Segment(
        label = stringResource(Res.string.aicc_chat_email_reopen),
        selected = false,
        enabled = !busy,
        first = true,
        onClick = { onReopen(thread) },
    )
}

private fun AiccSessionHost.botModeSelected(thread: AiccRoomThread, mode: AiccBotMode) {
    // Forwards the chosen mode to the host's onBotMode callback.
    onBotMode(thread, mode)
}

/**
 * Segmented bot-mode picker; a click is ignored while a change is pending or
 * when the mode is already shown.
 */
@Composable
private fun DefaultBotModeControlGroup(
    shown: AiccBotMode,
    pending: AiccBotMode?,
    slot: AiccBotModeSlot,
) {
    // Segments follow the order of BOT_MODES. Every segment is enabled, and the click guard
    // decides: with HINT shown and nothing pending, a click on ACTIVE calls setMode(ACTIVE); while
    // that save is pending, further clicks do nothing.
    SegmentGroup {
        AiccRoomSessions.BOT_MODES.forEachIndexed { i, mode ->
            val label = stringResource(
                when (mode) {
                    AiccBotMode.OFF -> Res.string.aicc_chat_bot_mode_off
                    AiccBotMode.HINT -> Res.string.aicc_chat_bot_mode_hint
                    AiccBotMode.ACTIVE -> Res.string.aicc_chat_bot_mode_active
                }
            )
            // Only the first mode skips the divider.
            Segment(
                label = label,
                selected = mode == shown,
                enabled = true,
                first = i == 0,
                onClick = {
                    if (pending == null && mode != shown) slot.setMode(mode)
                },
            )
        }
    }
}

@Composable
private fun AnimatedVisibilityScope.kc1HistoryItems(
    rows: List<AiccKc1Row>,
    room: AiccRoom?,
    onOpen: (String) -> Unit,
) {
    // The list is capped at 200dp in height and scrolls beyond that.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp)
            .heightIn(max = 200.dp)
            .verticalScroll(rememberScrollState()),
    ) {
        // Each row receives the room and the open callback.
        rows.forEach { row -> Kc1Row(row, room = room, onOpen = onOpen) }
    }
}

/** Разделитель дней ленты: подпись дня между двумя линиями. */
@Composable
internal fun AiccDaySeparator(label: String) {
    // Two weighted dividers share the width left over by the label.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        HorizontalDivider(Modifier.weight(1f), color = SuperAppTheme.colors.divider)
        Text(label, color = AICC_CHAT_MUTED, style = TextStyle(fontSize = 12.sp))
        HorizontalDivider(Modifier.weight(1f), color = SuperAppTheme.colors.divider)
    }
}

/** Системная строка ленты: показываемый текст события по центру. */
@Composable
internal fun AiccSystemLine(message: AiccChatMessage) {
    // The text is the shown body of the event, centred and muted.
    val shown = rememberAiccShownBody()
    Text(
        shown(message),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 6.dp),
        color = AICC_CHAT_MUTED,
        textAlign = TextAlign.Center,
        style = TextStyle(fontSize = 12.sp),
    )
}

/**
 * Сообщение ленты: аватар и автор (кроме продолжения серии), время, устройство при
 * [showDevice], метки «внутреннее»/«комментарий» и «упомянули вас», текст в пузыре тона
 * сообщения, вложение, письмо, реакции, число ответов ветки, статус доставки своего сообщения
 * (прочтение — кем и когда) и неудача правки или удаления. Правый клик открывает меню
 * сообщения ([aiccMessageMenu]); запрос реакции (клавиша E, пункт меню) — палитру эмодзи.
 */
@Composable
internal fun AiccMessageItem(row: AiccFeedRow.Message, env: AiccFeedEnv, showDevice: Boolean) {
    // The author name is resolved through the timeline's names and selfId.
    val m = row.message
    val timeline = env.timeline
    val authors = rememberAiccAuthorNames()
    val shown = rememberAiccShownBody()
    val name = authors.of(authorLabel(m.sender, timeline.names, timeline.selfId))
    // The tone is computed the same way as in the row-tone function of the feed.
    val tone = aiccBubbleTone(m, env.clientMxid, env.ai(m), env.sessionHint(m))
    // The internal flag overrides the tone; an internal message from the client still gets the
    // internal fill and border.
    val fill = when {
        m.internal -> AiccChatColors.internalFill
        tone == AiccBubbleTone.CLIENT -> AiccChatColors.clientBubble
        tone == AiccBubbleTone.AI -> AiccChatColors.aiFill
        tone == AiccBubbleTone.NOTE -> AiccChatColors.hintFill
        else -> AiccChatColors.staffBubble
    }
    val shape = RoundedCornerShape(10.dp)
    // Without chat actions there is no right-click menu and no reaction picker.
    val actions = LocalAiccChatActions.current
    val reactRequest = LocalAiccChatMarks.current.reactRequest
    // Messages without reactions get an empty list.
    val chips = timeline.reactions[m.id].orEmpty()
    // The right click's point in the row's content box; the menu opens there.
    var menuAt by remember(m.id) { mutableStateOf<Offset?>(null) }
    // The picker flag is remembered per message id.
    var picking by remember(m.id) { mutableStateOf(false) }
    // Keyed on the request, so the same request does not reopen the picker on recomposition; only
    // a request naming this message opens it.
    LaunchedEffect(reactRequest) { if (reactRequest?.first == m.id) picking = true }
    // Messages that continue a series get 1dp gaps in place of 6dp on top and 8dp below, so series
    // read as one block.
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(start = 8.dp, end = 8.dp, top = if (row.continuation) 1.dp else 6.dp, bottom = if (row.continued) 1.dp else 8.dp)
            .then(if (actions != null) Modifier.secondaryClick { menuAt = it } else Modifier),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The 36dp slot keeps every text column at the same x offset, avatar or not.
        Box(Modifier.width(36.dp), contentAlignment = Alignment.TopCenter) {
            // Only the first message of a series draws an avatar; the slot stays empty otherwise.
            if (!row.continuation) {
                AiccAuthorAvatar(m.sender, name, env.channel, 24, tone == AiccBubbleTone.CLIENT)
            }
            // The slot starts at the content box's origin, so the click point anchors the menu.
            val at = menuAt
            // The menu stays composed while a click point is set; dismissing it clears the point.
            if (at != null && actions != null) {
                // The float click point is rounded to whole pixels for the offset.
                Box(Modifier.align(Alignment.TopStart).offset { IntOffset(at.x.roundToInt(), at.y.roundToInt()) }) {
                    AiccMessageMenu(m, env, name, actions, { picking = true }) { menuAt = null }
                }
            }
        }
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Name, time, device and marks appear only at the start of a series.
            if (!row.continuation) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(name, color = SuperAppTheme.colors.textPrimary, maxLines = 1, style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold))
                    Text(aiccTimeLabel(m.at), color = AICC_CHAT_MUTED, style = TextStyle(fontSize = 12.sp))
                    // The device line needs both the flag and a device on the message.
                    if (showDevice) m.device?.let { Text(it, color = AICC_CHAT_MUTED, maxLines = 1, style = TextStyle(fontSize = 12.sp)) }
                    // INTERNAL gets the internal label; any other mark gets the comment label.
                    aiccInternalMark(m, env.ai(m), env.sessionHint(m))?.let { mark ->
                        val label = if (mark == AiccInternalMark.INTERNAL) Res.string.aicc_chat_mark_internal else Res.string.aicc_chat_mark_comment
                        Text(stringResource(label), color = AICC_CHAT_MUTED, maxLines = 1, style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold))
                    }
                    // The mention mark is checked against the timeline's own user id.
                    if (aiccMentionsMe(m, timeline.selfId)) {
                        Text(stringResource(Res.string.aicc_chat_mark_mentions_me), color = SuperAppTheme.elementBrand, maxLines = 1, style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold))
                    }
                }
            }
            // The bubble is drawn only for a non-empty body on a message without a file; file
            // messages show the file view instead.
            val body = shown(m)
            if (body.isNotEmpty() && m.file == null) {
                Box(
                    Modifier
                        .background(fill, shape)
                        .then(if (m.internal) Modifier.border(1.dp, AiccChatColors.internalBorder, shape) else Modifier)
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                ) {
                    Text(body, color = SuperAppTheme.colors.textPrimary, style = TextStyle(fontSize = 14.sp))
                }
            }
            m.file?.let { AiccMessageFile(it) }
            // The e-mail card receives the session root only when the env allows e-mail replies,
            // and null otherwise.
            m.email?.let { AiccEmailFeedCard(it, env.roomId, env.sessionRoot.takeIf { env.emailReplyable }) }
            if (chips.isNotEmpty()) {
                // Chip clicks go to the actions' toggle when present; canReact controls whether
                // the chips respond at all.
                AiccReactionChips(chips, env.channel, tone == AiccBubbleTone.CLIENT, env.canReact) { chip -> actions?.onToggleReaction?.invoke(m.id, chip) }
            }
            // Choosing an emoji closes the picker first and then passes the key together with the
            // current chips.
            if (picking && actions != null) {
                BackofficeEmojiPickerPopup({ picking = false }) {
                    AiccEmojiPicker { key -> picking = false; actions.onPickReaction(m.id, key, chips) }
                }
            }
            // The thread reply count appears only when there is at least one reply.
            if (row.threadReplies > 0) {
                Text(
                    stringResource(Res.string.aicc_chat_thread_answers, row.threadReplies),
                    color = SuperAppTheme.elementBrand,
                    style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold),
                )
            }
            when {
                // A failed send shows only the failure text; otherwise a delivery mark, if any,
                // shows who read it or the delivery text.
                m.failed -> Text(stringResource(Res.string.aicc_chat_delivery_failed), color = SuperAppTheme.colors.danger, style = TextStyle(fontSize = 12.sp))
                else -> timeline.marks[m.id]?.let { mark ->
                    val now = Clock.System.now().toEpochMilliseconds()
                    // Null when no reader applies, in which case the plain delivery text is shown.
                    val readBy = aiccReadBy(mark, timeline.names, timeline.selfId, now)
                    Text(
                        readBy?.let { stringResource(Res.string.aicc_chat_delivery_read_by, authors.of(it.reader), it.at) }
                            ?: aiccDeliveryText(mark, timeline.names, timeline.selfId, now),
                        color = AICC_CHAT_MUTED,
                        style = TextStyle(fontSize = 12.sp),
                    )
                }
            }
            // A failed edit or delete recorded for this message is shown in the danger colour.
            timeline.changes[m.id]?.let {
                Text(aiccChangeFailedText(it), color = SuperAppTheme.colors.danger, style = TextStyle(fontSize = 12.sp))
            }
        }
    }
}

/**
 * Контекст-меню сообщения: пункты [aiccMessageMenu] с подсказкой клавиши, как у ленты
 * (R, E, F2, Del, C, S); нажатая клавиша выбирает свой пункт.
 */
@Composable
private fun AiccMessageMenu(
    m: AiccChatMessage,
    env: AiccFeedEnv,
    name: String,
    actions: AiccChatActions,
    onReact: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The stories ask entry depends on this local being present with stories.
    val stories = LocalAiccStoriesAsk.current
    // Edit and delete are weighed against the time the menu opens, as the F2 and Del keys do.
    val items = aiccMessageMenu(m, env, currentTimeMillis(), stories?.hasStories == true, env.timeline.marks[m.id], actions.onRetryForward != null)
    // Each entry carries its label, icon, shortcut text, key and action; entries with a null key
    // have no shortcut.
    val entries = items.map { item ->
        when (item) {
            AiccMessageMenuItem.ASK_STORIES -> AiccMenuEntry(stringResource(Res.string.aicc_assistant_ask), aiccSparklesIcon, null, null) { stories?.ask?.invoke(m, name) }
            // Applying a hint sends the hint's reply text to the session root.
            AiccMessageMenuItem.APPLY_HINT -> AiccMenuEntry(stringResource(Res.string.aicc_assistant_insert), aiccSparklesIcon, null, null) { actions.onApplyHint(env.sessionRoot, hintReplyText(m.body)) }
            AiccMessageMenuItem.REPLY -> AiccMenuEntry(stringResource(Res.string.matrix_action_reply), Icons.AutoMirrored.Rounded.Reply, "R", Key.R) { actions.onReply(env.sessionRoot, m.id) }
            AiccMessageMenuItem.REACT -> AiccMenuEntry(stringResource(Res.string.aicc_chat_menu_react), Icons.Rounded.AddReaction, "E", Key.E, onReact)
            AiccMessageMenuItem.EDIT -> AiccMenuEntry(stringResource(Res.string.matrix_action_edit), Icons.Rounded.Edit, "F2", Key.F2) { actions.onEdit(env.sessionRoot, m.id) }
            AiccMessageMenuItem.DELETE -> AiccMenuEntry(stringResource(Res.string.aicc_chat_delete), Icons.Rounded.DeleteOutline, "Del", Key.Delete) { actions.onDelete(m.id) }
            AiccMessageMenuItem.REMOVE_HINT -> AiccMenuEntry(stringResource(Res.string.aicc_chat_menu_remove_hint), Icons.Rounded.Close, null, null) { actions.onRemoveHint(m.id) }
            AiccMessageMenuItem.COPY -> AiccMenuEntry(stringResource(Res.string.matrix_action_copy), Icons.Rounded.ContentCopy, "C", Key.C) { actions.onCopy(aiccCopyText(m)) }
            // Download does nothing when the message has no file.
            AiccMessageMenuItem.DOWNLOAD -> AiccMenuEntry(stringResource(Res.string.aicc_chat_file_download), Icons.Rounded.Download, "S", Key.S) { m.file?.let(actions.onDownload) }
            // Retry-send and resend both call onResend and differ only in the boolean passed.
            AiccMessageMenuItem.RETRY_SEND -> AiccMenuEntry(stringResource(Res.string.aicc_chat_retry), Icons.Rounded.Refresh, null, null) { actions.onResend(m, true) }
            AiccMessageMenuItem.RETRY_FORWARD -> AiccMenuEntry(stringResource(Res.string.aicc_chat_retry), Icons.Rounded.Refresh, null, null) { actions.onRetryForward?.invoke(m) }
            AiccMessageMenuItem.RESEND -> AiccMenuEntry(stringResource(Res.string.aicc_chat_menu_resend), Icons.Rounded.Refresh, null, null) { actions.onResend(m, false) }
        }
    }
    // The menu is always expanded while composed; it closes when the caller clears the click
    // point.
    DropdownMenu(
        expanded = true,
        onDismissRequest = onDismiss,
        modifier = Modifier.onPreviewKeyEvent { e ->
            val hit = entries.firstOrNull { it.key != null && it.key == e.key }.takeIf { e.type == KeyEventType.KeyDown }
            hit?.let { onDismiss(); it.onClick() } != null
        },
    ) {
        // A click dismisses the menu before it runs the entry's action.
        entries.forEach { entry ->
            DropdownMenuItem(
                text = { Text(entry.label) },
                onClick = { onDismiss(); entry.onClick() },
                leadingIcon = { Icon(entry.icon, contentDescription = null, modifier = Modifier.size(18.dp)) },
                trailingIcon = entry.shortcut?.let { { Text(it, color = AICC_CHAT_MUTED, style = TextStyle(fontSize = 12.sp)) } },
            )
        }
    }
}

/**
 * Реакции сообщения: ключ и число, своя — в тоне бренда; щелчок при [canReact] переключает
 * свою. Своя реакция, которую канал клиента не примет ([aiccReactionUndelivered]), обведена
 * цветом ошибки с подсказкой «не доставлено».
 */
@Composable
private fun AiccReactionChips(
    chips: List<AiccReactionChip>,
    channel: String?,
    targetIsClient: Boolean,
    canReact: Boolean,
    onToggle: (AiccReactionChip) -> Unit,
) {
    // The same delivery-failed text is used as the tooltip on undelivered chips.
    val undelivered = stringResource(Res.string.aicc_chat_delivery_failed)
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        chips.forEach { chip ->
            val lost = chip.mine != null && aiccReactionUndelivered(channel, targetIsClient, chip.key)
            // Every chip uses a 12dp rounded shape for its clip, fill and border.
            val shape = RoundedCornerShape(12.dp)
            // Ring priority: an undelivered own reaction uses danger, another own reaction uses
            // brand, and any other reaction uses the default border.
            val ring = when {
                lost -> SuperAppTheme.colors.danger
                chip.mine != null -> SuperAppTheme.elementBrand
                else -> SuperAppTheme.kitBorderDefault
            }
            // The chip is built as a lambda so it can be wrapped in a tooltip or shown bare.
            val body = @Composable {
                // Shows the key and count; own reactions get the brandSoft fill, and clicks are
                // switched off unless canReact.
                Text(
                    "${chip.key} ${chip.count}",
                    modifier = Modifier
                        .clip(shape)
                        .background(if (chip.mine != null) SuperAppTheme.brandSoft else Color.Transparent)
                        .border(1.dp, ring, shape)
                        .clickable(enabled = canReact) { onToggle(chip) }
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    color = SuperAppTheme.colors.textPrimary,
                    style = TextStyle(fontSize = 13.sp),
                )
            }
            // Only undelivered chips are wrapped in the tooltip.
            if (lost) BackofficeTooltip(undelivered, body) else body()
        }
    }
}
