package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccMatrixEvent

/** Fetches the thread root event itself. */
internal suspend fun threadRootEvent(client: AiccMatrixHttp, roomId: String, root: String): AiccMatrixEvent =
    client.event(roomId, root)
