/*
 * Pure helpers that turn contact-center room data (threads, messages, delivery marks, reactions)
 * into values the chat screen shows: feed filters, session fold and expansion state, state and
 * time labels, feed rows, call transcripts and search hits. aiccFeedFilters resolves the filter
 * chain first, and its `only` set of session roots then limits auto-expansion, seen marks, the
 * header count and search. aiccSessionInfos builds a map keyed by root event id that
 * aiccWithKeptOpen, aiccRootAt and the row builders all read. The functions here keep no state;
 * aiccWithKeptOpen is the one that writes to a caller's set. Time labels take epoch milliseconds
 * and a TimeZone that defaults to the system zone.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccAuthorLabel
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccImportedAuthorKind
import com.norravan.softphone.core.model.aicc.chat.AiccMentionPart
import com.norravan.softphone.core.model.aicc.chat.AiccReplyMark
import com.norravan.softphone.core.model.aicc.chat.AiccReplyStatus
import com.norravan.softphone.core.model.aicc.chat.AiccRoomChatError
import com.norravan.softphone.core.model.aicc.chat.authorLabel
import com.norravan.softphone.core.model.aicc.chat.bridgeGuestId
import com.norravan.softphone.core.model.aicc.chat.dayLabel
import com.norravan.softphone.core.model.aicc.chat.isAiAuthor
import com.norravan.softphone.core.model.aicc.chat.isClientMessage
import com.norravan.softphone.core.model.aicc.chat.isContinuation
import com.norravan.softphone.core.model.aicc.chat.isNewDay
import com.norravan.softphone.core.model.aicc.chat.mergeMessages
import com.norravan.softphone.core.model.aicc.chat.mentionToken
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels.platformUserId
import com.norravan.softphone.core.model.aicc.chat.sessionExpired
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdown
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.model.aicc.rooms.AiccCommunalKind
import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorBrief
import com.norravan.softphone.core.model.aicc.rooms.AiccContragentGroups
import com.norravan.softphone.core.model.aicc.rooms.AiccMissedReason
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomSessions
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads
import com.norravan.softphone.core.model.aicc.rooms.AiccSearchKey
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionConnector
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionMissed
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionState
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionStates
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionVisitor
import com.norravan.softphone.core.model.aicc.rooms.AiccSpeaker
import com.norravan.softphone.core.model.aicc.rooms.AiccTelegramInfo
import com.norravan.softphone.core.model.aicc.rooms.AiccThreadOrigin
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentified
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccSidebarEntry
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

internal const val AICC_FILTER_OPTIONS_WITHOUT_SEARCH = 7

internal const val AICC_CAPABILITY_REPLIES = "replies"

internal const val AICC_CAPABILITY_REACTIONS = "reactions"

internal val AICC_STAFF_CHANGES = listOf("editMessages", "deleteMessages")

/**
 * Resolves the three filters in a fixed chain, each one narrowing the threads for the next:
 * contragent first, then connector among those threads, then visitor among what remains. A stored
 * id that matches no option resolves to null, so a stale connector id leaves the full
 * contragent-filtered list. `only` takes the visitor's roots, else the connector's roots, else
 * every root of the chosen contragent's threads. With nothing chosen it is null, which means no
 * restriction.
 */
internal fun aiccFeedFilters(room: AiccRoom?, threads: List<AiccRoomThread>, filter: AiccFeedFilter): AiccFeedFilters {
    val contragents = AiccContragentGroups.filterContragents(room)
    val contragent = AiccContragentGroups.chosen(room, filter.contragent)
    val byContragent = if (contragent != null) threads.filter { it.clientKey == contragent.clientKey } else threads
    val connectors = AiccRoomThreads.sessionConnectors(room, byContragent)
    val connector = connectors.firstOrNull { it.id == filter.connector }
    val byConnector = if (connector != null) byContragent.filter { connector.roots.contains(it.rootEventId) } else byContragent
    val visitors = AiccRoomThreads.sessionVisitors(byConnector)
    val visitor = visitors.firstOrNull { it.key == filter.visitor }
    // Roots of all the chosen contragent's threads, used when neither connector nor visitor
    // narrows further.
    val anonymous = if (contragent != null) byContragent.mapTo(HashSet()) { it.rootEventId } else null
    val only = visitor?.roots ?: connector?.roots ?: anonymous
    return AiccFeedFilters(connectors, visitors, connector, visitor, only, contragents, contragent)
}

/**
 * Applies the change to current.applied and resolves the whole chain again. It returns the applied
 * filter of that new resolution, not the raw changed value.
 */
internal fun aiccChangedFeedFilter(
    room: AiccRoom?,
    threads: List<AiccRoomThread>,
    current: AiccFeedFilters,
    change: AiccFeedFilter.() -> AiccFeedFilter,
): AiccFeedFilter = aiccFeedFilters(room, threads, current.applied.change()).applied

internal fun aiccConnectorChoice(
    room: AiccRoom?,
    threads: List<AiccRoomThread>,
    current: AiccFeedFilters,
    connector: String?,
): AiccFeedFilter = aiccChangedFeedFilter(room, threads, current) { copy(connector = connector) }

/**
 * Copied directly without resolving again. Visitor is last in the chain, so changing it cannot
 * alter the connector or contragent result.
 */
internal fun aiccVisitorChoice(current: AiccFeedFilters, visitor: String?): AiccFeedFilter =
    current.applied.copy(visitor = visitor)

