package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

/**
 * Одноразовый сигнал контроллера для UI.
 */
data class AiccRoomsNotice(
    val kind: AiccRoomsNoticeKind,
    /** Порядковый номер: отличает одинаковые сигналы, пришедшие подряд. */
    val serial: Int,
)
