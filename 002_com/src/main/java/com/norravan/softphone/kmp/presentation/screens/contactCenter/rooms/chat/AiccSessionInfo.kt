package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread

/**
 * copy() with another thread keeps the old expandedByDefault unless it is passed explicitly.
 */
data class AiccSessionInfo(
    val thread: AiccRoomThread,
    val latest: Boolean,
    val channel: String?,
    /** Дефолт развёрнутости: открытая или последняя. */
    val expandedByDefault: Boolean = thread.isOpen || latest,
) {
    /**
     * Exact match only; a null channel never counts as a call.
     */
    val call: Boolean get() = channel == "call"
    val open: Boolean get() = thread.isOpen
    val done: Boolean get() = !open

    /**
     * Писать можно в открытые сессии и в последнюю завершённую.
     * Звонки и остальные сессии только показываются историей.
     */
    val writable: Boolean get() = !call && (!done || latest)
}
