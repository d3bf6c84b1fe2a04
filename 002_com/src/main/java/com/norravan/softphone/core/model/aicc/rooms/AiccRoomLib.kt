package com.norravan.softphone.core.model.aicc.rooms

import com.norravan.softphone.core.model.aicc.chat.AiccChatSessionStatus

/**
 * Pure room/session helpers: folder bucketing, channel and group tabs, counts,
 * labels, list filtering and the patching of the paged rooms list.
 */
object AiccRoomLib {

    /** The "every channel" tab. */
    const val ALL_CHANNELS: String = "all"

    /** The channel id of a call part. */
    const val CALL_CHANNEL: String = "call"

    /** The "every group" tab. */
    const val ALL_GROUPS: String = "all"

    /** The owner reference of the shared seat rather than a person. */
    const val SEAT_REF: String = "room"

    /** The channel of a session that names none. */
    const val OTHER_CHANNEL: String = "other"

    private const val EMAIL_CHANNEL: String = "email"

    /** Folder tabs in the side-by-side list, in display order. */
    val ROOM_MODES: List<AiccRoomMode> = listOf(
        AiccRoomMode.NEW, AiccRoomMode.MISSED, AiccRoomMode.HISTORY,
        AiccRoomMode.CURRENT, AiccRoomMode.BOT, AiccRoomMode.INVITED,
    )

    /** The folders a card's own transport/bot glyph stands for. */
    val GLYPH_MODES: Set<AiccRoomMode> = setOf(AiccRoomMode.CURRENT, AiccRoomMode.BOT, AiccRoomMode.INVITED)

    /** The folders a SESSION can belong to — `NEW`, `MISSED`, `CURRENT`, `BOT`. */
    private val SESSION_FOLDERS: List<AiccRoomMode> =
        listOf(AiccRoomMode.NEW, AiccRoomMode.MISSED, AiccRoomMode.CURRENT, AiccRoomMode.BOT)

    /**
     * Folders offered only on the listed channel tabs. Folders not listed here
     * are standard: every channel offers them.
     */
    private val ONLY_ON: Map<AiccRoomMode, Set<String>> = mapOf(
        AiccRoomMode.BOT to setOf(ALL_CHANNELS, "widget"),
    )

    /** The sort order of the channel tab row; unknown kinds sort last, alphabetically. */
    private val CHANNEL_ORDER: List<String> = listOf(
        "widget", "telegram", EMAIL_CHANNEL,
    )

    /** Brand names of the messenger kinds, the same in every locale. */
    val CHANNEL_NAMES: Map<String, String> = mapOf(
        "telegram" to "Telegram",
        "whatsapp" to "WhatsApp",
        "vk" to "VK",
        "sms" to "SMS",
        "max" to "MAX",
        "viber" to "Viber",
        "jivo" to "Jivo",
        "instagram" to "Instagram",
        "fb" to "Facebook",
    )

    /** The channel ids that are localised on this device. */
    private val LOCALIZED_CHANNELS: Map<String, AiccLocalizedChannel> = mapOf(
        "widget" to AiccLocalizedChannel.WIDGET,
        CALL_CHANNEL to AiccLocalizedChannel.CALL,
        EMAIL_CHANNEL to AiccLocalizedChannel.EMAIL,
        "unknown" to AiccLocalizedChannel.UNKNOWN,
    )

    /** Wire counterparty type keys and the type each stands for. */
    private val COUNTERPARTY_TYPES: Map<String, AiccCounterpartyType> = mapOf(
        "org" to AiccCounterpartyType.LEGAL,
        "legal" to AiccCounterpartyType.LEGAL,
        "individual" to AiccCounterpartyType.ENTREPRENEUR,
        "entrepreneur" to AiccCounterpartyType.ENTREPRENEUR,
        "person" to AiccCounterpartyType.PERSON,
    )

    /** The Russian name of a localised channel. */
    fun russianChannel(channel: AiccLocalizedChannel): String = when (channel) {
        AiccLocalizedChannel.WIDGET -> "Виджет"
        AiccLocalizedChannel.CALL -> "Звонок"
        AiccLocalizedChannel.EMAIL -> "Почта"
        AiccLocalizedChannel.UNKNOWN -> "Неизвестный канал"
    }

