package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.bridgeGuestId
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.model.aicc.rooms.AiccContragentGroup
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads

/**
 * Сборка блоков ленты чата комнаты: чистые функции, без внутреннего состояния.
 */
object AiccFeedBlocks {

    /**
     * Блоки ленты комнаты. Группированная комната ([AiccContragentGroup]) дробится блоками
     * по клиентам, плоская (без группы) — ОДНИМ блоком на ходы из [only]. Ходы из [hidden]
     * отбрасываются.
     *
     * Возвращает null, когда группы нет и [only] не задан.
     */
    fun roomBlocks(
        room: AiccRoom?,
        threads: List<AiccRoomThread>,
        hidden: Set<String>,
        only: Set<String>?,
        newestTop: Boolean,
        order: AiccSessionsOrder,
    ): List<AiccFeedBlock>? {
        // Hidden roots are removed before either layout, so they never reach a block or the
        // window.
        val shown = threads.filterNot { it.rootEventId in hidden }
        // A group takes precedence over only, and only then just filters roots inside the group
        // blocks. Without a group and without only, the result is null.
        return (room?.group)?.let { group -> groupBlocks(group, shown, only, newestTop, order) }
            ?: if (only != null) listOf(feedBlock(shown, only, newestTop, order)) else null
    }

    /**
     * Нижняя граница окна ленты: время [size]-го самого свежего хода (или самого старого,
     * если ходов меньше); UNKNOWN_TIME, если ходов нет.
     */
    fun feedWindowStart(
        roots: List<String>,
        at: (String) -> Long,
        size: Int,
    ): Long =
        roots.map { at(it) }.sortedDescending().getOrNull(minOf(size, roots.size) - 1) ?: UNKNOWN_TIME

    /**
     * Сдвиг границы окна вниз на [size] ходов старее [from]; если старее ничего нет,
     * граница не меняется.
     */
    fun feedWindowGrown(
        roots: List<String>,
        from: Long,
        at: (String) -> Long,
        size: Int,
    ): Long =
        roots.map { at(it) }.filter { it < from }
            .sortedDescending().let { older -> older.getOrNull(minOf(size, older.size) - 1) } ?: from

    /**
     * Окно поверх полной сборки блоков [blocks]: из безымянных блоков убираются ходы старее
     * [from], блоки с именем не трогаются. Порядок блоков не меняется.
     *
     * Спрятанное возвращается ЧИСЛОМ ходов, а не самими ходами.
     */
    fun feedWindow(
        blocks: List<AiccFeedBlock>?,
        from: Long?,
        at: (String) -> Long,
    ): AiccFeedWindowView {
        if (blocks == null || from == null) {
            // With no blocks or no window start, nothing is hidden.
            return AiccFeedWindowView(blocks, 0)
        }
        var older = 0
        val shown = blocks.map { block ->
            if (block.name != null) block
            else block.roots.filter { at(it) >= from }.also {
                // This counts the roots dropped across all unnamed blocks. Blocks with nothing
                // dropped keep their original instance.
                older += block.roots.size - it.size
            }.let { if (it.size == block.roots.size) block else block.copy(roots = it) }
        }
        // When nothing was cut, the input list itself is returned rather than the mapped copy.
        return AiccFeedWindowView(
            if (older == 0) blocks else shown, older,
        )
    }

    /**
     * Шаг роста окна ленты в ходах.
     */
    const val FEED_WINDOW_STEP = 50

    /**
     * Время «последней активности» хода — по `lastMessageAt`, с фолбэком на `startedAt`.
     */
    fun sessionActivityAt(th: AiccRoomThread): Long =
        timeOf(th.lastMessageAt ?: th.startedAt)

    /** Время в миллисекундах из ISO-строки; UNKNOWN_TIME, если не разобралось. */
    private fun timeOf(iso: String): Long =
        AiccChannels.epochMillis(iso) ?: UNKNOWN_TIME

    /** Ключ сортировки сессий: последняя активность для LATEST, иначе время старта. */
    fun sessionAtOf(order: AiccSessionsOrder): (AiccRoomThread) -> Long =
        if (order == AiccSessionsOrder.LATEST) { th -> sessionActivityAt(th) }
        else { th -> timeOf(th.startedAt) }

    /**
     * Сообщения, отсортированные по последней активности их хода (или по времени самого
     * сообщения, если хода нет); тай-брейк — id.
     */
    fun byLatestActivity(
        messages: List<AiccChatMessage>,
        threadOf: (String) -> AiccRoomThread?,
    ): List<AiccChatMessage> = messages.sortedWith(
        compareBy<AiccChatMessage> {
            // The id tie-break keeps the order stable when activity times are equal.
            threadOf(it.id)?.let(::sessionActivityAt) ?: it.at
        }.thenBy { it.id },
    )

