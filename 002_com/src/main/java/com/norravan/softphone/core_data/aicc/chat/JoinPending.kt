package com.norravan.softphone.core_data.aicc.chat

/** Joins the room and clears its in-flight entry when done, whether the join succeeds, fails or is cancelled. */
internal suspend fun joinPending(client: AiccMatrixHttp, roomId: String, session: AiccMatrixSession) {
    try {
        client.join(roomId)
    } finally {
        // Runs in finally so a failed or cancelled join doesn't stay marked in flight.
        session.joining.remove(roomId)
    }
}
