/*
 * Keeps a process-wide, observable map of pending reply or forward requests, one entry per room
 * and session pair; request adds an entry, observers read requests, and consume removes it once
 * handled.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.email.AiccEmailReplyMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Antrean permintaan reply/forward email per ruang dan sesi; diproses lalu dihapus lewat [consume].
 */
object AiccEmailReplies {
    data class Target(
        val emailId: String,
        val mode: AiccEmailReplyMode,
    )

    /**
     * Each update swaps in a new immutable map, so collectors of requests see every change.
     */
    private val _requests = MutableStateFlow<Map<String, Target>>(emptyMap())
    internal val requests: StateFlow<Map<String, Target>> = _requests.asStateFlow()

    internal fun key(
        roomId: String,
        sessionRootId: String,
    ) = "$roomId|$sessionRootId"

    /**
     * A second request for the same room and session replaces the earlier target.
     */
    fun request(
        roomId: String,
        sessionRootId: String,
        emailId: String,
        mode: AiccEmailReplyMode,
    ) = _requests.update { it + (key(roomId, sessionRootId) to Target(emailId, mode)) }

    /**
     * Removing a key that is absent leaves the map unchanged.
     */
    internal fun consume(
        roomId: String,
        sessionRootId: String,
    ) = _requests.update { it - key(roomId, sessionRootId) }
}