internal fun aiccContragentChoice(
    room: AiccRoom?,
    threads: List<AiccRoomThread>,
    current: AiccFeedFilters,
    contragent: String?,
): AiccFeedFilter = aiccChangedFeedFilter(room, threads, current) { copy(contragent = contragent) }

/**
 * Each info records whether its thread is among the latest sessions and carries the thread's
 * channel. If two threads share a root id, associate keeps the last one.
 */
internal fun aiccSessionInfos(room: AiccRoom?, threads: List<AiccRoomThread>): Map<String, AiccSessionInfo> {
    val latest = AiccRoomThreads.latestSessions(threads)
    return threads.associate { thread ->
        thread.rootEventId to AiccSessionInfo(thread, latest.contains(thread.rootEventId), AiccRoomThreads.threadChannel(room, thread))
    }
}

/**
 * A stored fold counts if it was expanded, if the session is closed now, or if it was saved while
 * the session was open. A collapsed fold saved while the session was closed is ignored once the
 * session opens, so the default takes over.
 */
internal fun aiccFoldChosen(fold: AiccSessionFold?, open: Boolean): Boolean =
    fold != null && (fold.expanded || !open || fold.open)

/**
 * Example: fold(expanded=false, open=false), session now open, byDefault=true. The fold isn't
 * chosen, so the result is true.
 */
internal fun aiccSessionExpanded(fold: AiccSessionFold?, open: Boolean, byDefault: Boolean): Boolean =
    if (fold != null && aiccFoldChosen(fold, open)) fold.expanded else byDefault

internal fun aiccSessionExpanded(info: AiccSessionInfo, fold: AiccSessionFold?): Boolean =
    aiccSessionExpanded(fold, info.open, info.expandedByDefault)

internal const val AICC_AUTO_EXPANDED_MAX = 10

/**
 * Last message time, else start time, in epoch millis. It is 0 when neither parses, so such
 * threads sort as the oldest.
 */
private fun activityOf(thread: AiccRoomThread): Long =
    AiccChannels.epochMillis(thread.lastMessageAt ?: thread.startedAt) ?: 0L

/**
 * Rank runs from 0 to 3. Actionable threads get 0 or 1 and the rest get 2 or 3; within each pair a
 * kept thread gets the lower value. So an actionable unkept thread (1) still outranks a kept
 * non-actionable one (2).
 */
private fun autoExpandedRank(kept: Set<String>, thread: AiccRoomThread): Int =
    (if (AiccRoomThreads.actionable(thread)) 0 else 2) + (if (kept.contains(thread.rootEventId)) 0 else 1)

internal fun aiccAutoExpanded(
    threads: List<AiccRoomThread>,
    latest: Set<String>,
    only: Set<String>?,
    kept: Set<String>,
    chosen: Set<String> = emptySet(),
    max: Int = AICC_AUTO_EXPANDED_MAX,
): Set<String> {
    // Drops threads outside `only`, threads the user already chose, and threads that are neither
    // actionable nor among the latest sessions.
    val fit = threads.filter { thread ->
        !((only != null && !only.contains(thread.rootEventId)) ||
            chosen.contains(thread.rootEventId) ||
            (!AiccRoomThreads.actionable(thread) && !latest.contains(thread.rootEventId)))
    }
    // Lowest rank first and the most recent activity first within a rank, then at most max roots,
    // kept in that order by the LinkedHashSet. max must not be negative, because take throws on a
    // negative count.
    return fit.sortedWith(compareBy<AiccRoomThread> { autoExpandedRank(kept, it) }.thenByDescending { activityOf(it) })
        .take(max)
        .mapTo(LinkedHashSet()) { it.rootEventId }
}

/**
 * Only the focused session is stored expanded, and each fold records the thread's current open
 * flag. By aiccFoldChosen, every other session therefore stays collapsed until a session that was
 * closed opens again.
 */
internal fun aiccEntryFolds(entry: AiccSidebarEntry, threads: List<AiccRoomThread>): Map<String, AiccSessionFold> =
    threads.associate { thread ->
        thread.rootEventId to AiccSessionFold(thread.rootEventId == entry.focusRoot, thread.isOpen)
    }

/**
 * Without an entry, the auto-expanded set decides. With an entry, the focused session is expanded,
 * and other sessions are expanded only if they are actionable and auto-expanded.
 */
internal fun aiccEntryDefault(entry: AiccSidebarEntry?, thread: AiccRoomThread, auto: Set<String>): Boolean =
    if (entry == null) auto.contains(thread.rootEventId) else thread.rootEventId == entry.focusRoot ||
        (AiccRoomThreads.actionable(thread) && auto.contains(thread.rootEventId))

internal fun aiccThreadStateLabel(
    thread: AiccRoomThread,
    now: Long,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): AiccSessionStateLabel {
    val state = AiccSessionStates.stateOf(thread, now)
    return when {
        // A skipped call overrides the computed state and always shows as missed with reason
        // UNANSWERED.
        AiccSessionMissed.skippedCall(thread, now) ->
            AiccSessionStateLabel(AiccSessionState.MISSED, missedReason = AiccMissedReason.UNANSWERED)
        // A closed session carries its end-time label; a missing or unparsable end time gives null
        // rather than an empty string.
        state == AiccSessionState.CLOSED ->
            AiccSessionStateLabel(state, thread.endedAt?.let { aiccThreadTimeLabel(it, now, timeZone) }?.takeIf { it.isNotEmpty() })
        else ->
            AiccSessionStateLabel(state, missedReason = if (state == AiccSessionState.MISSED) AiccSessionStates.missedReasonOf(thread) else null)
    }
}

