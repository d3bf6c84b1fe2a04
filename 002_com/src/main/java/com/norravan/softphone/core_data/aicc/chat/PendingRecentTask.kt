package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.applyRecent

class PendingRecentTask(
    private val client: AiccMatrixHttp, private val roomId: String, private val session: AiccMatrixSession,
) {
    suspend fun run() = try {
        val page = client.recent(roomId)
        session.setSync(applyRecent(session.current, roomId, page))
    } catch (error: AiccMatrixException) {
        // Access to the room was lost: drop it and load it as a preview instead.
        if (error.status != 403) throw error
        session.forgetNow(roomId)
        session.previewNow(roomId)
    } finally {
        // Runs on success, on a 403 fallback and on other errors, so the room can be requested
        // again.
        session.recents.remove(roomId)
    }
}
