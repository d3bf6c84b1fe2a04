package com.norravan.softphone.core.model.aicc.connectors

/**
 * A tiny single-flight guard: [run] skips the block when one is already running.
 */
class AiccLatch {
    var busy: Boolean = false
        private set

    suspend fun run(block: suspend () -> Unit) {
        if (busy) return
        busy = true
        try {
            block()
        } finally {
            // Cleared even when the block throws or is cancelled, otherwise every later run would
            // be skipped.
            busy = false
        }
    }
}
