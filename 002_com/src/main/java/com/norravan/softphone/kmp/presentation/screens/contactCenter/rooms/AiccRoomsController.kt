package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilters

private const val SEARCH_CACHE_MAX = 32

// Частота обновления «сейчас» для относительного времени в списке.
const val AICC_ROOMS_NOW_TICK_MS: Long = 30_000

// Запас к дедлайну просрочки карточки.
const val AICC_ROOMS_OVERDUE_SLACK_MS: Long = 50

const val AICC_MENTIONED_CARDS_MAX: Int = 60

const val AICC_INVITED_CARDS_MAX: Int = 40

// Задержки повторных чтений после закрытия.
val AICC_FINISH_SETTLE_MS: List<Long> = listOf(2_000L, 3_000L)

// Задержки повторного чтения после действия над сессией.
val AICC_SESSION_ACTION_SETTLE_MS: List<Long> = listOf(2_000L)

private const val BAD_REQUEST = 400

/**
 * Five minutes: 5 × 60,000 = 300,000 ms.
 */
const val AICC_GROUPS_STALE_MS: Long = 5 * 60_000L

const val AICC_FILTER_WRITE_DEBOUNCE_MS: Long = 300

const val AICC_SESSION_NOTICES_MAX: Int = 3

const val AICC_ROOMS_COUNTERS_FLOOR_MS: Long = 5_000

const val AICC_ROOMS_COUNTERS_DUE_SLACK_MS: Long = 250

const val AICC_OPEN_ROOM_POLL_MS: Long = 5_000

const val AICC_OPEN_ROOM_LIVE_FRESH_MS: Long = 72_000

const val AICC_ROOMS_SEARCH_STALE_MS: Long = 30_000

private const val NOT_FOUND = 404

/** Сколько страниц списка запрашивать при опросе. Если загруженный список снят не под текущий
 *  серверный фильтр, берётся число по умолчанию из [AiccRoomsFilters]. */
internal fun aiccPollPages(state: AiccRoomsState): Int {
    val auto = AiccRoomsFilters.autoPagesOf(state.loaded)
    // The loaded list counts as current only if it exists and was fetched under the filter now in
    // effect.
    val current = state.loaded != null && state.listFilter == aiccServerFilter(state)
    return when {
        !current -> auto
        // No next cursor means every page is loaded, so poll that many again, at least one.
        // Otherwise never poll fewer pages than are already loaded.
        state.nextCursor == null -> state.pages.coerceAtLeast(1)
        else -> maxOf(auto, state.pages)
    }
}