/**
 * The finish control is shown only for the user's own open session that has an interaction id, is
 * not of KC1 origin, has no call attached, isn't flagged as a call by the caller and isn't email.
 */
internal fun aiccFinishGate(thread: AiccRoomThread, call: Boolean): AiccFinishGate {
    val shown = AiccRoomSessions.isOwnOpen(AiccRoomSessions.sessionView(thread)) &&
        thread.interactionId.isNotEmpty() &&
        thread.origin != AiccThreadOrigin.KC1 &&
        thread.call == null &&
        !call &&
        !AiccSessionMissed.isEmail(thread)
    // The second flag also requires that the client spoke last.
    return AiccFinishGate(shown, shown && thread.lastSpeaker == AiccSpeaker.CLIENT)
}

/**
 * Allowed only for the user's own open, non-KC1 session with an interaction id whose participant
 * is a widget visitor. The room must also be a showcase room, or have the client key "anon:"
 * followed by that participant key.
 */
internal fun aiccCanCreateContragent(thread: AiccRoomThread, room: AiccRoom?): Boolean =
    room != null &&
        thread.interactionId.isNotEmpty() &&
        thread.origin != AiccThreadOrigin.KC1 &&
        AiccUnidentified.isWidgetVisitor(thread.participantKey) &&
        (room.communalKind == AiccCommunalKind.SHOWCASE || room.clientKey == "anon:${thread.participantKey}") &&
        AiccRoomSessions.isOwnOpen(AiccRoomSessions.sessionView(thread))

internal fun aiccNextStateChange(thread: AiccRoomThread, now: Long): Long? =
    AiccSessionStates.nextChangeAt(thread, now)

internal fun aiccFeedConnectorOf(
    connector: AiccSessionConnector?,
    connectors: List<AiccConnectorBrief>?,
    room: AiccRoom?,
): AiccFeedConnector? = connector?.let {
    // Takes the channel from the known brief with the same id. If there is no brief or its channel
    // is empty, it uses the channel of the connector's latest thread.
    AiccFeedConnector(it.id, connectors?.firstOrNull { c -> c.id == it.id }?.channel.orEmpty()
        .ifEmpty { AiccRoomThreads.threadChannel(room, it.latest) })
}

/**
 * Adds the root messages of sessions that are open, or were kept earlier, and that are not already
 * visible or hidden. Each root added is recorded in kept, so the session stays in the feed after
 * it closes. Roots missing from lookup are skipped and are not kept.
 */
internal fun aiccWithKeptOpen(
    visible: List<AiccChatMessage>,
    sessions: Map<String, AiccSessionInfo>,
    lookup: Map<String, AiccChatMessage>,
    hidden: Set<String>,
    kept: MutableSet<String>,
): List<AiccChatMessage> {
    val seen = visible.mapTo(HashSet()) { it.id }
    val extra = sessions.values.mapNotNull { info ->
        val id = info.thread.rootEventId
        // A closed session gets past this check only if it was kept before.
        if (!info.open && !kept.contains(id)) return@mapNotNull null
        if (id in seen || id in hidden) return@mapNotNull null
        lookup[id]?.also { kept.add(id) }
    }
    // When nothing was added, the same list is returned without a merge.
    return if (extra.isEmpty()) visible else mergeMessages(visible, extra)
}

/**
 * The returned lookup gives each root's session time under the chosen order. Unknown roots get
 * Long.MIN_VALUE, so they sort before all known roots in ascending order.
 */
internal fun aiccRootAt(sessions: Map<String, AiccSessionInfo>, order: AiccSessionsOrder): (String) -> Long {
    val sessionAt = AiccFeedBlocks.sessionAtOf(order)
    return { root -> sessions[root]?.thread?.let(sessionAt) ?: Long.MIN_VALUE }
}

/**
 * Only email connectors let the user switch the feed order.
 */
internal fun aiccFeedOrderSwitchable(connector: AiccFeedConnector?): Boolean = connector?.channel == "email"

/**
 * Email feeds default to newest on top. A stored choice applies only if it was made for this same
 * connector id.
 */
internal fun aiccFeedNewestTop(connector: AiccFeedConnector?, chosen: AiccFeedOrder?): Boolean {
    if (connector == null || !aiccFeedOrderSwitchable(connector)) return false
    return if (chosen != null && chosen.connector == connector.id) chosen.newestTop else true
}

/**
 * A deleted message stays visible if its deletion failed or it is a session root.
 */
internal fun aiccVisibleMessages(messages: List<AiccChatMessage>, sessions: Set<String> = emptySet()): List<AiccChatMessage> =
    messages.filter { !it.deleted || it.deleteFailure != null || sessions.contains(it.id) }

/**
 * A null channel gives null. A known channel with no catalog entry, or a null catalog, gives an
 * empty list.
 */
internal fun aiccSessionCapabilities(channel: String?, catalog: Map<String, List<String>>?): List<String>? =
    channel?.let { catalog?.get(it) ?: emptyList() }

