/*
 * Builds the display data for a room card and its channel chips. roomCard filters the room's
 * threads by channel, group and folder modes and splits them into open (active) and kept closed
 * (recent) lists, each sorted freshest first. It passes the result through sessionRows, which
 * groups threads by client in group rooms and calls sessionRow for each thread. sessionRow uses
 * the small helpers to work out avatars, waiting side, missed or close reason, time text and call
 * length. sessionTime and talkText format timestamps and durations using the per-language
 * MONTH_STYLES table. The object keeps no mutable state, and every "now" comes from the viewer.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.ranges.coerceAtLeast
import kotlin.time.Instant

/**
 * Query-функции над комнатой: строки сессий карточки, время и длительность
 * разговора, номера на чипах каналов.
 */
object AiccRoomQueue {
    /**
     * sessionRow uses this as the total number of avatar slots in a row, not as a count of
     * sessions. The lead (or a leading bot) and a bot that spoke each take one slot, and
     * participants fill whatever is left.
     */
    const val SESSIONS_SHOWN = 3
    const val PEOPLE_SHOWN = 3

    /** Имя оператора по умолчанию. */
    const val DEFAULT_OPERATOR_NAME = "Оператор"

    /** Язык по умолчанию — и запасной ключ в [MONTH_STYLES]. */
    const val DEFAULT_LANGUAGE = "ru"

    private const val MS_PER_SECOND = 1000L
    private const val SECONDS_PER_MINUTE = 60L
    private const val SECONDS_PER_HOUR = 3600L

    /** Порядок ролей участников в строке сессии. */
    internal val ROLE_ORDER = listOf(
        AiccSessionRole.PARTICIPANT,
        AiccSessionRole.OBSERVER,
        AiccSessionRole.INVITED,
    )

    /**
     * Порядок каналов на чипах: CHANNELS_FIRST — в начале, CHANNELS_LAST — в конце,
     * прочие каналы — между ними; при равном месте — по имени канала.
     */
    private val CHANNELS_FIRST = listOf("widget", "telegram")
    private val CHANNELS_LAST = listOf("email", "call")

    /**
     * Номера на чипах: только каналы с ненулевым счётчиком.
     */
    fun chipNumbers(byChannel: Map<String, Int>): List<AiccChipNumber> =
        byChannel.entries
            .filter { it.value > 0 }
            .sortedWith(compareBy({ chipRank(it.key) }, { it.key }))
            .map { (channel, count) ->
                AiccChipNumber(channel, count, AiccChannels.color(channel))
            }

    /**
     * Returns a rank where lower sorts earlier. FIRST channels get their index (0, 1) and unlisted
     * channels get CHANNELS_FIRST.size (2). LAST channels get size + 1 + index, so "email" is 3
     * and "call" is 4. The result is widget, telegram, all other channels by name, then email and
     * call.
     */
    internal fun chipRank(channel: String): Int {
        val first = CHANNELS_FIRST.indexOf(channel)
        if (first >= 0) return first
        val last = CHANNELS_LAST.indexOf(channel)
        return if (last >= 0) CHANNELS_FIRST.size + 1 + last else CHANNELS_FIRST.size
    }

    /**
     * Bundles the values that stay the same for every row of one card, so that sessionRows and
     * sessionRow receive them as a single argument.
     */
    private class RowContext(
        val viewer: AiccFolderViewer, val roomId: String,
        val timeZone: TimeZone, val operatorName: String, val language: String,
    )

    /** Число контрагентов группы; null — комната не групповая. */
    fun groupBadgeCount(room: AiccRoom): Int? =
        if (room.group == null) null else AiccContragentGroups.filterContragents(room).size