    /**
     * The part's own groups; a part without them takes the room's groups,
     * unless it carries a state, in which case it has none.
     */
    private fun sessionGroupIds(room: AiccRoom, th: AiccRoomThread): List<String> =
        th.groupIds ?: if (th.state != null) emptyList() else room.groupIds

    /** Whether a part belongs to [group]; `all` matches everything. */
    fun sessionInGroup(room: AiccRoom, th: AiccRoomThread, group: String): Boolean =
        group == ALL_GROUPS || group in sessionGroupIds(room, th)

    /**
     * Whether a room shows under the [group] tab. Rooms without parts read the
     * room's own groups.
     */
    fun inGroupTab(room: AiccRoom, group: String): Boolean {
        if (group == ALL_GROUPS) return true
        val threads = AiccRoomThreads.of(room)
        return if (threads.isNotEmpty()) threads.any { sessionInGroup(room, it, group) } else group in room.groupIds
    }

    /** Whether one part of the room sits in both [channel] and [group]. */
    fun inSessionScope(room: AiccRoom, channel: String, group: String): Boolean {
        val threads = AiccRoomThreads.of(room)
        if (threads.isEmpty()) return inChannelTab(room, channel) && inGroupTab(room, group)
        return threads.any { sessionInChannel(room, it, channel) && sessionInGroup(room, it, group) }
    }

    /** Whether a room carries at least one of the selected tags. An empty selection matches everything. */
    fun hasAnyTag(room: AiccRoom, tags: List<String>): Boolean =
        tags.isEmpty() || tags.any { it in room.tagIds }

    /**
     * Drop the selected tag ids the tag list does not know. `null` tag list =
     * not loaded: keep the selection.
     */
    fun resolveTags(param: List<String>, known: List<String>?): List<String> =
        known?.let { knownIds -> param.filter { it in knownIds } } ?: param

    /** The `all` tab first, then the connected channel kinds in [CHANNEL_ORDER]. */
    fun roomChannelTabs(connectorChannels: List<String>): List<String> {
        // A kind's rank in CHANNEL_ORDER; unknown kinds rank last and tie-break by name.
        fun rank(kind: String): Int {
            val index = CHANNEL_ORDER.indexOf(kind)
            return if (index == -1) CHANNEL_ORDER.size else index
        }
        val provided = connectorChannels.distinct().filter { it != ALL_CHANNELS }
        val ordered = provided.sortedWith(compareBy({ rank(it) }, { it }))
        return listOf(ALL_CHANNELS) + ordered
    }

    /** Modes valid for [channel]: everything, minus the channel-gated folders. */
    fun channelModes(channel: String): List<AiccRoomMode> =
        ROOM_MODES.filter { mode -> ONLY_ON[mode]?.let { channel in it } ?: true }

    /**
     * Resolve a persisted folder selection for [channel]. Selected modes valid
     * on this channel stay selected; a `null` set selects nothing.
     */
    fun resolveModes(modes: Collection<String>?, channel: String): List<AiccRoomMode> {
        modes ?: return emptyList()
        return channelModes(channel).filter { mode -> mode.wire in modes }
    }

    /** Whether the room has a channel row of [tab]'s kind. */
    private fun hasChannel(room: AiccRoom, tab: String): Boolean =
        room.channels.any { it.channel == tab }

    /**
     * Whether a room's parts include [tab]'s channel — `all` matches
     * everything. Rooms without parts read the room's channel rows
     * ([hasChannel]).
     */
    fun inChannelTab(room: AiccRoom, tab: String): Boolean {
        if (tab == ALL_CHANNELS) return true
        val parts = AiccRoomThreads.of(room)
        return if (parts.isNotEmpty()) parts.any { sessionInChannel(room, it, tab) } else hasChannel(room, tab)
    }

    /** A call part. */
    fun isCall(th: AiccRoomThread): Boolean = AiccSessionMissed.isCall(th)

    /** The call is still live. */
    fun liveCall(th: AiccRoomThread): Boolean = AiccSessionMissed.liveCall(th)

    /** Whether [operatorId] is among the part's participants. */
    fun isParticipant(th: AiccRoomThread, operatorId: String?): Boolean {
        operatorId ?: return false
        return th.participants.any { it.userId == operatorId }
    }