internal fun aiccSeenMarks(
    threads: List<AiccRoomThread>,
    messages: List<AiccChatMessage>,
    threadRoot: String?,
    only: Set<String>?,
    folded: Set<String> = emptySet(),
): Map<String, Long> {
    // With threadRoot set, only that session is marked, and only while it is open. Otherwise every
    // open session inside `only` that isn't folded is marked.
    val shown = threads.filter { thread ->
        thread.isOpen && if (threadRoot != null) thread.rootEventId == threadRoot else ((only == null || only.contains(thread.rootEventId)) && !folded.contains(thread.rootEventId))
    }
    val latest = HashMap<String, Long>()
    // Newest confirmed message time per root. Pending and failed messages don't count, and a
    // message without threadRoot counts under its own id, which covers session roots.
    for (message in messages) {
        if (message.pending || message.failed) continue
        val root = message.threadRoot ?: message.id
        latest[root] = maxOf(latest[root] ?: 0L, message.at)
    }
    val marks = LinkedHashMap<String, Long>()
    for (thread in shown) {
        // The mark is the later of the thread's own last activity and its newest loaded message,
        // or 0 when neither is known.
        val bridge = AiccChannels.epochMillis(thread.lastMessageAt ?: thread.startedAt) ?: 0L
        marks[thread.rootEventId] = maxOf(bridge, latest[thread.rootEventId] ?: 0L)
    }
    return marks
}

private const val MOSCOW_ZONE = "Europe/Moscow"

internal fun aiccKc1HistoryRows(threads: List<AiccRoomThread>): List<AiccKc1Row> {
    // KC1 history dates use the Moscow zone, whatever the device zone is.
    val zone = TimeZone.of(MOSCOW_ZONE)
    // Only threads with an origin are kept, newest start first. A start time that doesn't parse
    // sorts last and shows the epoch-zero date.
    return threads.filter { it.origin != null }.sortedByDescending { AiccChannels.epochMillis(it.startedAt) ?: 0L }.map { thread ->
        val at = Instant.fromEpochMilliseconds(AiccChannels.epochMillis(thread.startedAt) ?: 0L).toLocalDateTime(zone)
        val pad = { n: Int -> n.toString().padStart(2, '0') }
        // Date as dd.MM.yyyy; for example, day 5 of month 3 gives "05.03." followed by the year.
        AiccKc1Row(thread.rootEventId, "${pad(at.dayOfMonth)}.${pad(at.monthNumber)}.${at.year}", AiccRoomThreads.sessionContact(thread), thread.participantKey)
    }
}

/**
 * Markdown is reduced to plain text. If that leaves only whitespace, the raw body is returned so
 * the text is never blank.
 */
internal fun aiccVisibleText(body: String): String = AiccMarkdown.markdownText(body).trim().ifEmpty { body }

/**
 * Matches runs of any whitespace, newlines included, so previews collapse them to one space.
 */
private val WHITESPACE = Regex("\\s+")

/**
 * Quote length limit in code points, with the ellipsis counted.
 */
internal const val AICC_QUOTE_MAX = 120

// Делит строку на символы, не разрывая суррогатные пары.
private fun codePoints(text: String): List<String> = buildList {
    var i = 0
    while (i < text.length) {
        // An unpaired surrogate is taken as one unit, so malformed text still advances.
        val len = if (text[i].isHighSurrogate() && i + 1 < text.length && text[i + 1].isLowSurrogate()) 2 else 1
        add(text.substring(i, i + len))
        i += len
    }
}

internal fun aiccQuotePreview(target: AiccChatMessage?, body: String? = target?.body): String? {
    // Returns null only when there is no target. A given body overrides the target's own body.
    target ?: return null
    // Visible text with whitespace collapsed, else the file name, else an empty string.
    val text = WHITESPACE.replace(aiccVisibleText(body ?: target.body), " ").trim().ifEmpty { target.file?.fileName ?: "" }
    val points = codePoints(text)
    // Cuts by code points so a surrogate pair is never split. 130 points become the first 119
    // points plus an ellipsis, and exactly 120 points stay whole.
    return if (points.size > AICC_QUOTE_MAX) points.take(AICC_QUOTE_MAX - 1).joinToString("") + "\u2026" else text
}

/**
 * Unlike the quote preview, this keeps line breaks and full length.
 */
internal fun aiccMessagePreview(message: AiccChatMessage, body: String = message.body): String =
    aiccVisibleText(body).ifEmpty { message.file?.fileName ?: "" }

internal fun aiccTimeLabel(at: Long, timeZone: TimeZone = TimeZone.currentSystemDefault()): String {
    val date = Instant.fromEpochMilliseconds(at).toLocalDateTime(timeZone)
    // 24-hour HH:mm, with both parts zero-padded.
    return "${date.hour.toString().padStart(2, '0')}:${date.minute.toString().padStart(2, '0')}"
}

/**
 * Empty when the ISO string doesn't parse.
 */
internal fun aiccThreadTimeLabel(iso: String, now: Long, timeZone: TimeZone = TimeZone.currentSystemDefault()): String =
    AiccChannels.epochMillis(iso)?.let { aiccDayTimeLabel(it, now, timeZone) }.orEmpty()

internal fun aiccDayTimeLabel(at: Long, now: Long, timeZone: TimeZone = TimeZone.currentSystemDefault()): String {
    val date = Instant.fromEpochMilliseconds(at).toLocalDateTime(timeZone)
    val nowDate = Instant.fromEpochMilliseconds(now).toLocalDateTime(timeZone)
    val pad = { n: Int -> n.toString().padStart(2, '0') }
    val time = "${pad(date.hour)}:${pad(date.minute)}"
    // Same calendar day in the given zone shows only HH:mm. Any other day, including one in
    // another year, shows dd.MM HH:mm without the year.
    if (date.date == nowDate.date) return time
    return "${pad(date.dayOfMonth)}.${pad(date.monthNumber)} $time"
}