    /**
     * Данные карточки комнаты: открытые сессии, затем взятые и закрытые.
     */
    fun roomCard(
        room: AiccRoom, viewer: AiccFolderViewer,
        timeZone: TimeZone = TimeZone.currentSystemDefault(),
        operatorName: String = DEFAULT_OPERATOR_NAME,
        channel: String = "all",
        group: String = "all",
        modes: List<AiccRoomMode> = emptyList(),
        language: String = DEFAULT_LANGUAGE,
    ): AiccRoomCardData {
        // Read once, so that every filter and every row of this card judges missed and skipped
        // states against the same instant.
        val now = viewer.now
        // Used only for the NEW/MISSED flag in the result. Row selection below does not depend on
        // it.
        val roomModes = AiccRoomLib.roomModes(room, viewer, channel, group)
        // Every later list is derived from this channel- and group-filtered list, so threads
        // outside the filter can never reach the card, not even as the fallback.
        val threads = AiccRoomThreads.of(room).filter { s ->
            AiccRoomLib.sessionInChannel(room, s, channel) &&
                AiccRoomLib.sessionInGroup(room, s, group)
        }
        // Open threads before any folder filtering. They feed the mostUrgent reason and serve as
        // the fallback active list.
        val openAll = threads.filter { it.isOpen }
        // Папочный фильтр строк — тот же AiccRoomLib.threadInFolders, что и в списке.
        val folders = AiccRoomLib.sessionFolders(modes)
        val inFolders = { t: AiccRoomThread ->
            AiccRoomLib.threadInFolders(t, viewer, folders)
        }
        // With no folder modes, mine equals openAll. Otherwise it keeps only the open threads that
        // pass threadInFolders for this viewer.
        val mine = if (folders.isNotEmpty()) openAll.filter(inFolders) else openAll
        // Закрытые сессии, которые остаются на карточке: взятые и закрытые
        // либо с пропущенным звонком.
        val kept: (AiccRoomThread) -> Boolean = {
            takenClosed(it) || AiccSessionMissed.skippedCall(it, now)
        }
        // History is only computed when there are folder modes. Without them, recent is taken from
        // every thread that passes kept.
        val history = if (folders.isNotEmpty()) {
            threads.filter { s -> kept(s) && inFolders(s) }
        } else {
            emptyList()
        }
        // Папочный фильтр сужает карточку, только если в папках что-то нашлось
        // и режим не HISTORY.
        val narrowed = folders.isNotEmpty() &&
            mine.size + history.size > 0 && AiccRoomMode.HISTORY !in modes
        // Falls back to all open threads only when the folders matched nothing at all, or when
        // HISTORY mode is on and mine is empty. Example: folders are set, mine is empty and
        // history has two threads, so narrowed is true and active stays empty.
        val active = freshFirst(if (narrowed || mine.isNotEmpty()) mine else openAll)
        // When narrowed, recent is limited to the folder-matched kept threads. Otherwise it is
        // every taken-closed or skipped-call thread.
        val recent = freshFirst(if (narrowed) history else threads.filter(kept))

        // Если показать нечего — одна сессия, завершившаяся последней.
        val shown = active + recent
        // Picks the thread with the largest endedAt. Because the comparison is strict, the earlier
        // thread in the list wins a tie. If the room has no threads after filtering, this is null
        // and the card has no rows.
        val fallback =
            if (shown.isEmpty()) threads.fold<AiccRoomThread, AiccRoomThread?>(null) { a, b -> if (a == null || endedAt(b) > endedAt(a)) b else a } else null
        val context = RowContext(viewer, room.roomId, timeZone, operatorName, language)
        // The arguments are, in order: no active sessions, the room is in NEW or MISSED mode, the
        // rows, and the most urgent missed reason among all open threads, ignoring folders.
        return AiccRoomCardData(
            active.isEmpty(),
            roomModes.contains(AiccRoomMode.NEW) || roomModes.contains(AiccRoomMode.MISSED),
            sessionRows(room, if (fallback != null) listOf(fallback) else shown, context),
            mostUrgent(openAll.map { missedOf(it, now) }),
        )
    }

