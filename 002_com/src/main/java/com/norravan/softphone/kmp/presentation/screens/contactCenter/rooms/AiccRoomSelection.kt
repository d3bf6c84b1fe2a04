package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Immutable

/**
 * Выбор в списке комнат. Идентичность — это не одно поле, а весь набор.
 */
@Immutable
data class AiccRoomSelection(
    /** Идентификатор выбранной комнаты. */
    val roomId: String,
    /** Ключ участника. */
    val participantKey: String? = null,
    /** Корень ветки, в которую войти. */
    val threadRootId: String? = null,
    /** Контейнер регистрации превью. */
    val connectorId: String? = null,
    /** Сессия выбранной строки. */
    val sessionId: String? = null,
    /** Число связанных ASK на момент захвата строки. */
    val relatedAsk: Int = 0,
    /** Контрагент сессии. */
    val contragentId: String? = null,
    /** Снимок строки сайдбара; может отсутствовать. */
    val entry: AiccSidebarEntry? = null,
)
