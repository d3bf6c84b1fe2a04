package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.utils.currentTimeMillis
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Plain (non-Compose) state holder of composer requests keyed by draft key.
 *
 * The LATEST request for a key replaces any earlier one. Entries also expire
 * after 10 seconds: a request that sat unconsumed longer than that is dropped
 * when it is taken.
 */
class AiccComposerRequestBus(private val clock: () -> Long = ::currentTimeMillis) {
    private val _pending = MutableStateFlow<Map<String, AiccPendingRequest>>(emptyMap())
    val pending: StateFlow<Map<String, AiccPendingRequest>> = _pending.asStateFlow()
    /**
     * Incremented on every post, so two posts in the same millisecond still get distinct serial
     * values.
     */
    private var serial = 0L

    fun post(key: String, request: AiccComposerRequest) {
        val entry = AiccPendingRequest(
            request = request,
            atMs = clock(),
            serial = ++serial,
        )
        // Adding a pair with an existing key replaces that entry, so only the latest request per
        // key survives.
        _pending.update { it + (key to entry) }
    }

    /** Consumes and returns the pending request for [key], null once stale. */
    fun take(key: String): AiccComposerRequest? {
        val entry = _pending.value[key] ?: return null
        // The entry is removed before the age check, so a stale request is dropped instead of
        // lingering.
        _pending.update { it - key }
        val age = clock() - entry.atMs
        // Exactly 10 seconds still counts as fresh: posted at 1_000, taken at 11_000 returns it;
        // taken at 11_001 returns null.
        return entry.request.takeIf { age <= 10_000L }
    }

    /** Drops every pending request. */
    fun clear() {
        _pending.value = emptyMap()
    }
}