internal fun aiccReadBy(mark: AiccReplyMark, names: Map<String, String>, selfId: String?, now: Long, timeZone: TimeZone = TimeZone.currentSystemDefault()): AiccReadBy? {
    // Yields a label only for READ marks that carry both the reader and the time; otherwise null.
    if (mark.status != AiccReplyStatus.READ) return null
    val by = mark.by ?: return null
    val at = mark.at ?: return null
    return AiccReadBy(authorLabel(by, names, selfId), aiccDayTimeLabel(at, now, timeZone))
}

// Предел допустимой отметки времени в мс (±100 млн суток).
private const val DATE_LIMIT_MS = 8_640_000_000_000_000L

internal fun aiccDeliveryLabel(mark: AiccReplyMark, names: Map<String, String>, selfId: String?, now: Long, timeZone: TimeZone = TimeZone.currentSystemDefault()): AiccDeliveryLabel {
    // Failed marks return early, and an empty reason becomes null.
    if (mark.status == AiccReplyStatus.FAILED) return AiccDeliveryLabel.Failed(mark.reason?.ifEmpty { null })
    // Times outside ±DATE_LIMIT_MS are treated as absent, so the label has no time.
    val at = mark.at?.takeIf { it in (-DATE_LIMIT_MS)..(DATE_LIMIT_MS) }?.let { aiccDayTimeLabel(it, now, timeZone) }
    // Any status other than SENT or DELIVERED, READ included, shows the reader and time when both
    // are known, else a plain Read.
    return when (mark.status) {
        AiccReplyStatus.SENT -> AiccDeliveryLabel.Sent(at)
        AiccReplyStatus.DELIVERED -> AiccDeliveryLabel.Delivered(at)
        else -> {
            val by = mark.by
            if (by != null && at != null) AiccDeliveryLabel.ReadBy(authorLabel(by, names, selfId), at) else AiccDeliveryLabel.Read
        }
    }
}

/**
 * Imported and system messages never get AI styling. A message looks like AI if it is flagged ai
 * or hint, or if isAiAuthor accepts its author name. Hints get HINT and the rest get ANSWER.
 */
internal fun aiccAiLook(message: AiccChatMessage, author: AiccAuthorLabel): AiccAiLook = when {
    message.imported != null || message.system -> AiccAiLook.NONE
    !message.ai && !message.hint && !(author is AiccAuthorLabel.Name && isAiAuthor(author.text)) -> AiccAiLook.NONE
    message.hint -> AiccAiLook.HINT
    else -> AiccAiLook.ANSWER
}

/**
 * Order matters. Client messages stay CLIENT even when flagged hint or AI, a hint outranks the ai
 * flag, and internal non-AI messages render as notes.
 */
internal fun aiccBubbleTone(m: AiccChatMessage, clientId: String?, ai: Boolean, hint: Boolean = false): AiccBubbleTone = when {
    isClientMessage(m, clientId) -> AiccBubbleTone.CLIENT
    m.hint || hint -> AiccBubbleTone.NOTE
    ai -> AiccBubbleTone.AI
    m.internal -> AiccBubbleTone.NOTE
    else -> AiccBubbleTone.STAFF
}

/**
 * No mark for public, non-hint messages. Hints and AI, system or notice messages are INTERNAL, as
 * are imported messages whose author isn't an operator. Other internal messages get COMMENT.
 */
internal fun aiccInternalMark(m: AiccChatMessage, ai: Boolean, hint: Boolean): AiccInternalMark? = when {
    !m.internal && !hint -> null
    hint || ai || m.system || m.notice -> AiccInternalMark.INTERNAL
    m.imported != null && m.imported?.kind != AiccImportedAuthorKind.OPERATOR -> AiccInternalMark.INTERNAL
    else -> AiccInternalMark.COMMENT
}

internal fun aiccSessionClientId(rootSender: String, call: Boolean, participantKey: String?, accountId: String?): String {
    val at = rootSender.indexOf(':')
    return if (call && participantKey.isNullOrEmpty().not() && accountId.isNullOrEmpty().not() && at > 0) {
        bridgeGuestId(accountId.orEmpty(), participantKey.orEmpty(), rootSender.substring(at + 1))
    } else rootSender
}

/**
 * Expired-session failures are hidden, and the embedded feed shows only thread errors.
 */
internal fun aiccShownError(error: AiccRoomChatError?, place: AiccFeedPlace): AiccRoomChatError? = when {
    error == null -> null
    error is AiccRoomChatError.Session && error.failure.sessionExpired -> null
    place == AiccFeedPlace.EMBEDDED && error !is AiccRoomChatError.Thread -> null
    else -> error
}

/**
 * A key matches if it equals the room id or starts with the room id followed by "|", so room "a"
 * doesn't pick up keys of room "ab".
 */
internal fun aiccEditingIn(editing: Map<String, String>, roomId: String): Set<String> =
    editing.filterKeys { it == roomId || it.startsWith("$roomId|") }.values.toSet()

