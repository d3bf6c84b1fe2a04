package com.norravan.softphone.core.repository

/** Удержание открытой комнаты: открытие комнаты возвращает его, закрытие — release(). */
interface AiccRoomHold {
    /**
     * Ends this hold on the room that openRoom returned it for.
     */
    fun release()
}
