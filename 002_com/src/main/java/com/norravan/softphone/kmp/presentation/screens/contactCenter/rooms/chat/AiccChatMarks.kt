package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.Immutable

/**
 * Активные метки сообщений ленты:
 *  - [query] — строка поиска;
 *  - [currentHit] — текущее совпадение поиска;
 *  - [jumped] — сообщение, к которому был переход;
 *  - [focused] — сообщение в фокусе;
 *  - [reactRequest] — запрос палитры реакций над сообщением;
 *  - [binding], [bound] — сообщения в привязке и уже привязанные;
 *  - [editing] — сообщения в правке.
 */
@Immutable
data class AiccChatMarks(
    val query: String = "",
    val currentHit: String? = null,
    val jumped: String? = null,
    val focused: String? = null,
    val reactRequest: Pair<String, Int>? = null,
    val binding: Set<String> = emptySet(),
    val bound: Set<String> = emptySet(),
    val editing: Set<String> = emptySet(),
    /** Текущее время, мс. */
    val nowMs: Long = 0,
)
