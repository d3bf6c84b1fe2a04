/*
 * Derives everything the contact-center room sidebar shows from an AiccRoomsState, using pure
 * functions with no state of their own. The loaded queue is merged with extra cards, and the saved
 * filter's channel, modes and tags are checked against what is currently available. From that
 * resolved selection come three server filters: one for the list, one for counters and one for
 * unseen rooms. Server counters and unseen rooms are used only when the key they were stored under
 * matches the current filter; otherwise counts fall back to local ones. aiccRoomListView assembles
 * all of this into one view, and the remaining helpers handle card navigation, mode toggling and
 * saving the queue filter to a string and reading it back.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccFolderViewer
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomCardData
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomMode
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomQueue
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsCounters
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilter
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilters
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsPage
import com.norravan.softphone.core.model.aicc.rooms.AiccSidebarFilter
import com.norravan.softphone.core.model.aicc.tags.AiccTagsLib
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime

/** Разделитель полей сохранённого фильтра. */
private const val FILTER_FIELDS_SEPARATOR = "\n"
/**
 * Separates list items inside one field; both modes and tags use it.
 */
private const val MODES_SEPARATOR = ","
/**
 * Fifth-field marker for the closed-today option; any other value there reads back as off.
 */
private const val CLOSED_TODAY = "today"

/** Загруженная очередь вместе с дополнительными карточками. */
fun aiccQueueRooms(state: AiccRoomsState): List<AiccRoom> {
    // A null loaded list is treated as an empty queue.
    val loaded = state.loaded.orEmpty()
    // Without extra cards the loaded list is returned as is, with no flattening pass.
    if (state.extraCards.isEmpty()) return loaded
    return AiccRoomLib.flattenPages(
        listOf(AiccRoomsPage(loaded), AiccRoomsPage(state.extraCards.values.toList())),
    )
}

/** Комната по id: из загруженной очереди, дополнительных карточек или результатов поиска. */
fun aiccListedRoom(state: AiccRoomsState, roomId: String?): AiccRoom? {
    // A null id never matches, even if some list holds a room with an odd id.
    if (roomId == null) return null
    // Lookup order is loaded queue, then extra cards, then search results, so the first source
    // holding the id wins.
    return state.loaded?.firstOrNull { it.roomId == roomId }
        ?: state.extraCards[roomId]
        ?: state.search.items.firstOrNull { it.roomId == roomId }
}

/**
 * The listed room for the selected id is passed as a list of at most one element; it is empty when
 * the id is null or not found.
 */
fun aiccSelectedRoom(state: AiccRoomsState, card: AiccRoom? = null): AiccRoom? =
    AiccRoomLib.selectedRoom(
        state.selectedRoomId,
        card,
        listOfNotNull(aiccListedRoom(state, state.selectedRoomId)),
    )

/** Показать заглушку пустой очереди. */
fun aiccQueueEmptyShown(state: AiccRoomsState, view: AiccRoomListView): Boolean {
    // Any visible room, local or server-found beyond the filter, rules out the placeholder.
    if (view.rooms.isNotEmpty() || view.beyond.isNotEmpty()) return false
    // While a server search is pending or has failed, the search shows its own state instead of
    // "empty".
    if (view.searching && (state.search.pending || state.search.failed)) return false
    // A pending load hides the placeholder unless a problem was recorded; with a problem the
    // placeholder can appear.
    if (view.pending && state.problem == null) return false
    // Outside search, an empty list counts as empty only once no more pages remain. For example,
    // with no rooms, no search and hasMore true, the result is false.
    return view.searching || !state.hasMore
}

/** Показать скелет обычной очереди. */
fun aiccQueueGhosts(state: AiccRoomsState, view: AiccRoomListView): Boolean =
    state.loading || (view.pending && state.problem == null && view.rooms.isEmpty() && view.beyond.isEmpty())

/** Вкладки каналов: из подключённых каналов с откатом на фильтр. */
fun aiccChannelTabs(state: AiccRoomsState): List<String> =
    AiccRoomLib.roomChannelTabs(state.connectorChannels ?: listOfNotNull(state.filter.channel))

/** Канал из фильтра или `all`, если такого нет среди вкладок. */
fun aiccResolvedChannel(state: AiccRoomsState, tabs: List<String> = aiccChannelTabs(state)): String =
    state.filter.channel?.takeIf { it in tabs } ?: "all"

/** Режимы, доступные для [channel] в [state]; бот убирается, если в нём отказано. */
fun aiccChannelModes(state: AiccRoomsState, channel: String): List<AiccRoomMode> =
    AiccRoomLib.channelModes(channel)
        .filterNot { it == AiccRoomMode.BOT && state.botRefused }