    /** Строки сессий: в группе — блоками по клиенту с именем контрагента над первой строкой блока. */
    private fun sessionRows(
        room: AiccRoom, shown: List<AiccRoomThread>, context: RowContext,
    ): List<AiccSessionRow> {
        val contragents = room.group?.contragents
        // A non-group room, or a group without a contragent list, keeps the active-then-recent
        // order unchanged.
        if (room.group == null || contragents == null) return shown.map { sessionRow(it, context) }

        // One block collects every shown thread of a client key. An active thread and a recent
        // thread of the same client therefore end up next to each other, even when freshFirst put
        // other threads between them.
        val blocks = shown.groupBy { it.clientKey }
        // Блоки в порядке первой встречи.
        return blocks.values.flatMap { block ->
            val r = contragents.firstOrNull { it.clientKey == block.first().clientKey }
            // When no contragent matches, or its name is empty, the contact of the block's first
            // thread is used as the header.
            val name = r?.name?.takeIf { it.isNotEmpty() }
                ?: AiccRoomThreads.sessionContact(block.first())
            // The separator name goes only on the block's first row, while the contragent id is
            // set on every row of the block.
            block.mapIndexed { i, s -> sessionRow(s, context, separator = if (i == 0) name else null, contragent = r?.contragentId) }
        }
    }

    /**
     * Строка сессии: ведущий оператор, прежний оператор, участники и метки.
     */
    private fun sessionRow(
        s: AiccRoomThread, c: RowContext,
        separator: String? = null, contragent: String? = null,
    ): AiccSessionRow {
        val now = c.viewer.now
        val opName = c.operatorName
        val channel = AiccChannels.channelOfParticipant(s.participantKey)
        // The owner counts only if ownerIsPerson accepts it. Otherwise the row is built as if the
        // thread had no owner.
        val ownerRef = s.owner?.takeIf { AiccRoomLib.ownerIsPerson(it) }
        // Кто взял и закрыл сессию.
        val worker = if (takenClosed(s)) s.work?.by else null
        // Владелец ведёт закрытую сессию или открытую, которую сейчас держит.
        val leads = worker == null && ownerRef != null &&
            (!s.isOpen || AiccRoomLib.sessionHolder(s) == ownerRef.ref)
        // The previous operator is shown only when nobody leads. Example: an open thread held by
        // someone other than the person owner shows that owner here. With no person owner, the
        // thread's own previousOperator is used.
        val previous = if (worker == null && !leads) {
            ownerRef?.let { AiccRoomMember(it.ref, it.name ?: opName) } ?: s.previousOperator
        } else {
            null
        }
        // Closed, not taken into work, and not a skipped call. A skipped call stays visible as
        // missed instead of being marked closed.
        val closedNow = !s.isOpen && worker == null && !AiccSessionMissed.skippedCall(s, now)
        val missed = missedOf(s, now)
        // The worker who took and closed the thread wins over a leading owner. With neither, the
        // row has no operator.
        val operator = when {
            worker != null -> person(s.rootEventId, worker.userId, worker.name ?: opName)
            ownerRef != null && leads -> person(s.rootEventId, ownerRef.ref, ownerRef.name ?: opName)
            else -> null
        }

        // Бот ведёт или участвовал — только в открытой сессии.
        val botLed = s.isOpen && s.botLeads
        // Excludes botLed, so a leading bot never uses a second slot for having spoken.
        val botSpoke = s.isOpen && !botLed && s.botSpoke

        // The lead is removed from people by id, so the same person is never shown both as
        // operator and as participant.
        val leadUserId = worker?.userId ?: ownerRef?.ref?.takeIf { leads }
        val people = sessionPeople(s, leadUserId, opName)
        // Места под участников: за вычетом ведущего (или бота) и участвовавшего бота.
        val freeSlots = SESSIONS_SHOWN - (if (operator == null && !botLed) 0 else 1) - (if (botSpoke) 1 else 0)
        // Example: with an operator and a bot that spoke, 3 - 1 - 1 leaves 1 visible participant,
        // and the rest go to the overflow list. The previous operator appears only when there are
        // no participants. The mention flag needs both the room in mentioned and this root in that
        // room's mentionedSessions.
        return AiccSessionRow(
            s.rootEventId,
            s.interactionId,
            AiccRoomThreads.visitorKey(s),
            channel,
            AiccRoomThreads.sessionContact(s),
            sessionTime(shownAt(s), now, c.timeZone, c.language),
            waitingOf(AiccRoomThreads.speakerTurn(s)),
            operator,
            previous?.takeIf { people.isEmpty() }?.let { person(s.rootEventId, it.userId, it.name ?: opName) },
            AiccRoomLib.sessionEnterable(s, c.viewer.operatorId),
            closedNow,
            separator,
            contragent,
            AiccSessionMarks.shownDirection(channel, s.direction),
            AiccSessionMarks.geoLabel(s.geo),
            people.take(freeSlots),
            people.drop(freeSlots),
            s.invitedBy?.let { it.name ?: opName },
            c.viewer.mentioned?.contains(c.roomId) == true && c.viewer.mentionedSessions?.get(c.roomId)?.contains(
                s.rootEventId,
            ) == true,
            AiccSessionWorks.workOf(s),
            missed,
            sessionReason(missed, closedNow, s.closeReason),
            sessionTalk(s, now),
            botLed,
            botSpoke,
            c.viewer.unseenRoots?.contains(s.rootEventId) ?: false,
        )
    }