    /** Who holds the session; `null` = nobody. */
    fun sessionHolder(th: AiccRoomThread): String? = AiccSessionMissed.sessionHolder(th)

    /** Nobody holds the session. */
    fun unattended(th: AiccRoomThread): Boolean = sessionHolder(th) == null

    /** [operatorId] holds the session. */
    fun heldBy(th: AiccRoomThread, operatorId: String?): Boolean {
        operatorId ?: return false
        return sessionHolder(th) == operatorId
    }

    /** A session the operator can enter: open, not a call, and not joined yet. */
    fun sessionEnterable(th: AiccRoomThread, operatorId: String?): Boolean =
        th.isOpen && !isCall(th) && !isParticipant(th, operatorId)

    /** An open session the operator takes part in, or one somebody was invited to. */
    fun hasRole(th: AiccRoomThread, me: String?): Boolean =
        th.isOpen && (isParticipant(th, me) || th.invitedBy != null)

    /** A session with a role for [me] that [me] does not hold, on [channel]. */
    private fun notMine(room: AiccRoom, th: AiccRoomThread, me: String?, channel: String): Boolean =
        hasRole(th, me) && !heldBy(th, me) && sessionInChannel(room, th, channel)

    /** Whether any part of the room is [notMine] for the viewer. */
    private fun elsewhere(room: AiccRoom, viewer: AiccFolderViewer, channel: String): Boolean =
        AiccRoomThreads.of(room).any { notMine(room, it, viewer.operatorId, channel) }

    /**
     * The last word is the client's, or an operator's (no bot leading) on a
     * session whose owner is not [me].
     */
    private fun strangerReply(th: AiccRoomThread, me: String?): Boolean {
        if (th.lastSpeaker == AiccSpeaker.CLIENT) return true
        return th.lastSpeaker == AiccSpeaker.OPERATOR && !th.botLeads && th.owner?.ref != me
    }

    /**
     * Root event ids of the non-call sessions that are [notMine] for the viewer,
     * carry a reply by someone else and are unseen. Empty until the read marks
     * are loaded.
     */
    fun unseenElsewhere(
        rooms: List<AiccRoom>,
        viewer: AiccSeenViewer,
        channel: String = ALL_CHANNELS,
    ): Set<String> {
        val roots = LinkedHashSet<String>()
        if (!viewer.readMarksLoaded) return roots
        for (room in rooms) {
            for (thread in AiccRoomThreads.of(room)) {
                if (notMine(room, thread, viewer.operatorId, channel) && !isCall(thread) &&
                    strangerReply(thread, viewer.operatorId) &&
                    unseen(thread, viewer.readAt(room.roomId, thread.rootEventId))
                ) {
                    roots.add(thread.rootEventId)
                }
            }
        }
        return roots
    }

    /** Since when the session has been waiting. */
    fun waitingSince(th: AiccRoomThread): Long? = AiccSessionMissed.waitingSince(th)

    /** When the session becomes overdue. */
    fun overdueAt(th: AiccRoomThread): Long? = AiccSessionMissed.overdueAt(th)

    /** The room's folders: its sessions' folders, plus INVITED when a part is [notMine]. */
    fun roomModes(
        room: AiccRoom,
        viewer: AiccFolderViewer,
        channel: String = ALL_CHANNELS,
        group: String = ALL_GROUPS,
    ): List<AiccRoomMode> {
        val modes = sessionModes(room, viewer, channel, group)
        return if (elsewhere(room, viewer, channel)) modes + AiccRoomMode.INVITED else modes
    }

    /** The [modes] a session can belong to ([SESSION_FOLDERS]). */
    fun sessionFolders(modes: List<AiccRoomMode>): List<AiccRoomMode> =
        modes.filter { it in SESSION_FOLDERS }

    /** Every folder the part is in. */
    fun threadFolders(th: AiccRoomThread, viewer: AiccFolderViewer): List<AiccRoomMode> {
        return AiccSessionStates.foldersOf(th, viewer.operatorId, viewer.now)
    }

    /** Is the part in any of [folders]? */
    fun threadInFolders(
        th: AiccRoomThread,
        viewer: AiccFolderViewer,
        folders: List<AiccRoomMode>,
    ): Boolean = threadFolders(th, viewer).any { it in folders }

