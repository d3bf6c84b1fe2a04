package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.unidentified.AiccContragentCandidate
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentified

/**
 * Состояние поиска контрагента для привязки.
 */
@Immutable
data class AiccContragentSearch(
    val typed: String = "",
    val settled: String = "",
    val candidates: List<AiccContragentCandidate> = emptyList(),
    val loading: Boolean = false,
    val failed: Boolean = false,
) {

    /** Набранная строка достаточна, чтобы искать по ней контрагентов. */
    val asks: Boolean get() = AiccUnidentified.searchesContragents(typed)

    /** Ответ сервера относится к тому, что набрано сейчас, а не к старой строке. */
    val current: Boolean get() = asks && typed.trim() == settled

    /** Кандидаты для показа: только если они относятся к набранной строке, иначе пусто. */
    val shown: List<AiccContragentCandidate> get() = if (current) candidates else emptyList()

    /** Идёт поиск: ответа на набранную строку ещё нет или он загружается. */
    val searching: Boolean get() = asks && (!current || loading)
}