internal fun aiccSessionHeadline(
    thread: AiccRoomThread,
    now: Long,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): AiccSessionHeadline {
    val owner = AiccRoomSessions.sessionView(thread).owner
    // A leader is shown only when the owner is a person.
    val ledBy = owner?.takeIf(AiccRoomLib::ownerIsPerson)?.let(AiccRoomLib::ownerLabel)
    val ended = thread.endedAt?.let { aiccThreadTimeLabel(it, now, timeZone) }.orEmpty()
    // Open comes first. A closed session shows its end time when that parses, else plain Closed.
    val status = when {
        thread.isOpen -> AiccSessionStatus.Open
        ended.isNotEmpty() -> AiccSessionStatus.ClosedAt(ended)
        else -> AiccSessionStatus.Closed
    }
    return AiccSessionHeadline(status, ledBy)
}

internal fun aiccSessionSummary(messages: List<AiccChatMessage>, root: AiccChatMessage): AiccSessionSummary {
    // Replies exclude the root, system messages and deleted messages.
    val replies = messages.filter { it.id != root.id && !it.system && !it.deleted }
    // The last reply prefers a sender with a platform user id, then any sender other than the
    // root's, then any reply, and falls back to the root when there are no replies.
    val last = replies.lastOrNull { platformUserId(it.sender) != null }
        ?: replies.lastOrNull { it.sender != root.sender }
        ?: replies.lastOrNull()
        ?: root
    return AiccSessionSummary(replies.size, last)
}

internal fun aiccHeaderSubtitle(
    room: AiccRoom,
    sessionCount: Int,
    only: Set<String>?,
): AiccHeaderSubtitle {
    // With sessions, the count is the size of `only` when a filter is active, else the total; the
    // contragent count is given only for group rooms. With no sessions, the owner label is shown
    // instead.
    if (sessionCount > 0) {
        val contragents = if (room.group != null) AiccContragentGroups.filterContragents(room).size else null
        return AiccHeaderSubtitle.Sessions((only?.size ?: sessionCount), contragents)
    }
    return AiccHeaderSubtitle.LedBy(AiccRoomLib.ownerLabel(room.owner))
}

internal fun aiccConnectorOptions(
    room: AiccRoom?,
    connectors: List<AiccSessionConnector>,
    known: List<AiccConnectorBrief>?,
    channelName: (String) -> String,
): List<AiccFilterOption> = connectors.map { connector ->
    val brief = known?.firstOrNull { it.id == connector.id }
    // The brief's channel, else the channel of the connector's latest thread. The name is the
    // brief's name, else the channel name from channelName, else the connector id.
    val channel = brief?.channel.orEmpty().ifEmpty { AiccRoomThreads.threadChannel(room, connector.latest) }
    AiccFilterOption(
        value = connector.id,
        name = brief?.name.orEmpty().ifEmpty { channel?.let(channelName) ?: connector.id },
        channel = channel,
    )
}

internal fun aiccVisitorOptions(room: AiccRoom?, visitors: List<AiccSessionVisitor>): List<AiccFilterOption> =
    visitors.map { visitor ->
        AiccFilterOption(visitor.key,
            AiccParticipantLabel.displayName(visitor.name, aiccTelegramOf(room, visitor.key)),
            AiccRoomThreads.threadChannel(room, visitor.latest))
    }

/**
 * Telegram info of the first room channel with this participant key; null when there is no room or
 * no such channel.
 */
internal fun aiccTelegramOf(room: AiccRoom?, participantKey: String): AiccTelegramInfo? =
    room?.channels?.firstOrNull { it.participantKey == participantKey }?.telegram

internal fun aiccSessionName(room: AiccRoom?, thread: AiccRoomThread): String =
    AiccParticipantLabel.displayName(AiccRoomThreads.sessionContact(thread), aiccTelegramOf(room, thread.participantKey))

/**
 * Stripped before comparison, so a reaction with or without the selector compares equal.
 */
private const val VARIATION_SELECTOR = "\ufe0f"

// Реакции, доступные в Телеграме; сравниваются без селектора варианта.
private val TELEGRAM_REACTIONS = listOf(
    "👍", "👎", "❤", "🔥", "🥰", "👏", "😁", "🤔", "🤯", "😱", "🤬", "😢", "🎉", "🤩", "🤮", "💩", "🙏", "👌", "🕊", "🤡",
    "🥱", "🥴", "😍", "🐳", "❤\u200D🔥", "🌚", "🌭", "💯", "🤣", "⚡", "🍌", "🏆", "💔", "🤨", "😐", "🍓", "🍾", "💋", "🖕",
    "😈", "😴", "😭", "🤓", "👻", "👨\u200D💻", "👀", "🎃", "🙈", "😇", "😨", "🤝", "✍", "🤗", "🫡", "🎅", "🎄", "☃", "💅",
    "🤪", "🗿", "🆒", "💘", "🙉", "🦄", "😘", "💊", "🙊", "😎", "👾", "🤷\u200D♂", "🤷", "🤷\u200D♀", "😡",
).mapTo(HashSet()) { it.replace(VARIATION_SELECTOR, "") }