    /**
     * The session folders of the room's counted parts — open, worked by the
     * viewer or a skipped call — in [SESSION_FOLDERS] order; HISTORY when none
     * counts.
     */
    private fun sessionModes(room: AiccRoom, viewer: AiccFolderViewer, channel: String, group: String): List<AiccRoomMode> {
        val counted = AiccRoomThreads.of(room).filter { th ->
            sessionInChannel(room, th, channel) && sessionInGroup(room, th, group) &&
                (th.isOpen || AiccSessionStates.workedBy(th, viewer.operatorId) ||
                    AiccSessionMissed.skippedCall(th, viewer.now))
        }
        if (counted.isEmpty()) return listOf(AiccRoomMode.HISTORY)
        val found = counted.flatMapTo(HashSet()) { threadFolders(it, viewer) }
        return SESSION_FOLDERS.filter { it in found }
    }

    /**
     * Whether a part is on [tab]'s channel — `all` matches everything. A part
     * that names no channel reads the room's channel rows.
     */
    fun sessionInChannel(room: AiccRoom, th: AiccRoomThread, tab: String): Boolean {
        if (tab == ALL_CHANNELS) return true
        val channel = if (isCall(th)) CALL_CHANNEL else AiccChannels.channelOfParticipant(th.participantKey)
        return if (channel == null) hasChannel(room, tab) else channel == tab
    }

    /**
     * The part's channel; a part that names none takes the room's first channel
     * in sort order, else [OTHER_CHANNEL].
     */
    fun sessionChannel(room: AiccRoom, th: AiccRoomThread): String {
        val own = if (isCall(th)) CALL_CHANNEL else AiccChannels.channelOfParticipant(th.participantKey)
        return own ?: room.channels.map { it.channel }.sorted().firstOrNull() ?: OTHER_CHANNEL
    }

    /** A mentioned room id with no room in [loaded] — at most [max]. */
    fun mentionedOutside(mentioned: Set<String>, loaded: List<AiccRoom>, max: Int): List<String> {
        val known = loaded.mapTo(HashSet()) { it.roomId }
        return mentioned.filterNot(known::contains).take(max)
    }

    /** Per-folder counts of the parts in scope, split by each part's channel. */
    fun modeChannelCounts(
        rooms: List<AiccRoom>,
        viewer: AiccFolderViewer,
        channel: String = ALL_CHANNELS,
        group: String = ALL_GROUPS,
    ): Map<AiccRoomMode, Map<String, Int>> {
        val channelsByMode = LinkedHashMap<AiccRoomMode, LinkedHashMap<String, Int>>()
        ROOM_MODES.forEach { channelsByMode[it] = LinkedHashMap() }

        fun add(mode: AiccRoomMode, key: String) {
            val byChannel = channelsByMode.getOrPut(mode) { LinkedHashMap() }
            byChannel[key] = (byChannel[key] ?: 0) + 1
        }

        for (room in rooms) {
            for (thread in AiccRoomThreads.of(room)) {
                if (!sessionInChannel(room, thread, channel) || !sessionInGroup(room, thread, group)) continue
                val key = sessionChannel(room, thread)
                // A part counts in every folder it is in.
                for (mode in threadFolders(thread, viewer)) add(mode, key)
                // INVITED is counted beside the part's own folders.
                if (notMine(room, thread, viewer.operatorId, channel)) add(AiccRoomMode.INVITED, key)
            }
        }
        return channelsByMode
    }

    /** Folder totals: the row sums of [modeChannelCounts], every mode of [ROOM_MODES] present. */
    fun modeTotals(counts: Map<AiccRoomMode, Map<String, Int>>): Map<AiccRoomMode, Int> {
        val totals = LinkedHashMap<AiccRoomMode, Int>()
        ROOM_MODES.forEach { totals[it] = 0 }
        for ((mode, byChannel) in counts) totals[mode] = byChannel.values.sum()
        return totals
    }

    /** [modeChannelCounts] collapsed to one total per folder. */
    fun modeCounts(
        rooms: List<AiccRoom>,
        viewer: AiccFolderViewer,
        channel: String = ALL_CHANNELS,
        group: String = ALL_GROUPS,
    ): Map<AiccRoomMode, Int> = modeTotals(modeChannelCounts(rooms, viewer, channel, group))