/** Режимы фактически выбранного канала с учётом закэшированного отказа в боте. */
fun aiccResolvedModes(state: AiccRoomsState, channel: String): List<AiccRoomMode> =
    aiccChannelModes(state, channel).filter { it in state.filter.modes }

/** Теги фильтра, сверенные со списком известных тегов. */
fun aiccResolvedTags(state: AiccRoomsState): List<String> =
    AiccRoomLib.resolveTags(state.filter.tags, state.tags?.map { it.id })

/**
 * Takes local midnight of the current date in the zone and prints it as an Instant in ISO form. In
 * a UTC+3 zone, local midnight prints as 21:00 UTC of the previous day.
 */
fun aiccTodayStart(nowMs: Long, timeZone: TimeZone = TimeZone.currentSystemDefault()): String =
    Instant.fromEpochMilliseconds(nowMs).toLocalDateTime(timeZone).date
        .atStartOfDayIn(timeZone).toString()

/**
 * The closed-today flag counts only when history is among the resolved modes, so a leftover flag
 * has no effect without history.
 */
fun aiccClosedToday(state: AiccRoomsState, modes: List<AiccRoomMode>): Boolean =
    state.filter.closedToday && AiccRoomMode.HISTORY in modes

/** Полные серверные границы выбранной очереди. */
fun aiccServerFilter(
    state: AiccRoomsState,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): AiccRoomsFilter {
    // The channel is resolved against the current tabs, so a channel that is no longer connected
    // becomes "all".
    val channel = aiccResolvedChannel(state)
    // Modes are limited to those the channel offers, with bot removed after a refusal.
    val modes = aiccResolvedModes(state, channel)
    // "all" goes to the server as a null channel. Invited rooms are never requested as a folder
    // because they are counted locally.
    return AiccRoomsFilter(
        channel = channel.takeIf { it != "all" },
        tags = aiccResolvedTags(state),
        folders = modes.filterNot { it == AiccRoomMode.INVITED },
        closedSince = if (aiccClosedToday(state, modes)) aiccTodayStart(state.nowMs, timeZone) else null,
    )
}

/** Фильтр счётчиков: серверный фильтр, ограниченный началом текущих суток. */
fun aiccCountersFilter(
    state: AiccRoomsState,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): AiccRoomsFilter =
    aiccServerFilter(state, timeZone).copy(closedSince = aiccTodayStart(state.nowMs, timeZone))

/** Фильтр непрочитанного: папки непрочитанного без ограничения по времени. */
fun aiccUnseenFilter(
    state: AiccRoomsState,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): AiccRoomsFilter =
    aiccServerFilter(state, timeZone).copy(folders = AICC_UNSEEN_FOLDERS, closedSince = null)

/**
 * Counters are trusted only when they were stored under the key of this exact filter with the
 * second argument false. Any change of channel, tags or day gives null, and callers fall back to
 * local counts.
 */
fun aiccServerCounters(
    state: AiccRoomsState,
    filter: AiccRoomsFilter = aiccCountersFilter(state),
): AiccRoomsCounters? =
    state.counters?.takeIf { state.countersKey == AiccRoomsFilters.key(filter, false) }

/**
 * Комнаты для счёта непрочитанного: в режиме legacyBridge это локальная очередь с выбранными
 * тегами, иначе ответ сервера, если он получен для того же фильтра.
 */
fun aiccUnseenRooms(
    state: AiccRoomsState,
    filter: AiccRoomsFilter = aiccUnseenFilter(state),
): List<AiccRoom> =
    if (AiccRoomsFilters.legacyBridge(state.loaded)) {
        // In legacyBridge mode unseen rooms come from the local queue, keeping only rooms that
        // carry one of the resolved tags.
        val tags = aiccResolvedTags(state)
        aiccQueueRooms(state).filter { AiccRoomLib.hasAnyTag(it, tags) }
    } else {
        // A server answer stored for a different filter key is discarded as an empty list, not
        // reused.
        state.unseenRooms.takeIf { state.unseenKey == AiccRoomsFilters.key(filter) }
            .orEmpty()
    }