    /** Участники сессии без ведущего, по порядку ролей. */
    private fun sessionPeople(
        thread: AiccRoomThread, leadRef: String?, operatorName: String,
    ): List<AiccSessionPersonView> =
        (thread.people ?: emptyList())
            .filter { it.userId != leadRef }
            .sortedBy { ROLE_ORDER.indexOf(it.role) }
            .map { p ->
                AiccSessionPersonView(
                    person(thread.rootEventId, p.userId, p.name ?: operatorName),
                    p.role,
                    if (p.role == AiccSessionRole.INVITED) p.invitedBy?.name ?: operatorName else null,
                )
            }

    /**
     * The avatar key is the thread's root event id. The colour is seeded from mxid followed by
     * name, so the same name with different ids can get different colours.
     */
    private fun person(key: String, mxid: String?, name: String): AiccPersonAvatar =
        AiccPersonAvatar(
            key,
            mxid?.let { AiccChannels.platformUserId(it) },
            name,
            AiccLetterAvatar.initials(name),
            AiccLetterAvatar.color(mxid + name),
        )

    /**
     * A CLOSED turn or an unknown turn means neither side is waiting.
     */
    private fun waitingOf(turn: AiccSessionTurn?): AiccWaitingSide? = when (turn) {
        AiccSessionTurn.CLIENT -> AiccWaitingSide.CLIENT
        AiccSessionTurn.US -> AiccWaitingSide.US
        AiccSessionTurn.CLOSED, null -> null
    }

    /** Закрытая сессия, которую взяли в работу. */
    private fun takenClosed(th: AiccRoomThread): Boolean =
        !th.isOpen && th.work?.inWork == true

    /**
     * A skipped call takes precedence and gives UNANSWERED, even for a closed thread. Apart from
     * that, only open threads whose state is MISSED return a reason.
     */
    private fun missedOf(thread: AiccRoomThread, now: Long): AiccMissedReason? {
        if (AiccSessionMissed.skippedCall(thread, now)) return AiccMissedReason.UNANSWERED
        val missed = thread.isOpen && AiccSessionStates.stateOf(thread, now) == AiccSessionState.MISSED
        return if (missed) AiccSessionStates.missedReasonOf(thread) else null
    }

    /**
     * Walks URGENCY in order and returns the first reason present. Nulls are ignored, and a reason
     * missing from URGENCY is never returned. Example: [null, AWAY, UNANSWERED] gives UNANSWERED.
     */
    private fun mostUrgent(reasons: List<AiccMissedReason?>): AiccMissedReason? =
        URGENCY.firstOrNull { it in reasons }

    /**
     * A missed reason beats a close reason. A closeReason that byWire does not recognise gives no
     * reason at all.
     */
    private fun sessionReason(missed: AiccMissedReason?, closed: Boolean, closeReason: String?): AiccSessionReason? {
        if (missed != null) return AiccSessionReason.Missed(missed)
        if (closed && closeReason != null) {
            return AiccCloseReason.entries.byWire(closeReason)?.let { AiccSessionReason.Closed(it) }
        }
        return null
    }

    /**
     * Falls back from the end time to the last message time to the start time. An unparseable
     * value counts as 0, so such a thread loses every comparison in the fallback fold.
     */
    private fun endedAt(th: AiccRoomThread): Long =
        AiccChannels.epochMillis(th.endedAt ?: th.lastMessageAt ?: th.startedAt) ?: 0L

