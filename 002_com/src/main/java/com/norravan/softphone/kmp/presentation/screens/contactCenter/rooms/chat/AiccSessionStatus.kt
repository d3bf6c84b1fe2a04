package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** Статус сессии: открыта, закрыта в указанное время или закрыта. */
sealed interface AiccSessionStatus {
    data object Open : AiccSessionStatus
    /**
     * at stays an unparsed string; no format or zone is applied here.
     */
    data class ClosedAt(val at: String) : AiccSessionStatus

    /** Сессия закрыта, время закрытия не указано. */
    data object Closed : AiccSessionStatus
}