/** Числа по режимам: серверные, если счётчики есть, иначе локальные. */
private fun modeNumbers(
    server: AiccRoomsCounters?,
    local: Map<AiccRoomMode, Map<String, Int>>,
): Pair<Map<AiccRoomMode, Int>, Map<AiccRoomMode, Map<String, Int>>?> {
    // Local totals are always computed, because invited rooms take their number from them even
    // when server counters exist.
    val localTotals = AiccRoomLib.modeTotals(local)
    // Without server counters, both totals and per-channel numbers are local.
    if (server == null) return localTotals to local
    // Each mode in ROOM_MODES gets an entry; a mode missing from the server data counts 0.
    val total = AiccRoomLib.ROOM_MODES.associateWith { mode ->
        when (mode) {
            // Приглашения всегда считаются локально.
            AiccRoomMode.INVITED -> localTotals[AiccRoomMode.INVITED] ?: 0
            // History totals the closed-today per-channel map. For example, {a: 2, b: 3} gives 5,
            // and a missing map gives 0.
            AiccRoomMode.HISTORY -> server.closedToday?.values?.sum() ?: 0
            else -> server.folders[mode.wire] ?: 0
        }
    }
    // Per-channel numbers exist only if the server sent folderChannels; otherwise this is null
    // even though totals come from the server.
    val byChannel = server.folderChannels?.let { folders ->
        AiccRoomLib.ROOM_MODES.associateWith { mode ->
            when (mode) {
                // Invited rooms keep their local per-channel map here too.
                AiccRoomMode.INVITED -> local[AiccRoomMode.INVITED] ?: emptyMap()
                // History per-channel numbers reuse the closed-today map, matching how its total
                // is computed.
                AiccRoomMode.HISTORY -> server.closedToday ?: emptyMap()
                else -> folders[mode.wire] ?: emptyMap()
            }
        }
    }
    // Totals and per-channel numbers can come from different sources: server totals can pair with
    // a null per-channel map.
    return total to byChannel
}

/**
 * Всё, чем рисуется боковая панель. [shownName] даёт отображаемое имя для поиска по имени.
 */
fun aiccRoomListView(
    state: AiccRoomsState,
    shownName: (String) -> String = { it },
): AiccRoomListView {
    // Tabs are computed once and reused, so the channel and the tab counts agree.
    val tabs = aiccChannelTabs(state)
    val channel = aiccResolvedChannel(state, tabs)
    val modes = aiccResolvedModes(state, channel)
    val tags = aiccResolvedTags(state)
    val tagOptions = state.tags.orEmpty()
    val viewer = state.viewer()
    val seen = state.seenViewer()
    val queue = aiccQueueRooms(state)
    // searching depends only on the query and decides whether server results are merged in as
    // beyond.
    val searching = AiccRoomLib.searchesServer(state.query)
    // shownName lets a query match a room's displayed name rather than its raw value.
    val found = AiccRoomLib.filterRooms(queue, state.query, shownName = shownName)
    val unseenOther = AiccRoomLib.unseenElsewhere(found, seen, channel)
    // Unseen marks from other channels are computed on the query-filtered rooms and put into the
    // viewer used for filtering and counting.
    val listViewer = viewer.copy(unseenRoots = unseenOther)
    val rooms = AiccRoomLib.filterBySidebar(
        found,
        AiccSidebarFilter(channel, "all", modes, tags),
        listViewer,
    )
    // Пустой список объясняем тем фильтром, который его обнулил.
    val empty = when {
        // The first matching reason wins: query, then tags, then modes.
        state.query.isNotBlank() -> AiccRoomListEmpty.Search
        tags.isNotEmpty() -> AiccRoomListEmpty.Tags
        modes.isNotEmpty() -> AiccRoomListEmpty.Modes(modes)
        else -> AiccRoomListEmpty.NoRooms
    }
    // Найденное сервером за пределами отфильтрованного списка.
    val beyond = if (searching) AiccRoomLib.foundBeyond(rooms, state.search.items, channel, "all", tags)
    else emptyList()

    // Channel and mode counts use rooms matching the query and tags but not the mode filter.
    val filtered = found.filter { AiccRoomLib.hasAnyTag(it, tags) }
    val localModes = AiccRoomLib.modeChannelCounts(filtered, listViewer, channel)
    // The list filter is rebuilt here only to detect whether the loaded list belongs to another
    // filter.
    val serverFilter = aiccServerFilter(state)
    // Counters are checked against the counters filter, which always starts at today's midnight.
    val counters = aiccServerCounters(state)
    // Tag counts below use found, not filtered, so they ignore the selected tags.
    val (counts, modeChannels) = modeNumbers(counters, localModes)
    // Unseen counts use the unseen filter's rooms and the seen viewer, not the sidebar's
    // listViewer.
    val unseen = AiccRoomLib.unseenCounts(aiccUnseenRooms(state), seen, channel)
    val tagIds = tagOptions.map { it.id }
    return AiccRoomListView(
        tabs,
        channel,
        modes,
        aiccChannelModes(state, channel),
        rooms,
        found,
        if (counters != null) tabs.associateWith { counters.channels[it] ?: 0 }
        else AiccRoomLib.channelCounts(filtered, tabs),
        counts,
        empty,
        tags.isNotEmpty(),
        beyond,
        searching,
        tags,
        tagOptions,
        tagOptions.associateBy { it.id },
        if (counters != null) tagIds.associateWith { counters.tags[it] ?: 0 }
        else AiccRoomLib.tagCounts(found, tagIds, channel),
        // Загруженный список получен для другого фильтра.
        state.loaded != null && state.listFilter != serverFilter,
        modeChannels,
        unseen,
        aiccClosedToday(state, modes),
        listViewer,
    )
}