// Есть ли в строке хотя бы один символ-пиктограмма.
private fun hasPictograph(text: String): Boolean {
    var i = 0
    while (i < text.length) {
        val high = text[i]
        val pair = high.isHighSurrogate() && i + 1 < text.length && text[i + 1].isLowSurrogate()
        // Combines a surrogate pair into its code point: ((high − 0xD800) << 10) + (low − 0xDC00)
        // + 0x10000. An unpaired surrogate is checked by its own unit value.
        val cp = if (pair) {
            ((high.code - 0xD800) shl 10) + (text[i + 1].code - 0xDC00) + 0x10000
        } else {
            high.code
        }
        // One match anywhere is enough, so "ok👍" counts as having a pictograph.
        if (cp in 0x1F000..0x1FAFF || cp in 0x1FC00..0x1FFFD ||
            cp in 0x2600..0x27BF || cp in 0x2300..0x23FF ||
            cp in 0x2B00..0x2BFF || cp in 0x2190..0x21FF ||
            cp in 0x25A0..0x25FF || cp in 0x2934..0x2935 ||
            cp == 0xA9 || cp == 0xAE || cp == 0x203C || cp == 0x2049 || cp == 0x2122 || cp == 0x2139 ||
            cp == 0x3030 || cp == 0x303D || cp == 0x3297 || cp == 0x3299) return true
        i += if (pair) 2 else 1
    }
    return false
}

/**
 * Counted in UTF-16 units, so an emoji made of surrogate pairs or ZWJ sequences uses several of
 * the 32.
 */
private const val WIDGET_REACTION_MAX_CHARS = 32

// Возвращает ключ, если канал примет такую реакцию, иначе null.
internal fun aiccChannelReaction(channel: String, key: String): String? = when (channel) {
    "telegram" -> key.takeIf { TELEGRAM_REACTIONS.contains(it.replace(VARIATION_SELECTOR, "")) }
    "widget" -> key.takeIf { it.length <= WIDGET_REACTION_MAX_CHARS && hasPictograph(it) }
    else -> null
}

/**
 * True only when the channel is known, the target is a client message, and that channel would
 * reject the key.
 */
internal fun aiccReactionUndelivered(channel: String?, targetIsClient: Boolean, key: String): Boolean =
    channel != null && targetIsClient && aiccChannelReaction(channel, key) == null

internal fun aiccResendDraft(message: AiccChatMessage): String =
    message.parts?.joinToString("") {
        // Mentions are turned back into their tokens so the resent draft matches what was typed.
        // Without parts, the body is used.
        when (it) {
            is AiccMentionPart.Text -> it.text
            is AiccMentionPart.Mention -> mentionToken(it.mention.name, it.mention.mxid)
        }
    } ?: message.body

/**
 * True only when some mention part names exactly selfId; messages without parts never match.
 */
internal fun aiccMentionsMe(message: AiccChatMessage, selfId: String?): Boolean =
    selfId != null && (message.parts ?: emptyList()).any { it is AiccMentionPart.Mention && it.mention.mxid == selfId }

internal fun aiccBlockFeedRows(
    messages: List<AiccChatMessage>,
    blocks: List<AiccFeedBlock>,
    sessions: Map<String, AiccSessionInfo>,
    threadReplies: Map<String, Int>,
    newestTop: Boolean,
    rootOf: (AiccSessionInfo) -> AiccChatMessage,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): List<AiccFeedRow> {
    // Loose rows always break at roots. Block rows go before them when newest is on top, and after
    // them otherwise. Session roots are shown by the blocks only, so no row key stands twice.
    val loose = aiccFeedRows(messages.filter { it.id !in sessions }, sessions = sessions, threadReplies = threadReplies, breakRoots = true, timeZone = timeZone)
    // Each block adds an optional name band keyed by its client key, then its session roots in
    // block order. Roots without session info are dropped.
    val grouped = buildList {
        blocks.forEach { block ->
            val roots = block.roots.mapNotNull { root -> sessions[root]?.let(rootOf) }
            block.name?.let { add(AiccFeedRow.Band(it, block.latest, "band:${block.clientKey}")) }
            addAll(aiccFeedRows(roots, sessions = sessions, breakRoots = true, timeZone = timeZone))
        }
    }
    return if (newestTop) grouped + loose else loose + grouped
}

internal fun aiccFeedRows(
    messages: List<AiccChatMessage>,
    previous: AiccChatMessage? = null,
    sessions: Map<String, AiccSessionInfo> = emptyMap(),
    threadReplies: Map<String, Int> = emptyMap(),
    breakRoots: Boolean = false,
    transcript: AiccCallTranscript? = null,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
    toneOf: ((AiccChatMessage) -> AiccBubbleTone)? = null,
): List<AiccFeedRow> {
    // All the transcript's messages fold into one row: only the first line's message is kept in
    // the list and the others are removed.
    val grouped = transcript?.lines?.mapTo(HashSet()) { it.messageId }.orEmpty()
    val firstGroupedId = transcript?.lines?.firstOrNull()?.messageId
    val list = messages.filter { message -> !grouped.contains(message.id) || message.id == firstGroupedId }
    // With breakRoots on, a message breaks grouping if it has replies or is a session root.
    val breaks = list.map { breakRoots && ((threadReplies[it.id] ?: 0) > 0 || sessions.containsKey(it.id)) }
    val tones = toneOf?.let { tone -> list.map(tone) }
    // A row continues the previous one only if neither is a break or a transcript message,
    // isContinuation agrees, and the tones match. With no toneOf, both sides are null and so
    // compare equal.
    val grouping = list.indices.map { index ->
        index > 0 &&
            !breaks[index] &&
            !breaks[index - 1] &&
            !grouped.contains(list[index].id) &&
            !grouped.contains(list[index - 1].id) &&
            isContinuation(list[index - 1], list[index], timeZone) &&
            tones?.get(index - 1) == tones?.get(index)
    }
    return buildList {
        list.forEachIndexed { index, message ->
            if (isNewDay(list.getOrNull(index - 1) ?: previous, message, timeZone)) {
                add(AiccFeedRow.Day(dayLabel(message.at, timeZone), "day:${message.id}"))
            }
            val session = sessions[message.id]
            add(
                when {
                    // A transcript row comes before a session row, which comes before a system
                    // row.
                    transcript != null && grouped.contains(message.id) -> AiccFeedRow.Transcript(transcript, "transcript:${message.id}")
                    session != null -> AiccFeedRow.Session(message, session)
                    message.system -> AiccFeedRow.System(message)
                    else -> AiccFeedRow.Message(
                        message = message,
                        continuation = grouping[index],
                        continued = grouping.getOrElse(index + 1) { false },
                        threadReplies = if (breaks[index] && !sessions.containsKey(message.id)) threadReplies[message.id] ?: 0 else 0,
                    )
                },
            )
        }
    }
}