    /**
     * Блоки по клиентам группы: сессии внутри блока — по [order] с тай-брейком по rootEventId,
     * блоки — от самой свежей активности к старой (тай-брейк по ключу клиента), самый свежий
     * блок помечается `latest`, если его время известно. [newestTop] разворачивает и блоки, и
     * сессии внутри них так, чтобы новые были сверху.
     *
     * [only] — если задан, оставляет только эти руты.
     */
    fun groupBlocks(
        group: AiccContragentGroup,
        threads: List<AiccRoomThread>,
        only: Set<String>?,
        newestTop: Boolean,
        order: AiccSessionsOrder = AiccSessionsOrder.START,
    ): List<AiccFeedBlock> {
        val known = group.contragents.associateBy { it.clientKey }
        val byKey = mutableMapOf<String, MutableList<AiccRoomThread>>()
        for (th in threads) {
            if (only == null || th.rootEventId in only) byKey.getOrPut(th.clientKey) { mutableListOf() } += th
        }
        val sessionAt = sessionAtOf(order)
        // Block activity always uses the last activity, even when sessions inside the block are
        // ordered by start.
        val blocks = byKey
            .map { (key, own) ->
                val sessions = own.sortedWith(compareBy<AiccRoomThread> { sessionAt(it) }.thenBy { it.rootEventId })
                // A client key missing from the group still gets a block. Its name then comes from
                // the session contact or the key.
                val contact = known[key]
                Triple(
                    AiccFeedBlock(
                        clientKey = key,
                        // Имя клиента из группы, иначе контакт новейшей сессии, иначе ключ.
                        name = contact?.name
                            ?: sessions.lastOrNull()?.let { AiccRoomThreads.sessionContact(it) }
                                ?.takeIf(String::isNotEmpty)
                            ?: key,
                        latest = false,
                        roots = sessions.map { it.rootEventId },
                    ),
                    own.maxOf { sessionActivityAt(it) },
                    key,
                )
            }
            .sortedWith(compareByDescending<Triple<AiccFeedBlock, Long, String>> { it.second }.thenBy { it.third })
        // Index 0 is the block with the latest activity. Its roots are reversed only for
        // newestTop, because the sessions were sorted oldest first.
        val withFresh = blocks.mapIndexed { i, (block, at) ->
            block.copy(
                latest = i == 0 && at != UNKNOWN_TIME,
                roots = if (newestTop) block.roots.asReversed().toList() else block.roots,
            )
        }
        // The blocks are sorted newest first, so without newestTop the list is reversed to put the
        // newest at the bottom. latest was set before this, so it stays on the newest block
        // wherever it ends up.
        return if (newestTop) withFresh else withFresh.asReversed().toList()
    }

    /**
     * Long.MIN_VALUE makes unparsed times sort as the oldest, and a window starting here keeps
     * every root, since any time is >= it.
     */
    private const val UNKNOWN_TIME = Long.MIN_VALUE

    /**
     * Плоский вид — один безымянный блок из ходов [only], отсортированных по [order].
     */
    fun feedBlock(
        threads: List<AiccRoomThread>,
        only: Set<String>,
        newestTop: Boolean,
        order: AiccSessionsOrder = AiccSessionsOrder.START,
    ): AiccFeedBlock {
        val sessionAt = sessionAtOf(order)
        // rootEventId breaks ties between equal times, so the order is deterministic.
        val roots = threads
            .filter { it.rootEventId in only }
            .sortedWith(compareBy<AiccRoomThread> { sessionAt(it) }.thenBy { it.rootEventId })
            .map { it.rootEventId }.let { if (newestTop) it.asReversed().toList() else it }
        // A flat block has an empty key and a null name. feedWindow trims only unnamed blocks, and
        // group blocks always get a name (falling back to the key), so only this block is
        // windowed.
        return AiccFeedBlock(clientKey = "", name = null, latest = false, roots = roots)
    }

    /**
     * Сервер из собственного id: всё после первого ':' (пусто, если двоеточия нет или оно первое).
     */
    private fun serverOf(selfId: String?): String {
        // For "user:server" this gives "server". A colon at index 0 or no colon gives an empty
        // server.
        val colon = selfId?.indexOf(':') ?: -1
        return if (selfId != null && colon > 0) selfId.substring(colon + 1) else ""
    }

    /** Заглушка корневого сообщения хода: отправитель — гость моста по участнику хода,
     * время — старт сессии (0, если не разобралось). */
    fun rootStub(thread: AiccRoomThread, selfId: String?, accountId: String) = AiccChatMessage(
        thread.rootEventId, null,
        bridgeGuestId(accountId, thread.participantKey, serverOf(selfId)), "",
        AiccChannels.epochMillis(thread.startedAt) ?: 0L, false, false, false, false,
    )

    /** [rootStub] с кэшем по серверу и id корня. */
    fun cachedRootStub(
        cache: MutableMap<String, AiccChatMessage>,
        thread: AiccRoomThread,
        selfId: String?,
        accountId: String,
    ) = cache.getOrPut(serverOf(selfId) + " " + thread.rootEventId) { rootStub(thread, selfId, accountId) }
}
