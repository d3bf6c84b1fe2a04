package com.norravan.softphone.core_data.aicc.chat

import java.util.concurrent.CancellationException

import kotlinx.serialization.json.JsonObject

/** Writes the read marks. A failed write is dropped; marks changed during the write are written again. */
private suspend fun AiccMatrixSession.writeMarksRequest(client: AiccMatrixHttp, content: JsonObject) {
    try {
        client.setUserData("ai.contactcenter.read_marks", content)
    } catch (e: CancellationException) {
        // Rethrown so cancelling the coroutine is never swallowed as a failed write.
        throw e
    } catch (_: Exception) {
    } finally {
        marksWriting = false
        if (marksDirty) {
            // Cleared before rewriting, so changes made during that next write set it again.
            marksDirty = false
            writeMarks()
        }
    }
}
