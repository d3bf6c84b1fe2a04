/*
 * Turns the held chat-screen snapshot into what one frame draws. aiccChatView splits the room's
 * threads into live and imported ones, derives filters and auto-expanded roots from the live ones,
 * and gives each session its default expansion; aiccMaximized then checks the held maximized root
 * against that view. aiccBindNotice maps a bind outcome to the notice kind shown in the chat.
 * AiccChatState is the immutable snapshot these functions read, and its room property prefers the
 * loaded card over the queue room.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.rooms.AiccBindOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads
import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccChatSessionStatus
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.rooms.AiccBotMode
import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorBrief
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogSummary
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionAction
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccSidebarEntry

/** Maps a bind outcome to the notice shown in the chat. */
fun aiccBindNotice(outcome: AiccBindOutcome): AiccChatNoticeKind = when (outcome) {
    AiccBindOutcome.BOUND -> AiccChatNoticeKind.BOUND
    // REFUSED yields BIND_REJECTED, while the separate BIND_REFUSED kind is reached only from
    // NOT_ANON and UNRECOGNIZED.
    AiccBindOutcome.REFUSED -> AiccChatNoticeKind.BIND_REJECTED
    AiccBindOutcome.UNAVAILABLE -> AiccChatNoticeKind.BIND_UNAVAILABLE
    AiccBindOutcome.NOT_SERVED ->
        AiccChatNoticeKind.BIND_NOT_SERVED
    AiccBindOutcome.NOT_CANDIDATE ->
        AiccChatNoticeKind.BIND_NOT_CANDIDATE
    AiccBindOutcome.UNKNOWN_ROOM ->
        AiccChatNoticeKind.BIND_UNKNOWN_ROOM
    // Two outcomes share one notice here, so the chat cannot tell them apart.
    AiccBindOutcome.NOT_ANON, AiccBindOutcome.UNRECOGNIZED -> AiccChatNoticeKind.BIND_REFUSED
}

/**
 * The maximized root. A root whose session is gone or that the active filter
 * has switched off yields no maximized feed at all.
 */
internal fun aiccMaximized(state: AiccChatState, view: AiccChatView): String? {
    // With no maximized root held, this returns null without looking at the view.
    val root = state.maximizedRoot ?: return null
    // The root survives only if it has a session entry in the view and the filter either has no
    // restriction or lists it; for example, with only = {a}, a held root b gives null even though
    // b has a session.
    return root.takeIf { root in view.sessions && (view.filters.only == null || root in view.filters.only) }
}

/** Pure: assemble one frame's [AiccChatView] from the held [AiccChatState]. */
fun aiccChatView(state: AiccChatState): AiccChatView {
    // Prefers the card and falls back to the queue room; it may be null, and every helper below
    // receives it as is.
    val room = state.room
    val threads = AiccRoomThreads.of(room)
    val live = AiccRoomThreads.live(threads)
    // The imported threads are kept apart from the live ones and feed only importedRoots and the
    // history rows.
    val archived = AiccRoomThreads.imported(threads)
    // Filters are built from live threads only, so imported threads never affect filtering.
    val filters = aiccFeedFilters(room, live, state.filter)
    val latest = AiccRoomThreads.latestSessions(live)
    // A stored fold may be absent for a root, so null is passed and aiccFoldChosen combines it
    // with the thread's own isOpen; the HashSet serves the membership checks in aiccAutoExpanded.
    val explicitlyOpen = live.filter { aiccFoldChosen(state.folds[it.rootEventId], it.isOpen) }.map { it.rootEventId }.toHashSet()
    // Auto expansion weighs the latest sessions, the filter's only set, roots already kept in
    // keptAuto and the roots the user opened explicitly.
    val auto = aiccAutoExpanded(threads = live, latest = latest, only = filters.only, kept = state.keptAuto, chosen = explicitlyOpen)
    // copy keeps each session info as built and replaces only expandedByDefault, recomputed from
    // the sidebar entry, the thread and the auto set.
    val sessions = aiccSessionInfos(room, live).mapValues { (_, info) ->
        info.copy(expandedByDefault = aiccEntryDefault(state.entered, info.thread, auto))
    }
    // Roots the room hides count as imported too; a null room adds none.
    val archivedRoots = (archived.map { it.rootEventId }.toHashSet() + (room?.hiddenRoots ?: emptyList()))
    return AiccChatView(
        room = room,
        threads = live,
        importedRoots = archivedRoots,
        kc1Rows = aiccKc1HistoryRows(archived),
        sessions = sessions,
        filters = filters,
        // Roots whose sessions are not expanded under their fold.
        folded = sessions.filterNot { (root, info) -> aiccSessionExpanded(info, state.folds[root]) }.keys,
        auto = auto,
    )
}

/**
 * Snapshot of the contact-center chat screen.
 */
@Immutable
data class AiccChatState(
    val accountId: String? = null,
    val roomId: String? = null,
    val filter: AiccFeedFilter = AiccFeedFilter(),
    val threadRoot: String? = null,
    val queueRoom: AiccRoom? = null,
    val card: AiccRoom? = null,
    val cardLoading: Boolean = false,
    val cardMissing: Boolean = false,
    val cardFailure: AiccFailure? = null,
    val connectors: List<AiccConnectorBrief>? = null,
    val dialogs: Map<String, List<AiccDialogSummary>> = emptyMap(),
    val botModeSaving: Map<String, AiccBotMode> = emptyMap(),
    val botModeErrors: Map<String, AiccFailure> = emptyMap(),
    val channels: Map<String, List<String>>? = null,
    val binding: Set<String> = emptySet(),
    val bound: Set<String> = emptySet(),
    val reopening: Set<String> = emptySet(),
    val queueRefresh: Int = 0,
    val timeline: AiccRoomTimeline? = null,
    val chatStatus: AiccChatSessionStatus = AiccChatSessionStatus.IDLE,
    val operatorId: String? = null,
    val roomMessages: List<AiccChatMessage>? = null,
    val folds: Map<String, AiccSessionFold> = emptyMap(),
    val maximizedRoot: String? = null,
    val deleteRequest: AiccDeleteRequest? = null,
    val visible: Boolean = true,
    val notice: AiccChatNotice? = null,
    val sessionExpired: Boolean = false,
    val nowMs: Long = 0,
    val entered: AiccSidebarEntry? = null,
    val pendingEntry: AiccSidebarEntry? = null,
    val keptAuto: Set<String> = emptySet(),
    val workPending: Map<String, Boolean> = emptyMap(),
    val noReplyPending: Set<String> = emptySet(),
    val finishing: Set<String> = emptySet(),
    val finished: Set<String> = emptySet(),
    val finishRequest: AiccFinishRequest? = null,
    val feedOrder: AiccFeedOrder? = null,
    val sessionChange: AiccSessionChange? = null,
    val missingActions: Set<AiccSessionAction> = emptySet(),
    /** Идёт выход из комнаты. */
    val leaving: Boolean = false,
) {
    /** The loaded card, falling back to the queue room. */
    val room: AiccRoom? get() = card ?: queueRoom
}
