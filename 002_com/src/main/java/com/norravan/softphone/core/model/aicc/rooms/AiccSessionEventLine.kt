package com.norravan.softphone.core.model.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccServerMsg

/** One line in a session's event stream. */
data class AiccSessionEventLine(
    val at: String,
    val text: String,
    val tone: AiccEventTone,
    val actor: AiccEventActor,
    /** The server frame behind this line, or null if there is none. */
    val msg: AiccServerMsg? = null,
)