    /**
     * Whether the read marks count as settled for the chat connection [status]:
     * a live connection once [synced], a reconnecting or failed one always, an
     * idle or connecting one never.
     */
    fun readMarksSettled(status: AiccChatSessionStatus, synced: Boolean = true): Boolean = when (status) {
        AiccChatSessionStatus.LIVE -> synced
        AiccChatSessionStatus.RECONNECTING, AiccChatSessionStatus.ERROR -> true
        AiccChatSessionStatus.IDLE, AiccChatSessionStatus.CONNECTING -> false
    }

    /**
     * UNSEEN = the part's last activity is past the last read mark. No read
     * mark means unseen.
     */
    private fun unseen(thread: AiccRoomThread, seenMillis: Long?): Boolean {
        if (seenMillis == null) return true
        val lastActivity = AiccChannels.epochMillis(thread.lastMessageAt ?: thread.startedAt)
        return lastActivity != null && lastActivity > seenMillis
    }

    /** Unseen counts for the NEW and CURRENT folders. */
    fun unseenCounts(
        rooms: List<AiccRoom>,
        viewer: AiccSeenViewer,
        channel: String = ALL_CHANNELS,
        group: String = ALL_GROUPS,
    ): AiccUnseenCounts {
        // Nothing counts until the read marks are loaded.
        if (!viewer.readMarksLoaded) return AiccUnseenCounts.NONE
        val folderViewer = AiccFolderViewer(viewer.operatorId, viewer.now)

        var newUnseen = 0
        var currentUnseen = 0
        for (room in rooms) {
            for (thread in AiccRoomThreads.of(room)) {
                if (!sessionInChannel(room, thread, channel) || !sessionInGroup(room, thread, group)) continue
                val modes = threadFolders(thread, folderViewer)
                val unreadThread = unseen(thread, viewer.readAt(room.roomId, thread.rootEventId))
                // A call in NEW always counts as unseen.
                if (AiccRoomMode.NEW in modes && (isCall(thread) || unreadThread)) {
                    newUnseen++
                }
                if (AiccRoomMode.CURRENT in modes &&
                    !isCall(thread) && thread.lastSpeaker == AiccSpeaker.CLIENT && unreadThread
                ) {
                    currentUnseen++
                }
            }
        }
        return AiccUnseenCounts(newUnseen, currentUnseen)
    }

    /**
     * Per-tab counts of the active parts in [group]. The email tab counts only
     * the parts nobody holds or works on.
     */
    fun channelCounts(
        rooms: List<AiccRoom>,
        tabs: List<String>,
        group: String = ALL_GROUPS,
    ): Map<String, Int> {
        val counts: MutableMap<String, Int> = tabs.associateWith { 0 }.toMutableMap()
        for (room in rooms) {
            for (part in AiccRoomThreads.of(room)) {
                if (!AiccSessionStates.active(part) || !sessionInGroup(room, part, group)) continue
                val handedAway = part.work?.let { it.inWork && it.by != null } ?: false
                val unattended = sessionHolder(part) == null && !handedAway
                for (tab in tabs) {
                    if (sessionInChannel(room, part, tab)) {
                        if (tab == EMAIL_CHANNEL && !unattended) continue
                        counts[tab] = (counts[tab] ?: 0) + 1
                    }
                }
            }
        }
        return counts
    }

    /**
     * Per-tag counts: each room adds its number of active parts in scope
     * (channel · group) to every listed tag it carries.
     */
    fun tagCounts(
        rooms: List<AiccRoom>,
        tags: List<String>,
        channel: String = ALL_CHANNELS,
        group: String = ALL_GROUPS,
    ): Map<String, Int> {
        val counts: MutableMap<String, Int> = tags.associateWith { 0 }.toMutableMap()
        for (room in rooms) {
            val live = AiccRoomThreads.of(room).count {
                AiccSessionStates.active(it) &&
                    sessionInChannel(room, it, channel) && sessionInGroup(room, it, group)
            }
            if (live == 0) continue
            for (tag in room.tagIds) if (tag in counts) counts[tag] = (counts[tag] ?: 0) + live
        }
        return counts
    }

