package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccMatrixEvent

/** All events related to the thread root. */
internal suspend fun threadRelatedEvents(client: AiccMatrixHttp, roomId: String, root: String): List<AiccMatrixEvent> =
    client.threadEvents(roomId, root)
