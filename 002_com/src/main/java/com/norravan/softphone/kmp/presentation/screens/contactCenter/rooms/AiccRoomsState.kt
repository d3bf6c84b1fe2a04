package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomMode
import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorBrief
import com.norravan.softphone.core.model.aicc.rooms.AiccFolderViewer
import com.norravan.softphone.core.model.aicc.rooms.AiccMentionNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomGroup
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsCounters
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilter
import com.norravan.softphone.core.model.aicc.rooms.AiccSeenViewer
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNotice
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedRoom

/**
 * Папки, по которым считаются непрочитанные.
 */
val AICC_UNSEEN_FOLDERS: List<AiccRoomMode> = listOf(
    AiccRoomMode.NEW,
    AiccRoomMode.CURRENT,
)

/**
 * Предел страниц при доборе непрочитанных.
 */
const val AICC_UNSEEN_PAGES_MAX: Int = 3

// --- Строка и полоса недоступности (общая модель для длинного и портретного UI) ---

/** Сетевой обрыв или 502–504 — проблема временная. */
internal val AiccQueueProblem.transient: Boolean
    get() = when (this) {
        is AiccQueueProblem.Network -> true
        is AiccQueueProblem.Server -> httpCode in 502..504

        else -> false
    }

/** Перевод ошибки домена в причину недоступности; пустая причина от бэка отбрасывается. */
internal fun aiccQueueProblemOf(failure: AiccFailure): AiccQueueProblem {
    // Blank or whitespace-only reasons become null, so they count as no reason. Only the Server
    // and Network results can be transient. Rejected keeps its HTTP code but is never transient,
    // even for 502–504.
    return when (failure) {
        is AiccFailure.Unauthorized -> AiccQueueProblem.Session
        is AiccFailure.Forbidden -> AiccQueueProblem.Access(failure.reason?.takeIf(String::isNotBlank))

        is AiccFailure.Server -> AiccQueueProblem.Server(failure.httpCode)
        is AiccFailure.Network -> AiccQueueProblem.Network
        is AiccFailure.Unexpected -> AiccQueueProblem.Rejected(failure.httpCode, failure.reason?.takeIf(String::isNotBlank))
    }
}

/** Состояние экрана комнат контакт-центра. */
@Immutable data class AiccRoomsState(
    val accountId: String? = null,

    /** Загруженные комнаты; `null` — ещё не загружены. */
    val loaded: List<AiccRoom>? = null,
    /** Фильтр, под который загружен [loaded]. */
    val listFilter: AiccRoomsFilter? = null,
    /** Следующая страница списка; `null` — последняя. */
    val nextCursor: String? = null,
    /** Сколько страниц загружено. */
    val pages: Int = 0,
    val filling: Boolean = false,
    /** Идёт страничная подгрузка. */
    val loadingMore: Boolean = false,
    /** Очередная страница не загрузилась. */
    val moreFailed: Boolean = false,
    /** Ошибка загрузки; `null` — ошибки нет. */
    val problem: AiccQueueProblem? = null,
    /** Отдельно полученные карточки комнат. */
    val extraCards: Map<String, AiccRoom> = emptyMap(),

    /** Каналы коннекторов; `null` — ещё не загружены. */
    val connectorChannels: List<String>? = null,
    /** Коннекторы аккаунта. */
    val connectors: List<AiccConnectorBrief>? = null,
    /** Папки; `null` — ещё грузятся. */
    val groups: List<AiccRoomGroup>? = null,
    val groupsFailed: Boolean = false,
    /** Теги аккаунта. */
    val tags: List<AiccTag>? = null,
    /** Неидентифицированные комнаты. */
    val unidentified: List<AiccUnidentifiedRoom>? = null,

    /** Фильтры очереди. */
    val filter: AiccQueueFilter = AiccQueueFilter(),
    val query: String = "",
    val search: AiccRoomsSearch = AiccRoomsSearch(),
    val selection: AiccRoomSelection? = null,
    val operatorId: String? = null,
    /** rootIds с непрочитанным упоминанием. */
    val mentioned: Set<String> = emptySet(),
    /** roomId → rootId с непрочитанным упоминанием. */
    val mentionedSessions: Map<String, Set<String>> = emptyMap(),
    val present: Set<String> = emptySet(),
    /** Текущее время, мс. */
    val nowMs: Long = 0,
    val notice: AiccRoomsNotice? = null,
    val sessionNotices: List<AiccSessionNotice> = emptyList(),
    val mentionNotices: List<AiccMentionNotice> = emptyList(),
    val counters: AiccRoomsCounters? = null,
    /** Ключ запроса, к которому относятся [counters]. */
    val countersKey: String? = null,
    /** Непросмотренные комнаты. */
    val unseenRooms: List<AiccRoom>? = null,
    val unseenKey: String? = null,
    /** Отметки прочтения: roomId → rootId → момент. */
    val readMarks: Map<String, Map<String, Long>> = emptyMap(),
    val readMarksLoaded: Boolean = false,
    val botRefused: Boolean = false,
) {
    // Loading only while nothing is loaded and the error is absent or transient.
    // `problem?.transient != false` is true for a null problem and for a transient one, so only a
    // non-transient error ends the loading state before the first page arrives.
    val loading: Boolean get() = loaded == null && problem?.transient != false
    // A cursor alone does not mean more pages: nothing is paged until the first list has loaded.
    val hasMore: Boolean get() = loaded != null && nextCursor != null
    val selectedRoomId: String? get() = selection?.roomId

    // Built from this snapshot's `nowMs` and mention sets. A later state needs a new viewer.
    fun viewer(): AiccFolderViewer = AiccFolderViewer(
        operatorId = operatorId,
        now = nowMs,
        mentioned = mentioned,
        mentionedSessions = mentionedSessions,
    )

    // The lambda reads this state's own `readMarks`, so the viewer sees the marks as of this
    // snapshot. It returns null when either the room or the root has no mark. `readMarksLoaded` is
    // passed alongside it, because an empty map looks the same before and after loading.
    fun seenViewer(): AiccSeenViewer = AiccSeenViewer(
        operatorId = operatorId,
        now = nowMs,
        readMarksLoaded = readMarksLoaded,
        readAt = { roomId, root -> readMarks[roomId]?.get(root) },
    )
}