    /** The earliest future overdue moment among the active parts; `null` = none. */
    fun nextOverdue(rooms: List<AiccRoom>, viewer: AiccFolderViewer): Long? {
        var next: Long? = null
        for (room in rooms) {
            for (part in AiccRoomThreads.of(room)) {
                if (!AiccSessionStates.active(part)) continue
                // The server's deadline when it sent one, else the local one.
                val timer = if (part.overdueAtSent) {
                    AiccChannels.epochMillis(part.overdueAt)
                } else {
                    overdueAt(part)
                }
                if (timer != null && timer > viewer.now && (next == null || timer < next)) next = timer
            }
        }
        return next
    }

    /** Keep the rooms that pass the side panel's channel, group, tag and folder filter. */
    fun filterBySidebar(
        rooms: List<AiccRoom>,
        filter: AiccSidebarFilter,
        viewer: AiccFolderViewer,
    ): List<AiccRoom> =
        rooms.filter { room ->
            inSessionScope(room, filter.channel, filter.group) && hasAnyTag(room, filter.tags) &&
                (filter.modes.isEmpty() ||
                    roomModes(room, viewer, filter.channel, filter.group).any { it in filter.modes })
        }

    /**
     * The channel's human label: localised ids through [localized], then the
     * brand names, else the id itself.
     */
    fun channelLabel(
        channel: String,
        localized: (AiccLocalizedChannel) -> String = { russianChannel(it) },
    ): String {
        LOCALIZED_CHANNELS[channel]?.let { return localized(it) }
        return CHANNEL_NAMES[channel] ?: channel
    }

    /**
     * The display of an owner slot: a handler kind other than an operator reads
     * as the handler; an operator reads by name, else as the seat or a neutral
     * operator. Missing kind or reference reads as none.
     */
    fun ownerLabel(kind: AiccHandlerKind?, ref: String?, name: String?): AiccOwnerLabel =
        when {
            kind == null || ref == null -> AiccOwnerLabel.None
            kind != AiccHandlerKind.OPERATOR -> AiccOwnerLabel.Handler(kind)
            name != null -> AiccOwnerLabel.Named(name)
            ref == SEAT_REF -> AiccOwnerLabel.Seat
            else -> AiccOwnerLabel.Operator
        }

    /** The convenience overload straight off the wire. */
    fun ownerLabel(owner: AiccRoomOwner?): AiccOwnerLabel =
        ownerLabel(owner?.kind, owner?.ref, owner?.name)

    /** Whether the owner is an individual operator, not the seat. */
    fun ownerIsPerson(owner: AiccRoomOwner?): Boolean =
        owner != null && owner.kind == AiccHandlerKind.OPERATOR &&
            owner.ref != SEAT_REF

    /** Whether the owner is the operator [userId]. */
    fun isMine(owner: AiccRoomOwner?, userId: String?): Boolean =
        userId != null && owner != null && owner.kind == AiccHandlerKind.OPERATOR &&
            owner.ref == userId

    /** How long since [since], as minutes, hours (and minutes) or days; unparsable reads as just now. */
    fun waitLabel(since: String, now: Long): AiccWaitLabel {
        val sinceMs = AiccChannels.epochMillis(since) ?: return AiccWaitLabel.JustNow
        val minutes = Math.floorDiv(now - sinceMs, 60_000L)
        if (minutes < 1L) return AiccWaitLabel.JustNow
        if (minutes < 60L) return AiccWaitLabel.Minutes(minutes)
        val hours = minutes / 60
        if (hours < 24L) {
            return if (minutes % 60 == 0L) AiccWaitLabel.Hours(hours) else AiccWaitLabel.HoursMinutes(hours, minutes % 60)
        }
        return AiccWaitLabel.Days(hours / 24)
    }

    /**
     * Rooms matching [query] in the client name, its shown name, the last
     * message or any channel label. A blank query keeps every room.
     */
    fun filterRooms(
        rooms: List<AiccRoom>,
        query: String,
        labelOf: (String) -> String = { channelLabel(it) },
        shownName: (String) -> String = { it },
    ): List<AiccRoom> {
        if (query.isBlank()) return rooms
        return rooms.filter { room ->
            val parts = listOf(room.clientName, shownName(room.clientName), room.lastMessage?.body ?: "") +
                room.channels.flatMap { listOf(labelOf(it.channel), it.label) }
            parts.any { AiccSearchKey.matches(it, query) }
        }
    }