internal fun aiccCallTranscript(
    thread: AiccRoomThread,
    messages: List<AiccChatMessage>,
): AiccCallTranscript? {
    // Lines are the thread's non-root, non-system messages with text and no file or email, in
    // input order.
    val lines = messages
        .filter { it.id != thread.rootEventId && !it.system && it.file == null && it.email == null && it.body.isNotBlank() }
        .map { AiccTranscriptLine(it.id, it.at, it.sender, it.body) }
    if (lines.isEmpty()) return null
    // Start and end fall back to the first and last line times. A negative span gives a null
    // duration.
    val startedAt = AiccChannels.epochMillis(thread.startedAt) ?: lines.first().at
    val end = AiccChannels.epochMillis(thread.endedAt) ?: lines.last().at
    return AiccCallTranscript(lines, startedAt, (end - startedAt).takeIf { it >= 0 })
}

private const val MS_PER_SECOND = 1000L

private const val SECONDS_PER_MINUTE = 60L

private const val SECONDS_PER_HOUR = 3600L

internal fun aiccDurationLabel(ms: Long): String {
    // Negative input clamps to 0. For example, 3725000 ms gives "1:02:05" and 65000 ms gives
    // "1:05".
    val total = maxOf(0L, ms) / MS_PER_SECOND
    val hours = total / SECONDS_PER_HOUR
    val minutes = (total % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE
    val seconds = total % SECONDS_PER_MINUTE
    val pad = { n: Long -> n.toString().padStart(2, '0') }
    return if (hours > 0) "$hours:${pad(minutes)}:${pad(seconds)}" else "$minutes:${pad(seconds)}"
}

/**
 * Offsets are measured from the transcript start, and lines earlier than the start show 0:00.
 */
internal fun aiccTranscriptText(transcript: AiccCallTranscript, speaker: (String) -> String): String =
    transcript.lines.joinToString("\n") {
        "[${aiccDurationLabel(it.at - transcript.startedAt)}] ${speaker(it.sender)}: ${it.text}"
    }

internal fun aiccTranscriptMarkdown(title: String, transcript: AiccCallTranscript, speaker: (String) -> String): String =
    buildString {
        // The title is a level-one heading. Each line becomes the bold speaker and the offset in a
        // code span, then the text and a blank line.
        appendLine("# $title")
        appendLine()
        for (line in transcript.lines) {
            // Два пробела в конце строки дают в Markdown перенос внутри абзаца.
            appendLine("**${speaker(line.sender)}** `${aiccDurationLabel(line.at - transcript.startedAt)}`  ")
            appendLine(line.text)
            appendLine()
        }
    }.trimEnd() + "\n"

internal fun aiccSearchHits(
    messages: List<AiccChatMessage>,
    query: String,
    sessions: Set<String>,
    hidden: Set<String>,
    only: Set<String>?,
): List<AiccSearchHit> = if (query.isBlank()) emptyList() else buildList {
    // Sorted by time, then id, so hits come out in chronological order with a stable tie-break.
    messages
        .sortedWith(compareBy({ it.at }, { it.id }))
        .forEach { message ->
            if (message.deleted) return@forEach
            val root = message.threadRoot
            val session = when {
                // A reply counts only inside a known session; replies in other threads are
                // skipped.
                root != null -> root.takeIf(sessions::contains) ?: return@forEach
                message.id in sessions -> message.id
                else -> null
            }
            val anchor = session ?: message.id
            // Messages that are hidden themselves, or whose root is hidden, are skipped.
            if (message.id in hidden || (root != null && root in hidden)) return@forEach
            // `only` is checked against the session root, or against the message itself when it is
            // outside any session.
            if (only != null && anchor !in only) return@forEach
            if (AiccSearchKey.matches(aiccSearchText(message), query)) add(AiccSearchHit(message.id, session))
        }
}

/**
 * Search covers the visible text, the file name and the email subject and sender. Empty bodies are
 * left out so they add no extra separator.
 */
internal fun aiccSearchText(message: AiccChatMessage): String =
    listOfNotNull(
        message.body.takeIf { it.isNotEmpty() }?.let(::aiccVisibleText),
        message.file?.fileName,
        message.email?.subject,
        message.email?.from,
    ).joinToString(" ")

/**
 * Unlike the search text, the copied text keeps the raw body, Markdown included.
 */
internal fun aiccCopyText(message: AiccChatMessage): String =
    listOfNotNull(
        message.body.takeIf { it.isNotEmpty() },
        message.file?.fileName,
        message.email?.subject,
        message.email?.from,
    ).joinToString(" ")