    /**
     * Used for both the row's time label and the freshFirst ordering, so the two always agree.
     */
    internal fun shownAt(th: AiccRoomThread): String = th.lastMessageAt ?: th.startedAt

    /** Свежие сверху — по времени последнего сообщения. */
    private fun freshFirst(threads: List<AiccRoomThread>): List<AiccRoomThread> =
        threads.sortedByDescending { AiccChannels.epochMillis(shownAt(it)) ?: 0L }

    /**
     * Время сессии в строке списка: «14:32» — сегодня, «14 янв» —
     * в этом году, год — раньше.
     */
    fun sessionTime(
        iso: String, now: Long, timeZone: TimeZone = TimeZone.currentSystemDefault(),
        language: String = DEFAULT_LANGUAGE,
    ): AiccSessionTime? {
        // An unparseable timestamp makes the row's time null instead of throwing.
        val ms = AiccChannels.epochMillis(iso) ?: return null
        val at = Instant.fromEpochMilliseconds(ms).toLocalDateTime(timeZone)
        val today = Instant.fromEpochMilliseconds(now).toLocalDateTime(timeZone)
        // An unknown language falls back to the "ru" entry. getValue requires that entry to exist.
        val month = MONTH_STYLES[language] ?: MONTH_STYLES.getValue(DEFAULT_LANGUAGE)
        val hm = "${pad(at.hour)}:${pad(at.minute)}"
        // The full date is built in every branch and sent along with the short label.
        val full = month.full(at.dayOfMonth, at.monthNumber, at.year, hm)
        return when {
            // Compares calendar dates in the given time zone. Example: 09:05 today gives "09:05",
            // with the flag set to true.
            at.date == today.date -> AiccSessionTime(hm, true, full)

            // Any other year shows only the year number, for example "2023".
            at.year != today.year -> AiccSessionTime(at.year.toString(), false, full)

            else -> {
                // monthNumber runs from 1 to 12, hence the - 1 to index the 12-entry list.
                // dayFirst decides between "14 янв" and "Jan 14".
                val name = month.months[at.monthNumber - 1]
                AiccSessionTime(
                    if (month.dayFirst) "${at.dayOfMonth} $name" else "$name ${at.dayOfMonth}", false, full,
                )
            }
        }
    }

    /** Длительность в виде «м:сс» или «ч:мм:сс». */
    fun talkText(ms: Long): String {
        // A negative input is clamped to 0, and leftover milliseconds are dropped. Example:
        // 3_725_000 gives 3725 s, shown as "1:02:05". 65_000 gives "1:05", where the minutes are
        // not padded.
        val total = ms.coerceAtLeast(0L) / MS_PER_SECOND
        val hours = total / SECONDS_PER_HOUR
        val minutes = total % SECONDS_PER_HOUR / SECONDS_PER_MINUTE
        val seconds = total % SECONDS_PER_MINUTE
        return if (hours > 0L) {
            "$hours:${pad(minutes.toInt())}:${pad(seconds.toInt())}"
        } else {
            "$minutes:${pad(seconds.toInt())}"
        }
    }

    /**
     * Zero-pads to two digits. Values with more digits are left as they are.
     */
    private fun pad(value: Int): String = value.toString().padStart(2, '0')

    /**
     * Короткие месяцы и формат полной даты по языку; неизвестный язык — как «ru».
     */
    private class MonthStyle(
        val months: List<String>,
        val dayFirst: Boolean,
        val full: (Int, Int, Int, String) -> String,
    )

    /**
     * Shared day.month.year formatter used by several languages. For example, 14 Jan 2024 at 14:32
     * gives "14.01.2024, 14:32".
     */
    private val dotted: (Int, Int, Int, String) -> String = { d, m, y, hm ->
        "${pad(d)}.${pad(m)}.$y, $hm"
    }
    /**
     * Same as dotted, but with slashes between the parts.
     */
    private val slashed: (Int, Int, Int, String) -> String = { d, m, y, hm ->
        "${pad(d)}/${pad(m)}/$y, $hm"
    }