    /** Whether [query] is long enough, and short enough, for a server search. */
    fun searchesServer(query: String): Boolean =
        query.trim().length in 3..100

    /** Server results not already shown that fall within the channel, group and tags. */
    fun foundBeyond(
        shown: List<AiccRoom>,
        remote: List<AiccRoom>,
        channel: String,
        group: String,
        tags: List<String> = emptyList(),
    ): List<AiccRoom> {
        if (remote.isEmpty()) return emptyList()
        val known = shown.mapTo(HashSet()) { it.roomId }
        return remote.filter {
            it.roomId !in known && inSessionScope(it, channel, group) && hasAnyTag(it, tags)
        }
    }

    /** The room id the selection moved into, when the card differs from the selection. */
    fun absorbedInto(selectedId: String?, card: AiccRoom?): String? =
        if (selectedId != null && card != null && card.roomId != selectedId) card.roomId else null

    /** The open card, else the first room with [selectedId] in [lists]. */
    fun selectedRoom(selectedId: String?, card: AiccRoom?, vararg lists: List<AiccRoom>): AiccRoom? {
        if (card != null) return card
        if (selectedId == null) return null
        for (list in lists) {
            list.firstOrNull { it.roomId == selectedId }?.let { return it }
        }
        return null
    }

    /** The time of the room's last message, or an empty string. */
    internal fun activityOf(room: AiccRoom?): String = room?.lastMessage?.at ?: ""

    /** Whether [room] belongs above [top]. */
    private fun newerThanTop(room: AiccRoom, top: AiccRoom?): Boolean =
        top == null || room.lastMessage == null || activityOf(room) > activityOf(top)

    /**
     * Apply an updated [room] to the loaded pages: replace it in place, move it
     * to the top when it became newer than the top room, or insert it on the
     * first page when [insert] is set and it is new and has activity.
     */
    fun patchRoom(pages: List<AiccRoomsPage>?, room: AiccRoom, insert: Boolean = true): List<AiccRoomsPage>? {
        if (pages.isNullOrEmpty()) return pages
        val top = pages.first().items.firstOrNull()
        val present = pages.any { page -> page.items.any { it.roomId == room.roomId } }
        if (!present) {
            if (!insert) return pages
            if (room.lastMessage == null && room.dialog == null) return pages
            if (!newerThanTop(room, top)) return pages
            return pages.mapIndexed { index, page ->
                if (index == 0) page.copy(items = listOf(room) + page.items) else page
            }
        }
        if (top != null && top.roomId != room.roomId && newerThanTop(room, top) && room.lastMessage != null) {
            return pages.mapIndexed { index, page ->
                val rest = page.items.filter { it.roomId != room.roomId }
                page.copy(items = if (index == 0) listOf(room) + rest else rest)
            }
        }
        return pages.map { page ->
            page.copy(items = page.items.map { if (it.roomId == room.roomId) room else it })
        }
    }

    /** [patchRoom] for every room, oldest activity first. */
    fun patchRooms(pages: List<AiccRoomsPage>?, rooms: List<AiccRoom>, insert: Boolean = true): List<AiccRoomsPage>? =
        rooms.sortedBy { activityOf(it) }.fold(pages) { acc, room -> patchRoom(acc, room, insert) }

    /** Remove the room [roomId] from every page; unchanged pages when it is absent. */
    fun dropRoom(pages: List<AiccRoomsPage>?, roomId: String): List<AiccRoomsPage>? {
        if (pages == null || pages.none { page -> page.items.any { it.roomId == roomId } }) return pages
        return pages.map { page -> page.copy(items = page.items.filter { it.roomId != roomId }) }
    }

    /** All rooms of the pages in order, each room id once. */
    fun flattenPages(pages: List<AiccRoomsPage>): List<AiccRoom> {
        val seen = HashSet<String>()
        val out = ArrayList<AiccRoom>()
        for (page in pages) {
            for (room in page.items) {
                if (seen.add(room.roomId)) out.add(room)
            }
        }
        return out
    }

