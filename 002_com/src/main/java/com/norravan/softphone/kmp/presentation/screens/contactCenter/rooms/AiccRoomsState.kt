package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomMode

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
