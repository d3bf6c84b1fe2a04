package com.norravan.softphone.core_data.aicc.chat

import kotlinx.coroutines.Deferred

/** Drops the slot this load started, unless another load has replaced it. */
internal suspend fun removeThreadIfCurrent(session: AiccMatrixSession, key: String, started: Deferred<Unit>) {
    // The identity check keeps a newer load's slot when this one finishes late.
    session.threads[key]
        ?.takeIf { it.run === started }
        ?.let { session.threads.remove(key) }
}