    /**
     * The avatar of a [room]: initials, a colour keyed on the group's client id
     * (else the client key) plus the name, whether the client is anonymous, and
     * the last channel's kind.
     */
    fun roomAvatar(room: AiccRoom): AiccRoomAvatar {
        val initials = AiccLetterAvatar.initials(room.clientName)
        val color = AiccLetterAvatar.color((room.group?.clientId ?: room.clientKey) + room.clientName)
        val anonymous = room.clientKey.startsWith("anon:")
        return AiccRoomAvatar(initials, color, anonymous, room.channels.lastOrNull()?.channel)
    }

    /**
     * The verdict of a re-identification: moved wins, then unavailable; all
     * unknown reads unknown; otherwise the same.
     */
    fun reidentifyVerdict(results: List<AiccReidentifyItem>): AiccReidentifyVerdict {
        val moved = results.firstOrNull { it.outcome == AiccReidentifyOutcome.MOVED }
        if (moved != null) return AiccReidentifyVerdict.Moved(moved.clientName ?: moved.clientKey ?: "")
        if (results.any { it.outcome == AiccReidentifyOutcome.UNAVAILABLE }) return AiccReidentifyVerdict.Unavailable
        if (results.isNotEmpty() && results.all { it.outcome == AiccReidentifyOutcome.UNKNOWN }) {
            return AiccReidentifyVerdict.Unknown
        }
        return AiccReidentifyVerdict.Same
    }

    /**
     * The counterparty type of a wire key (`undefined`/empty = none). Unknown
     * non-empty keys pass through verbatim.
     */
    fun counterpartyType(typeKey: String): AiccCounterpartyValue? {
        if (typeKey == "undefined" || typeKey.isEmpty()) return null
        val type = COUNTERPARTY_TYPES[typeKey]
        return type?.let { AiccCounterpartyValue.Type(it) } ?: AiccCounterpartyValue.Text(typeKey)
    }

    /**
     * Every non-empty counterparty fact, in display order. Known status codes
     * are mapped; anything else passes through verbatim.
     */
    fun counterpartyRows(c: AiccCounterparty): List<AiccCounterpartyRow> {
        val status = c.status?.takeIf { it.isNotEmpty() }?.let { raw ->
            AiccCounterpartyStatus.entries.byWire(raw)?.let { AiccCounterpartyValue.Status(it) }
                ?: AiccCounterpartyValue.Text(raw)
        }
        val type = counterpartyType(c.typeKey)
        val contracts = c.contracts?.takeIf { it.contracts > 0 }?.let {
            AiccCounterpartyValue.Contracts(it.activeContracts, it.contracts)
        }
        return listOf(
            AiccCounterpartyField.STATUS to status,
            AiccCounterpartyField.TYPE to type,
            AiccCounterpartyField.BASE to textValue(c.baseContragentId),
            AiccCounterpartyField.ACCOUNT to textValue(c.baseAccountId),
            AiccCounterpartyField.CONTRACTS to contracts,
            AiccCounterpartyField.MANAGER to textValue(c.managerStatLogin),
            AiccCounterpartyField.ADDRESS to textValue(c.legalAddress),
        ).mapNotNull { (field, value) -> value?.let { AiccCounterpartyRow(field, it) } }
    }

    private fun textValue(value: String?): AiccCounterpartyValue? =
        value?.takeIf { it.isNotEmpty() }?.let { AiccCounterpartyValue.Text(it) }

    /** The note for an absent card; `null` when the counterparty was found. */
    fun counterpartyNote(lookup: AiccCounterpartyLookup): AiccCounterpartyNote? = when (lookup) {
        is AiccCounterpartyLookup.Found -> null
        AiccCounterpartyLookup.Communal -> AiccCounterpartyNote.COMMUNAL
        AiccCounterpartyLookup.Unavailable -> AiccCounterpartyNote.UNAVAILABLE
        AiccCounterpartyLookup.Unknown -> AiccCounterpartyNote.UNKNOWN
    }

    /**
     * Whether the room can be re-identified: always when not served centrally,
     * otherwise only when a channel's participant key is neither a phone nor
     * an email key.
     */
    fun canReidentify(room: AiccRoom, servedByCentral: Boolean): Boolean {
        if (!servedByCentral) return true
        return room.channels.any {
            !it.participantKey.startsWith("phone:") &&
                !it.participantKey.startsWith("email:")
        }
    }
}