    /**
     * Each entry needs exactly 12 month names in calendar order. "en" and "hu" set dayFirst to
     * false, so their short label puts the month name first. The remaining entries put the day
     * first.
     */
    private val MONTH_STYLES = mapOf(
        "ru" to MonthStyle(
            listOf(
                "янв",
                "фев",
                "мар",
                "апр",
                "мая",
                "июн",
                "июл",
                "авг",
                "сен",
                "окт",
                "ноя",
                "дек",
            ),
            dayFirst = true, dotted,
        ),
        "uk" to MonthStyle(
            listOf(
                "січ",
                "лют",
                "бер",
                "кві",
                "тра",
                "чер",
                "лип",
                "сер",
                "вер",
                "жов",
                "лис",
                "гру",
            ),
            dayFirst = true, dotted,
        ),
        "en" to MonthStyle(
            listOf(
                "Jan",
                "Feb",
                "Mar",
                "Apr",
                "May",
                "Jun",
                "Jul",
                "Aug",
                "Sep",
                "Oct",
                "Nov",
                "Dec",
            ),
            dayFirst = false,
        ) { d, m, y, hm -> "${pad(m)}/${pad(d)}/$y, $hm" },
        "es" to MonthStyle(
            listOf(
                "ene",
                "feb",
                "mar",
                "abr",
                "may",
                "jun",
                "jul",
                "ago",
                "sep",
                "oct",
                "nov",
                "dic",
            ),
            dayFirst = true, slashed,
        ),
        "de" to MonthStyle(
            listOf(
                "Jan",
                "Feb",
                "Mär",
                "Apr",
                "Mai",
                "Jun",
                "Jul",
                "Aug",
                "Sep",
                "Okt",
                "Nov",
                "Dez",
            ),
            dayFirst = true, dotted,
        ),
        "fr" to MonthStyle(
            listOf(
                "jan",
                "fév",
                "mar",
                "avr",
                "mai",
                "juin",
                "juil",
                "aoû",
                "sep",
                "oct",
                "nov",
                "déc",
            ),
            dayFirst = true,
        ) { d, m, y, hm -> "${pad(d)}/${pad(m)}/$y $hm" },
        "it" to MonthStyle(
            listOf(
                "gen",
                "feb",
                "mar",
                "apr",
                "mag",
                "giu",
                "lug",
                "ago",
                "set",
                "ott",
                "nov",
                "dic",
            ),
            dayFirst = true, slashed,
        ),
        "sk" to MonthStyle(
            listOf(
                "jan",
                "feb",
                "mar",
                "apr",
                "máj",
                "jún",
                "júl",
                "aug",
                "sep",
                "okt",
                "nov",
                "dec",
            ),
            dayFirst = true,
        ) { d, m, y, hm -> "${pad(d)}. ${pad(m)}. $y $hm" },
        "hu" to MonthStyle(
            listOf(
                "jan",
                "feb",
                "már",
                "ápr",
                "máj",
                "jún",
                "júl",
                "aug",
                "sze",
                "okt",
                "nov",
                "dec",
            ),
            dayFirst = false,
        ) { d, m, y, hm -> "$y. ${pad(m)}. ${pad(d)}. $hm" },
    )

    /**
     * Длительность звонка сессии: от ответа до конца, у живого звонка — до текущего момента.
     */
    private fun sessionTalk(s: AiccRoomThread, now: Long): String? {
        // No call means no duration.
        val call = s.call ?: return null
        // An unanswered call has no talk time, so the row shows no duration.
        val from = AiccChannels.epochMillis(call.answeredAt) ?: return null
        // A call with no end time is measured up to now only while it is live. Otherwise it gets
        // no duration.
        val to = AiccChannels.epochMillis(call.endedAt) ?: if (!call.live) return null else now
        // Example: answered 10:00:00 and still live at 10:03:07 gives "3:07".
        return talkText(to - from)
    }

    /** Причины пропуска от самой срочной к наименее срочной. */
    private val URGENCY = listOf(
        AiccMissedReason.OFFLINE,
        AiccMissedReason.UNANSWERED,
        AiccMissedReason.SILENT,
        AiccMissedReason.AWAY,
    )
}