/** Карточки панели для [viewer] и оператора [operatorName]. */
fun aiccRoomCards(
    rooms: List<AiccRoom>,
    viewer: AiccFolderViewer,
    operatorName: String,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
    channel: String = "all",
    modes: List<AiccRoomMode> = emptyList(),
    language: String = "ru",
): List<AiccRoomCardData> =
    rooms.map { AiccRoomQueue.roomCard(it, viewer, timeZone, operatorName, channel, "all", modes, language) }

/**
 * Включить режим или снять его. История при включённом «закрыты сегодня» не снимается.
 */
fun aiccToggledModes(
    current: List<AiccRoomMode>,
    mode: AiccRoomMode,
    channel: String,
    closedToday: Boolean = false,
): List<AiccRoomMode> {
    // Adding a mode always succeeds; removing history is refused while closed-today is on.
    val next = when {
        // For example, current [HISTORY], toggling HISTORY with closedToday true leaves [HISTORY].
        mode !in current -> current + mode
        mode == AiccRoomMode.HISTORY && closedToday -> current
        else -> current - mode
    }
    // The result passes through resolveModes by wire name for the channel, so modes the channel
    // does not allow can drop out.
    return AiccRoomLib.resolveModes(next.map { it.wire }, channel)
}

/**
 * Соседняя карточка в [rooms] относительно [currentId]; на краях списка остаётся на месте.
 */
fun aiccNeighbourRoom(rooms: List<AiccRoom>, currentId: String?, forward: Boolean): String? {
    // An empty list has no neighbour, so the result is null.
    if (rooms.isEmpty()) return null
    // An id that is null or not present gives -1.
    val index = rooms.indexOfFirst { it.roomId == currentId }
    val next = when {
        // From an unknown position, forward starts at the first card and backward at the last.
        index < 0 -> if (forward) 0 else rooms.lastIndex
        // Steps are clamped at the ends. With three cards and current at index 2, forward stays at
        // index 2.
        forward -> (index + 1).coerceAtMost(rooms.lastIndex)
        else -> (index - 1).coerceAtLeast(0)
    }
    // The id comes from the clamped index, so at an end of the list it is the current id again.
    return rooms[next].roomId
}

/** Фильтр очереди в строку: поля через перевод строки, списки через запятую. */
fun encodeAiccQueueFilter(filter: AiccQueueFilter): String =
    listOf(
        filter.channel.orEmpty(),
        "",
        filter.modes.joinToString(MODES_SEPARATOR) { it.wire },
        AiccTagsLib.tagsOf(filter.tags).joinToString(MODES_SEPARATOR),
        if (filter.closedToday && AiccRoomMode.HISTORY in filter.modes) CLOSED_TODAY else "",
    ).joinToString(FILTER_FIELDS_SEPARATOR)

// Допустимая форма кода канала.
private val CHANNEL_PATTERN = Regex("^[a-z][a-z0-9_]*$")

/**
 * Reads the newline-separated fields the encoder writes; field 1 is skipped, and the encoder
 * always leaves it empty.
 */
fun decodeAiccQueueFilter(raw: String?): AiccQueueFilter {
    // A missing or empty string gives the default filter.
    if (raw.isNullOrEmpty()) return AiccQueueFilter()
    // Missing trailing fields are tolerated because each one is read with getOrNull.
    val parts = raw.split(FILTER_FIELDS_SEPARATOR)
    // "all" and any code not matching the pattern, such as one with uppercase letters, become a
    // null channel.
    val channel = parts.getOrNull(0)
        ?.takeIf { it != "all" && it.matches(CHANNEL_PATTERN) }
    // Unknown wire names are dropped and duplicates collapse. The order follows ROOM_MODES, not
    // the saved order.
    val modes = parts.getOrNull(2)?.split(MODES_SEPARATOR).orEmpty().let { wires ->
        AiccRoomLib.ROOM_MODES.filter { it.wire in wires }
    }
    // Tags are passed through tagsOf, the same normalization the encoder applies.
    val tags = AiccTagsLib.tagsOf(parts.getOrNull(3)?.split(MODES_SEPARATOR).orEmpty())
    // «Закрыты сегодня» имеет смысл только вместе с историей.
    val closedToday = parts.getOrNull(4) == CLOSED_TODAY && AiccRoomMode.HISTORY in modes
    // The restored filter keeps closedToday only when history was also restored.
    return AiccQueueFilter(
        channel = channel,
        modes = modes,
        tags = tags,
        closedToday = closedToday,
    )
}

/** Ключ настроек для сохранённого фильтра очереди аккаунта. */
fun aiccQueueFilterPreferenceKey(accountId: String): String = "cc.rooms.filters.$accountId"
