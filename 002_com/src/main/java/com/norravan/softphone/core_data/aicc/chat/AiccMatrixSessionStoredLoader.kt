/*
 * Loads the persisted string from the session's store; a null result is returned unchanged.
 */
package com.norravan.softphone.core_data.aicc.chat

// ── Persistence ──────────────────────────────────────────────────────────────

internal class AiccMatrixSessionStoredLoader(private val session: AiccMatrixSession) {
    suspend operator fun invoke(): String? = session.store.load()
}
