package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccMatrixEvent
import com.norravan.softphone.core.model.aicc.chat.AiccMessagesPage

/**
 * A thread's Matrix data: the root event (null when unknown), the related events, and the
 * deliveries page.
 */
internal class ThreadEvents(
    val root: AiccMatrixEvent?,
    val related: List<AiccMatrixEvent>,
    val deliveries: AiccMessagesPage,
)
