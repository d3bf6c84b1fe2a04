/*
 * Clears the session's store; no network call is made.
 */
package com.norravan.softphone.core_data.aicc.chat

class ResetTask(private val session: AiccMatrixSession) {
    suspend fun run() {
        session.store.clear()
    }
}
