package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Immutable

import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

/**
 * Состояние поиска комнат.
 */
@Immutable
data class AiccRoomsSearch(
    val query: String = "",
    /** Найденные комнаты. */
    val items: List<AiccRoom> = emptyList(),
    /** Поиск ещё выполняется. */
    val pending: Boolean = false,
    /** Поиск не удался. Не путать с «ничего не нашлось». */
    val failed: Boolean = false,
    /** Результаты усечены. */
    val truncated: Boolean = false,
)
