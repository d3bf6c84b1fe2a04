package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** Смена сессии комнаты [roomId]; [finished] — сессия завершена. */
data class AiccSessionChange(
    val roomId: String,
    val finished: Boolean,
    /** Порядковый номер снимка сессии. */
    val serial: Int
)
